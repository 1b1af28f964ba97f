/*
 * Holds one exhibition record as public strings plus an optional poster-URL item and bitmap, and
 * moves it across Android parcels. Only the nine string fields travel: writeToParcel writes them
 * in a fixed order and the private Parcel constructor reads them back in that same order, so the
 * poster item and bitmap come back null on the receiving side.
 */
package library.sh.cn.web.query.result;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ExhibitionInfo implements Parcelable
{
    public String mExhibitionName;
    public String mOpenDate;
    public String mCloseDate;
    public String mHost;
    public String mInfo;
    public String mLocation; // 展览位置
    public String mLocationFloor;// 展览地点 楼层
    public String mLocationInfo;// 展览地点 介绍
    public String mLocationRoomNumber;// 展览地点 房间号
    public ExhibitionInfoImgUrlItem mImgUrlItem;// 展览海报URL
    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR has this null.
     */
    public Bitmap mBitmap;

    public ExhibitionInfo()
    {

    }

    public void setExhibitionInfoImgUrlItem(
            ExhibitionInfoImgUrlItem imgUrlItem)
    {
        this.mImgUrlItem = imgUrlItem;
    }

    public ExhibitionInfoImgUrlItem getExhibitionInfoImgUrlItem()
    {
        return mImgUrlItem;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order of these writes is the parcel format, so adding or moving a field means changing
     * the Parcel constructor in the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mExhibitionName);
        dest.writeString(mOpenDate);
        dest.writeString(mCloseDate);
        dest.writeString(mHost);
        dest.writeString(mInfo);
        dest.writeString(mLocation);
        dest.writeString(mLocationFloor);
        dest.writeString(mLocationInfo);
        dest.writeString(mLocationRoomNumber);
    }

    /**
     * Parcelable needs a static field with this name, and Android finds it by reflection when it
     * rebuilds instances.
     */
    public static final Parcelable.Creator<ExhibitionInfo> CREATOR = new Parcelable.Creator<ExhibitionInfo>()
    {
        @Override
        public ExhibitionInfo createFromParcel(Parcel in)
        {
            return new ExhibitionInfo(in);
        }

        @Override
        public ExhibitionInfo[] newArray(int size)
        {
            return new ExhibitionInfo[size];
        }
    };

    /**
     * Reads strings in exactly the order writeToParcel wrote them; a mismatch shifts values into
     * the wrong fields without any error.
     */
    private ExhibitionInfo(Parcel in)
    {
        mExhibitionName = in.readString();
        mOpenDate = in.readString();
        mCloseDate = in.readString();
        mHost = in.readString();
        mInfo = in.readString();
        mLocation = in.readString();
        mLocationFloor = in.readString();
        mLocationInfo = in.readString();
        mLocationRoomNumber = in.readString();
    }
}
