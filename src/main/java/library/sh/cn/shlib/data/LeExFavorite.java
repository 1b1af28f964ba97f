/*
 * Holds one favourite entry: image link, title, title detail, start and end times and card number.
 * It is Parcelable so it can move between Android components. writeToParcel and the private Parcel
 * constructor must keep the same seven strings in the same order.
 */
package library.sh.cn.shlib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LeExFavorite implements Parcelable {
	public String mID;
	public String mImgUrl;
    public String mTitle;
    public String mTitleDetail;
    public String mStartTime;
    public String mEndTime;
    public String mCardNo;
    
    public LeExFavorite(){
    	
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// mID goes first, then mImgUrl and the rest down to mCardNo. Reading them back in any
		// other order would put values into the wrong fields.
		dest.writeString(mID);
        dest.writeString(mImgUrl);
        dest.writeString(mTitle);
        dest.writeString(mTitleDetail);
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
        dest.writeString(mCardNo);
	}
	
	public static final Parcelable.Creator<LeExFavorite> CREATOR = new Parcelable.Creator<LeExFavorite>() {
        public LeExFavorite createFromParcel(Parcel in) {
        	return new LeExFavorite(in);
        }

        public LeExFavorite[] newArray(int size) {
            return new LeExFavorite[size];
        }
    };
    
    private LeExFavorite(Parcel in) {
    	this.mID = in.readString();
    	this.mImgUrl = in.readString();
    	this.mTitle = in.readString();
    	this.mTitleDetail = in.readString();
    	this.mStartTime = in.readString();
    	this.mEndTime = in.readString();
    	this.mCardNo = in.readString();
    }
}
