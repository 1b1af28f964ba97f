/*
 * Parcelable record of one borrowing-history entry with its picture URL. writeToParcel writes
 * eight string fields, and the private constructor that CREATOR calls reads them back in the same
 * order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BookHistoryPic implements Parcelable {
	public String mBookName;        // 书名
	public String mISBN;            // ISBN号
	public String mIPAC_url;        //ipac_url
	public String mBorrowLoaction;  //借阅地
	public String mBorrowDate;      //借阅时间
	public String mReturnLoaction;  //还书地点
	public String mReturnDate;      //还书时间
	public String mUrl;             //图片地址
	
	public BookHistoryPic(){
		
	}
	
	/**
	 * Android finds this field by the name CREATOR to rebuild single instances and arrays, so its
	 * name and static modifiers must stay.
	 */
	public static final Parcelable.Creator<BookHistoryPic> CREATOR = new Parcelable.Creator<BookHistoryPic>() {
		public BookHistoryPic createFromParcel(Parcel in) {
			return new BookHistoryPic(in);
		}
		public BookHistoryPic[] newArray(int size) {
			return new BookHistoryPic[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the constructor below; swapping a pair would silently load
		// one field's value into the other.
		dest.writeString(mBookName);
		dest.writeString(mISBN);
		dest.writeString(mIPAC_url);
		dest.writeString(mBorrowLoaction);
		dest.writeString(mBorrowDate);
		dest.writeString(mReturnLoaction);
		dest.writeString(mReturnDate);
		dest.writeString(mUrl);
	}
	
	private BookHistoryPic(Parcel in) {
		mBookName = in.readString();
		mISBN = in.readString();
		mIPAC_url = in.readString();
		mBorrowLoaction = in.readString();
		mBorrowDate = in.readString();
		mReturnLoaction = in.readString();
		mReturnDate = in.readString();
		mUrl = in.readString();
	}
}
