/*
 * Wraps a single poster address string so it can be passed through an Android Parcel;
 * writeToParcel and the private Parcel constructor move just that one string, which may be null.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ExhibitionInfoImgUrlItem implements Parcelable
{
    // 展览活动海报地址
    public String mImgUrl;

    public ExhibitionInfoImgUrlItem()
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
        dest.writeString(mImgUrl);
    }

    /**
     * Rebuilds instances from a parcel through the private constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<ExhibitionInfoImgUrlItem> CREATOR = new Parcelable.Creator<ExhibitionInfoImgUrlItem>()
    {
        @Override
        public ExhibitionInfoImgUrlItem createFromParcel(Parcel in)
        {
            return new ExhibitionInfoImgUrlItem(in);
        }

        @Override
        public ExhibitionInfoImgUrlItem[] newArray(int size)
        {
            return new ExhibitionInfoImgUrlItem[size];
        }
    };

    private ExhibitionInfoImgUrlItem(Parcel in)
    {
        mImgUrl = in.readString();
    }

}
