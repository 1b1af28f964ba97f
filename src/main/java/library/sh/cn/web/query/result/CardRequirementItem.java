/*
 * Parcelable pair of a card function name and ID. writeToParcel writes the name then the ID, and
 * the private constructor, reached through CREATOR, reads them back in that order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class CardRequirementItem implements Parcelable {
	public String mCardFunctionName;
	public String mCardFunctionID;
	
	
	public CardRequirementItem(){
		
	}
	
	/**
	 * The framework requires this public static field named CREATOR to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<CardRequirementItem> CREATOR = new Parcelable.Creator<CardRequirementItem>() {
		public CardRequirementItem createFromParcel(Parcel in) {
			return new CardRequirementItem(in);
		}

		public CardRequirementItem[] newArray(int size) {
			return new CardRequirementItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCardFunctionName);
		dest.writeString(mCardFunctionID);
	}
	
	private CardRequirementItem(Parcel in) {
		mCardFunctionName = in.readString();
		mCardFunctionID = in.readString();
	}
}
