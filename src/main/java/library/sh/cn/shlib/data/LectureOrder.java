/*
 * Holds one lecture booking as public String fields and lets Android pass it between components as
 * a Parcelable. writeToParcel and the private Parcel constructor move the nine fields in the same
 * order, and CREATOR is what the framework calls to rebuild an instance from that Parcel.
 */
package library.sh.cn.shlib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LectureOrder implements Parcelable {

	public String mID;
	public String mLectureName;
	public String mLectureSeriesName;
	public String mStartTime;
	public String mReaderID;
	public String mOrderCode;
	public String mTotalOrder;
	public String mOrderIdentityCode;
	public String mCardNo;

	public LectureOrder()
	{
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor field for field, so a
	 * new field goes at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mID);
		dest.writeString(mLectureName);
		dest.writeString(mLectureSeriesName);
		dest.writeString(mStartTime);
		dest.writeString(mReaderID);
		dest.writeString(mOrderCode);
		dest.writeString(mTotalOrder);
		dest.writeString(mOrderIdentityCode);
		dest.writeString(mCardNo);
	}

	private LectureOrder(Parcel in)
	{
		mID = in.readString();
		mLectureName = in.readString();
		mLectureSeriesName = in.readString();
		mStartTime = in.readString();
		mReaderID = in.readString();
		mOrderCode = in.readString();
		mTotalOrder = in.readString();
		mOrderIdentityCode = in.readString();
		mCardNo = in.readString();
	}

	public static final Parcelable.Creator<LectureOrder> CREATOR = new Creator<LectureOrder>() {

		@Override
		public LectureOrder createFromParcel(Parcel source) {
			return new LectureOrder(source);
		}

		@Override
		public LectureOrder[] newArray(int size) {
			return new LectureOrder[size];
		}
	};
}
