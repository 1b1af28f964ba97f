/*
 * Parcelable book record with ten string fields, from ISBN to binding. writeToParcel and the
 * private constructor move them through a Parcel in one shared order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class DouBanBookInfo implements Parcelable{
	public String mISBN;
	public String mBookName;
	public String mAuthor;
	public String mSummary;
	public String mBookPic;
	public String mBookUri;
	public String mTotalPage;
	public String mPublisher;
	public String mPubDate;
	public String mBinding;

	
	public DouBanBookInfo(){
		
	}

	public static final Parcelable.Creator<DouBanBookInfo> CREATOR = new Parcelable.Creator<DouBanBookInfo>() {
		public DouBanBookInfo createFromParcel(Parcel in) {
			return new DouBanBookInfo(in);
		}
		
		public DouBanBookInfo[] newArray(int size) {
			return new DouBanBookInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order differs from declaration order: picture and URI come before summary.
		// Only the match with the constructor matters, so keep both sides identical when editing.
		dest.writeString(mISBN);
		dest.writeString(mBookName);
		dest.writeString(mAuthor);
		dest.writeString(mBookPic);
		dest.writeString(mBookUri);
		dest.writeString(mSummary);
		dest.writeString(mTotalPage);
		dest.writeString(mPublisher);
		dest.writeString(mPubDate);
		dest.writeString(mBinding);
	}
	
	/**
	 * Reads positionally: for example, the sixth string read goes to mSummary because
	 * writeToParcel wrote mSummary sixth.
	 */
	private DouBanBookInfo(Parcel in) {
		mISBN = in.readString();
		mBookName = in.readString();
		mAuthor = in.readString();
		mBookPic = in.readString();
		mBookUri = in.readString();
		mSummary = in.readString();
		mTotalPage = in.readString();
		mPublisher = in.readString();
		mPubDate = in.readString();
		mBinding = in.readString();
	}
	
}
