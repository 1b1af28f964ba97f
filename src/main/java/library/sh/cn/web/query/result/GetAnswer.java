/*
 * Carries one answer record (title, name, content and answer date, all strings) across Android
 * parcels. writeToParcel writes the four strings in a fixed order, and the private constructor
 * that CREATOR calls reads them back in that same order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAnswer implements Parcelable
{
    public String mTitle;
    public String mName;
    public String mContent;
    public String mAnswerDate;

    public GetAnswer()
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
        dest.writeString(mTitle);
        dest.writeString(mName);
        dest.writeString(mContent);
        dest.writeString(mAnswerDate);
    }

    public static final Parcelable.Creator<GetAnswer> CREATOR = new Parcelable.Creator<GetAnswer>()
    {
        @Override
        public GetAnswer createFromParcel(Parcel in)
        {
            return new GetAnswer(in);
        }

        @Override
        public GetAnswer[] newArray(int size)
        {
            return new GetAnswer[size];
        }
    };

    /**
     * The field order here must match writeToParcel exactly, because parcel strings carry no names
     * and are read by position.
     */
    private GetAnswer(Parcel in)
    {
        mTitle = in.readString();
        mName = in.readString();
        mContent = in.readString();
        mAnswerDate = in.readString();
    }
}
