/*
 * Holds a lecture speaker's name, introduction and image address as strings and passes them
 * through an Android Parcel. writeToParcel writes the three strings in order, and the private
 * constructor, reached through CREATOR, reads them back in the same order; any of them may be
 * null.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class LectureInfoSpeakerItem implements Parcelable
{
    public String mName;
    public String mIntro;
    public String mImgUrl;

    public LectureInfoSpeakerItem()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mName);
        dest.writeString(mIntro);
        dest.writeString(mImgUrl);
    }

    public static final Parcelable.Creator<LectureInfoSpeakerItem> CREATOR = new Parcelable.Creator<LectureInfoSpeakerItem>()
    {
        @Override
        public LectureInfoSpeakerItem createFromParcel(Parcel in)
        {
            return new LectureInfoSpeakerItem(in);
        }

        @Override
        public LectureInfoSpeakerItem[] newArray(int size)
        {
            return new LectureInfoSpeakerItem[size];
        }
    };

    /**
     * The order must stay name, intro, image address to match writeToParcel.
     */
    private LectureInfoSpeakerItem(Parcel in)
    {
        mName = in.readString();
        mIntro = in.readString();
        mImgUrl = in.readString();
    }
}
