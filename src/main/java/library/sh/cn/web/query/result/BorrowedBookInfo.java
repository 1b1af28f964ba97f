/*
 * Parcelable record of one borrowed book, carried inside BookRenewCardInfo's typed list.
 * writeToParcel writes ten string fields, and the private constructor reads them back in the same
 * order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BorrowedBookInfo implements Parcelable {
	public String mID; // bookRecno
	public String mCanRenew;
	public String mName;
	public String mLocation;
	public String mType;
	public String mBarCode; // Barcode
	public String mISBN;
	public String mNowStatus;
	public String mBorrowTime;
	public String mDueTime;

	public BorrowedBookInfo() {

	}

	/**
	 * BookRenewCardInfo passes this CREATOR to readTypedList, which calls createFromParcel once
	 * per list entry.
	 */
	public static final Parcelable.Creator<BorrowedBookInfo> CREATOR = new Parcelable.Creator<BorrowedBookInfo>() {
		public BorrowedBookInfo createFromParcel(Parcel in) {
			return new BorrowedBookInfo(in);
		}

		public BorrowedBookInfo[] newArray(int size) {
			return new BorrowedBookInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mID);
		dest.writeString(mCanRenew);
		dest.writeString(mName);
		dest.writeString(mLocation);
		dest.writeString(mType);
		dest.writeString(mBarCode);
		dest.writeString(mISBN);
		dest.writeString(mNowStatus);
		dest.writeString(mBorrowTime);
		dest.writeString(mDueTime);
	}

	private BorrowedBookInfo(Parcel in) {
		mID = in.readString();
		mCanRenew = in.readString();
		mName = in.readString();
		mLocation = in.readString();
		mType = in.readString();
		mBarCode = in.readString();
		mISBN = in.readString();
		mNowStatus = in.readString();
		mBorrowTime = in.readString();
		mDueTime = in.readString();
	}
}
