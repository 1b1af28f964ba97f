/*
 * Describes one reading room: its name, floor, room number, card rule, description, seat count,
 * collection and service types and holiday hours, plus lists of opening-time and card-requirement
 * items and a picture item. The lists start empty and can be swapped through their setters. Only
 * the nine strings go through the parcel, in one fixed order on both sides, so a copy made by
 * CREATOR has empty lists and a null picture item.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LibraryHour implements Parcelable
{
    public String mReadingRoomName; // 读者阅览室
    public String mFloor; // 楼层
    public String mRoomNumber; // 房间号
    /**
     * Kept as raw text; the class does not read it as a boolean.
     */
    public String mIsCardRequired; // 是否需要校园一卡通接口获取
    public String mInfo; // 介绍
    public String mTotalSeats; // 座位容量
    public String mCollectionType; // 阅览室收藏类型
    public String mServicesType; // 阅览室服务类型
    public String mHolidayOpenTime; // 节假日开放？(暂定)
    /**
     * Initialized here so callers can add to the list without a null check; the Parcel constructor
     * also gets a fresh empty list, because field initializers run in every constructor.
     */
    public ArrayList<OpenTimeItem> mOpenTimeItemList = new ArrayList<OpenTimeItem>(); // 开放的时间
    public ArrayList<CardRequirementItem> mCardRequirementItemList = new ArrayList<CardRequirementItem>(); // 卡证要求
    public PictureUrlItem mPictureUrlItem;

    public LibraryHour()
    {

    }

    /**
     * Returns the live list, not a copy, so changes made through it show in this object.
     */
    public ArrayList<OpenTimeItem> getOpenTimeItemList()
    {
        return mOpenTimeItemList;
    }

    /**
     * Replaces the list reference, so passing null makes the getter return null.
     */
    public void setOpenTimeItemList(ArrayList<OpenTimeItem> openTimeItemList)
    {
        this.mOpenTimeItemList = openTimeItemList;
    }

    public ArrayList<CardRequirementItem> getCardRequirementItemList()
    {
        return mCardRequirementItemList;
    }

    public void setCardRequirementItemList(
            ArrayList<CardRequirementItem> cardRequirementItemList)
    {
        this.mCardRequirementItemList = cardRequirementItemList;
    }

    public PictureUrlItem getPictureUrlItem()
    {
        return mPictureUrlItem;
    }

    public void setPictureUrlItem(PictureUrlItem pictureUrlItem)
    {
        this.mPictureUrlItem = pictureUrlItem;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The lists and the picture item are not written; only these strings go into the parcel, in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mReadingRoomName);
        dest.writeString(mFloor);
        dest.writeString(mRoomNumber);
        dest.writeString(mIsCardRequired);
        dest.writeString(mInfo);
        dest.writeString(mTotalSeats);
        dest.writeString(mCollectionType);
        dest.writeString(mServicesType);
        dest.writeString(mHolidayOpenTime);
    }

    public static final Parcelable.Creator<LibraryHour> CREATOR = new Parcelable.Creator<LibraryHour>()
    {
        @Override
        public LibraryHour createFromParcel(Parcel in)
        {
            return new LibraryHour(in);
        }

        @Override
        public LibraryHour[] newArray(int size)
        {
            return new LibraryHour[size];
        }
    };

    /**
     * Reads in the same order writeToParcel used.
     */
    private LibraryHour(Parcel in)
    {
        mReadingRoomName = in.readString();
        mFloor = in.readString();
        mRoomNumber = in.readString();
        mIsCardRequired = in.readString();
        mInfo = in.readString();
        mTotalSeats = in.readString();
        mCollectionType = in.readString();
        mServicesType = in.readString();
        mHolidayOpenTime = in.readString();
    }
}
