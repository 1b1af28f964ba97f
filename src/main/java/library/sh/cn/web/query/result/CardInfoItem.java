/*
 * Parcelable holding four strings about one card function, its due time and its renewal. CardRenew
 * nests it through writeParcelable and readParcelable.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfoItem implements Parcelable {
	public String mCardFunction;
	public String mCardFunctionDueTime;
	public String mCardCanRenew;
	public String mCardRenewID;
	
	public CardInfoItem(){
		
	}
	
	public static final Parcelable.Creator<CardInfoItem> CREATOR = new Parcelable.Creator<CardInfoItem>() {
		public CardInfoItem createFromParcel(Parcel in) {
			return new CardInfoItem(in);
		}

		public CardInfoItem[] newArray(int size) {
			return new CardInfoItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCardFunction);
		dest.writeString(mCardFunctionDueTime);
		dest.writeString(mCardCanRenew);
		dest.writeString(mCardRenewID);
	}
	
	private CardInfoItem(Parcel in) {
		mCardFunction = in.readString();
		mCardFunctionDueTime = in.readString();
		mCardCanRenew = in.readString();
		mCardRenewID = in.readString();
	}
}
