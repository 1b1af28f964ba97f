package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Single picture URL for a news item, parceled as one string that may be null.
 */
public class NewsPictureUrl implements Parcelable
{
    public String mPicUrl;

    public NewsPictureUrl()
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
        dest.writeString(mPicUrl);
    }

    public static final Parcelable.Creator<NewsPictureUrl> CREATOR = new Parcelable.Creator<NewsPictureUrl>()
    {
        @Override
        public NewsPictureUrl createFromParcel(Parcel in)
        {
            return new NewsPictureUrl(in);
        }

        @Override
        public NewsPictureUrl[] newArray(int size)
        {
            return new NewsPictureUrl[size];
        }
    };

    /**
     * Reads back the one string that writeToParcel wrote.
     */
    private NewsPictureUrl(Parcel in)
    {
        mPicUrl = in.readString();
    }
}
