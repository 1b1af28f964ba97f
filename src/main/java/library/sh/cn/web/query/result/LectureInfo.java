/*
 * Holds one lecture record as public strings plus an optional speaker item and bitmap, and passes
 * it through Android parcels. writeToParcel writes the nine string fields in a fixed order, and
 * the private Parcel constructor reads them back one for one; the speaker item and bitmap are not
 * written, so a copy made through CREATOR has both null.
 */
package library.sh.cn.web.query.result;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class LectureInfo implements Parcelable
{
    public String mLectureName;
    /**
     * Stored as a string, not a boolean, so whatever text the source supplied is kept as it is.
     */
    public String mIsOrderNeeded;
    public String mLectureSeriesName;
    public String mLectureIntro;
    public String mStartTime;
    public String mStartOrderDate;
    public String mEndOrderDate;
    public String mOrderCode;
    public String mSMSNumber;
    public LectureInfoSpeakerItem mSpeakerItem;
    /**
     * Kept only in memory and not part of the parcel format.
     */
    public Bitmap mBitmap;

    public LectureInfo()
    {

    }

    public void setLectureInfoSpeakerItem(
            LectureInfoSpeakerItem lectureInfoSpeakerItem)
    {
        this.mSpeakerItem = lectureInfoSpeakerItem;
    }

    public LectureInfoSpeakerItem getLectureInfoSpeakerItem()
    {
        return mSpeakerItem;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order defines the parcel format, so keep it in step with the Parcel constructor
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mLectureName);
        dest.writeString(mIsOrderNeeded);
        dest.writeString(mLectureSeriesName);
        dest.writeString(mLectureIntro);
        dest.writeString(mStartTime);
        dest.writeString(mStartOrderDate);
        dest.writeString(mEndOrderDate);
        dest.writeString(mOrderCode);
        dest.writeString(mSMSNumber);
    }

    public static final Parcelable.Creator<LectureInfo> CREATOR = new Parcelable.Creator<LectureInfo>()
    {
        @Override
        public LectureInfo createFromParcel(Parcel in)
        {
            return new LectureInfo(in);
        }

        @Override
        public LectureInfo[] newArray(int size)
        {
            return new LectureInfo[size];
        }
    };

    /**
     * Reads the fields one for one in the order writeToParcel used.
     */
    private LectureInfo(Parcel in)
    {
        mLectureName = in.readString();
        mIsOrderNeeded = in.readString();
        mLectureSeriesName = in.readString();
        mLectureIntro = in.readString();
        mStartTime = in.readString();
        mStartOrderDate = in.readString();
        mEndOrderDate = in.readString();
        mOrderCode = in.readString();
        mSMSNumber = in.readString();
    }
}
