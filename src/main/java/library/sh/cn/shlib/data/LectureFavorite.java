/*
 * Holds one favourite lecture: the lecture and series details, booking dates, booking code, SMS
 * number, speaker details and card number, all as public strings. It is Parcelable so the record
 * can pass between Android components. writeToParcel and the private Parcel constructor must
 * process the same fourteen strings in the same order, since a Parcel stores values by position
 * only.
 */
package library.sh.cn.shlib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LectureFavorite implements Parcelable {
	public String mID;
	public String mLectureName;
    public String mIsOrderNeeded;
    public String mLectureSeriesName;
    public String mLectureIntro;
    public String mStartTime;
    public String mStartOrderDate;
    public String mEndOrderDate;
    public String mOrderCode;
    public String mSMSNumber;
    public String mSpeakerName;
    public String mSpeakerIntro;
    public String mSpeakerImgUrl;
    public String mCardNo;
	
	public LectureFavorite(){
		
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order runs from mID first to mCardNo fourteenth. Adding, removing or moving a field
		// here without the same change in the Parcel constructor shifts every later value into the
		// wrong field.
		dest.writeString(mID);
		dest.writeString(mLectureName);
		dest.writeString(mIsOrderNeeded);
		dest.writeString(mLectureSeriesName);
		dest.writeString(mLectureIntro);
		dest.writeString(mStartTime);
		dest.writeString(mStartOrderDate);
		dest.writeString(mEndOrderDate);
		dest.writeString(mOrderCode);
		dest.writeString(mSMSNumber);
		dest.writeString(mSpeakerName);
		dest.writeString(mSpeakerIntro);
		dest.writeString(mSpeakerImgUrl);
		dest.writeString(mCardNo);
		
	}
	
	/**
	 * Android uses this creator to rebuild single objects and typed arrays from a Parcel; it
	 * delegates to the private constructor below.
	 */
	public static final Parcelable.Creator<LectureFavorite> CREATOR = new Parcelable.Creator<LectureFavorite>() {
        public LectureFavorite createFromParcel(Parcel in) {
        	return new LectureFavorite(in);
        }

        public LectureFavorite[] newArray(int size) {
            return new LectureFavorite[size];
        }
    };

	private LectureFavorite(Parcel in) {
		this.mID = in.readString();
		this.mLectureName = in.readString();
		this.mIsOrderNeeded = in.readString();
		this.mLectureSeriesName = in.readString();
		this.mLectureIntro = in.readString();
		this.mStartTime = in.readString();
		this.mStartOrderDate = in.readString();
		this.mEndOrderDate = in.readString();
		this.mOrderCode = in.readString();
		this.mSMSNumber = in.readString();
		this.mSpeakerName = in.readString();
		this.mSpeakerIntro = in.readString();
		this.mSpeakerImgUrl = in.readString();
		this.mCardNo = in.readString();
	}

}
