/*
 * Carries the result of a lecture booking (a total, an identity code, an info message and a
 * lecture code, all strings) across Android parcels. The four values are written and read back by
 * position, so writeToParcel and the private Parcel constructor must list them in the same order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class LectureOrderInfo implements Parcelable
{
    /**
     * Kept as text, because this class does no numeric parsing.
     */
    public String mTotalOrder;
    public String mOrderIdentityCode;
    public String mInfo;
    public String mLectureCode;

    public LectureOrderInfo()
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
        dest.writeString(mTotalOrder);
        dest.writeString(mOrderIdentityCode);
        dest.writeString(mInfo);
        dest.writeString(mLectureCode);
    }

    public static final Parcelable.Creator<LectureOrderInfo> CREATOR = new Parcelable.Creator<LectureOrderInfo>()
    {
        @Override
        public LectureOrderInfo createFromParcel(Parcel in)
        {
            return new LectureOrderInfo(in);
        }

        @Override
        public LectureOrderInfo[] newArray(int size)
        {
            return new LectureOrderInfo[size];
        }
    };

    /**
     * Reads the values in the order writeToParcel wrote them.
     */
    private LectureOrderInfo(Parcel in)
    {
        mTotalOrder = in.readString();
        mOrderIdentityCode = in.readString();
        mInfo = in.readString();
        mLectureCode = in.readString();
    }
}
