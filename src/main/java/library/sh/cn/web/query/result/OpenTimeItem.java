package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One weekday and its opening time, both kept as raw strings.
 */
public class OpenTimeItem implements Parcelable
{
    public String mWeekDay;
    public String mOpenTime;

    public OpenTimeItem()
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
        dest.writeString(mWeekDay);
        dest.writeString(mOpenTime);
    }

    public static final Parcelable.Creator<OpenTimeItem> CREATOR = new Parcelable.Creator<OpenTimeItem>()
    {
        @Override
        public OpenTimeItem createFromParcel(Parcel in)
        {
            return new OpenTimeItem(in);
        }

        @Override
        public OpenTimeItem[] newArray(int size)
        {
            return new OpenTimeItem[size];
        }
    };

    /**
     * Weekday is read first, then open time, matching writeToParcel.
     */
    private OpenTimeItem(Parcel in)
    {
        mWeekDay = in.readString();
        mOpenTime = in.readString();
    }
}
