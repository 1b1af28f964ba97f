/*
 * Carries a reader card's number, owner info, function, due time, renewal flag and renewal ID as
 * strings, and passes them through a Parcel. writeToParcel and the private Parcel constructor
 * handle the six fields in one fixed order, and toString lists all of them for logging.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ReaderCardInfo implements Parcelable {

	/**
	 * 用于readcardpass的实体结果
	 */

	public String mCardNo, mCardOwnerInfo, mCardFunction, mCardFunctionDueTime,
			mCardCanRenew, mCardRenewID;

	public static final Parcelable.Creator<ReaderCardInfo> CREATOR = new Parcelable.Creator<ReaderCardInfo>() {

		@Override
		public ReaderCardInfo createFromParcel(Parcel in) {
			return new ReaderCardInfo(in);
		}

		@Override
		public ReaderCardInfo[] newArray(int size) {
			return new ReaderCardInfo[size];
		}
	};

	public ReaderCardInfo() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the reads in ReaderCardInfo(Parcel); adding a field
		// means adding it at the same position in both places.
		dest.writeString(mCardNo);
		dest.writeString(mCardOwnerInfo);
		dest.writeString(mCardFunction);
		dest.writeString(mCardFunctionDueTime);
		dest.writeString(mCardCanRenew);
		dest.writeString(mCardRenewID);
	}

	private ReaderCardInfo(Parcel in) {
		mCardNo = in.readString();
		mCardOwnerInfo = in.readString();
		mCardFunction = in.readString();
		mCardFunctionDueTime = in.readString();
		mCardCanRenew = in.readString();
		mCardRenewID = in.readString();
	}

	@Override
	public String toString() {
		// Null fields print as the text null, because string concatenation converts them that way.
		return "ReaderCardInfo [mCardNo=" + mCardNo + ", mCardOwnerInfo="
				+ mCardOwnerInfo + ", mCardFunction=" + mCardFunction
				+ ", mCardFunctionDueTime=" + mCardFunctionDueTime
				+ ", mCardCanRenew=" + mCardCanRenew + ", mCardRenewID="
				+ mCardRenewID + "]";
	}
}
