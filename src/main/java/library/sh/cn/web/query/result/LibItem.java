/*
 * Describes one library branch as strings (id, name, address, district, coordinates, web address,
 * type and phone) that travel through an Android Parcel. The parcel order differs from the order
 * the fields are declared in; this works only because the writer and the reader follow the same
 * sequence.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class LibItem implements Parcelable
{
    public String mLibID;
    public String mLibName;
    public String mAddress;
    public String mDistrict;
    /**
     * Coordinates stay as strings; nothing here converts them to numbers or checks their range.
     */
    public String mLongtitude;
    public String mLatitude;
    public String mLiburl;
    public String mLibtype;
    public String mTelephone;

    public LibItem()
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
        // Written as id, name, address, longitude, latitude, district, url, type, phone, so
        // district comes after the coordinates rather than in declaration order.
        dest.writeString(mLibID);
        dest.writeString(mLibName);
        dest.writeString(mAddress);
        dest.writeString(mLongtitude);
        dest.writeString(mLatitude);
        dest.writeString(mDistrict);
        dest.writeString(mLiburl);
        dest.writeString(mLibtype);
        dest.writeString(mTelephone);
    }

    public static final Parcelable.Creator<LibItem> CREATOR = new Parcelable.Creator<LibItem>()
    {
        @Override
        public LibItem createFromParcel(Parcel in)
        {
            return new LibItem(in);
        }

        @Override
        public LibItem[] newArray(int size)
        {
            return new LibItem[size];
        }
    };

    /**
     * Must follow exactly the sequence used in writeToParcel, including district after latitude.
     */
    private LibItem(Parcel in)
    {
        mLibID = in.readString();
        mLibName = in.readString();
        mAddress = in.readString();
        mLongtitude = in.readString();
        mLatitude = in.readString();
        mDistrict = in.readString();
        mLiburl = in.readString();
        mLibtype = in.readString();
        mTelephone = in.readString();
    }
}
