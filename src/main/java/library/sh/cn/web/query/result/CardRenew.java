/*
 * Parcelable result that pairs a card number and info text with one nested CardInfoItem. The item
 * is written with its class name so readParcelable can rebuild it.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class CardRenew implements Parcelable {
	public String mCardNo;
	public String mInfo;
	public CardInfoItem mCardInfoItem;
	
	public CardRenew(){
		
	}

	public static final Parcelable.Creator<CardRenew> CREATOR = new Parcelable.Creator<CardRenew>() {
		public CardRenew createFromParcel(Parcel in) {
			return new CardRenew(in);
		}

		public CardRenew[] newArray(int size) {
			return new CardRenew[size];
		}
	};

	public CardInfoItem getCardInfoItem() {
		return mCardInfoItem;
	}

	public void setCardInfoItem(CardInfoItem cardInfoItem) {
		this.mCardInfoItem = cardInfoItem;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCardNo);
		dest.writeString(mInfo);
		dest.writeParcelable(mCardInfoItem, flags);
	}
	
	private CardRenew(Parcel in) {
		mCardNo = in.readString();
		mInfo = in.readString();
		// The CardInfoItem class loader lets the framework resolve the nested class. A null item
		// written by writeParcelable comes back as null.
		mCardInfoItem = in.readParcelable(CardInfoItem.class.getClassLoader());
	}
}
