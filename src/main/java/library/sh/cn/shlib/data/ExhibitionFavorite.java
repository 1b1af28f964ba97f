/*
 * Holds one favourite exhibition as public string fields and is Parcelable, so it can travel
 * between Android components. writeToParcel and the private Parcel constructor must handle the
 * same twelve strings in the same order, because a Parcel stores no field names and values are
 * matched by position alone.
 */
package library.sh.cn.shlib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExhibitionFavorite implements Parcelable {
	public String mID;
	public String mExhibitionName;
    public String mOpenDate;
    public String mCloseDate;
    public String mHost;
    public String mInfo;
    public String mLocation;
	public String mLocationFloor;
	public String mLocationInfo;
	public String mLocationRoomNumber;
    public String mImgUrl;
    public String mCardNo;
    
    public ExhibitionFavorite(){
    	
    }
    
    @Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order runs from mID first to mCardNo last. A new field must go at the same position
		// here and in the Parcel constructor, or every later value shifts into the wrong field.
		dest.writeString(mID);
		dest.writeString(mExhibitionName);
		dest.writeString(mOpenDate);
		dest.writeString(mCloseDate);
		dest.writeString(mHost);
		dest.writeString(mInfo);
		dest.writeString(mLocation);
		dest.writeString(mLocationFloor);
		dest.writeString(mLocationInfo);
		dest.writeString(mLocationRoomNumber);
        dest.writeString(mImgUrl);
        dest.writeString(mCardNo);
	}
	
	/**
	 * Android calls this creator to rebuild single instances and typed arrays when unparcelling.
	 */
	public static final Parcelable.Creator<ExhibitionFavorite> CREATOR = new Parcelable.Creator<ExhibitionFavorite>() {
        public ExhibitionFavorite createFromParcel(Parcel in) {
            return new ExhibitionFavorite(in);
        }

        public ExhibitionFavorite[] newArray(int size) {
            return new ExhibitionFavorite[size];
        }
    };

	private ExhibitionFavorite(Parcel in) {
		this.mID = in.readString();
		this.mExhibitionName = in.readString();
		this.mOpenDate = in.readString();
		this.mCloseDate = in.readString();
		this.mHost = in.readString();
		this.mInfo = in.readString();
		this.mLocation = in.readString();
		this.mLocationFloor = in.readString();
		this.mLocationInfo = in.readString();
		this.mLocationRoomNumber = in.readString();
		this.mImgUrl = in.readString();
		this.mCardNo = in.readString();
	}
	
}
