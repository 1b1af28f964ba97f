/*
 * Parcelable pair of a rate and a rate count, both kept as strings, so no numeric parsing happens
 * here. writeToParcel and the private constructor both use the order rate, then count.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class DouBanBookRates implements Parcelable{
	public String mRate;
	public String mRateNum;

	public DouBanBookRates(){
		
	}

	/**
	 * The framework looks up this field by the name CREATOR when unparceling.
	 */
	public static final Parcelable.Creator<DouBanBookRates> CREATOR = new Parcelable.Creator<DouBanBookRates>() {
		public DouBanBookRates createFromParcel(Parcel in) {
			return new DouBanBookRates(in);
		}
		public DouBanBookRates[] newArray(int size) {
			return new DouBanBookRates[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRate);
		dest.writeString(mRateNum);
	}
	
	private DouBanBookRates(Parcel in) {
		mRate = in.readString();
		mRateNum = in.readString();
	}
}
