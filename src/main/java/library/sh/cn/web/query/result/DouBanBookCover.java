/*
 * Parcelable wrapper for a single picture URI string, written by writeToParcel and restored by the
 * private constructor through CREATOR. A null URI round-trips as null.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class DouBanBookCover implements Parcelable{
	public String mPicUri;

	public DouBanBookCover(){
		
	}

	public static final Parcelable.Creator<DouBanBookCover> CREATOR = new Parcelable.Creator<DouBanBookCover>() {
		public DouBanBookCover createFromParcel(Parcel in) {
			return new DouBanBookCover(in);
		}
		public DouBanBookCover[] newArray(int size) {
			return new DouBanBookCover[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPicUri);
	}
	
	private DouBanBookCover(Parcel in) {
		mPicUri = in.readString();
	}
}
