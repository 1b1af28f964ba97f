/*
 * Carries one book holding record between Android components as a Parcelable. writeToParcel writes
 * the eight string fields, and the private Parcel constructor, reached through CREATOR, reads them
 * back.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BookCollectionDetail implements Parcelable{
	public String mBookLocation;           //馆藏地
	public String mBookLocationID;         //分馆ID
	public String mBookColletion;          //所在复本号（非索书号）
	public String mBookCallReconst;        //索书号
	public String mBookItemStatus;         //			书籍的状态
	public String mBookDueDate;            //			应还日期
	public String mBookItype;              //					书籍类型
	public String mBookIbarcode;        //					条形码
	
	public BookCollectionDetail(){
		
	}

	public static final Parcelable.Creator<BookCollectionDetail> CREATOR = new Parcelable.Creator<BookCollectionDetail>() {
		public BookCollectionDetail createFromParcel(Parcel in) {
			return new BookCollectionDetail(in);
		}
		public BookCollectionDetail[] newArray(int size) {
			return new BookCollectionDetail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mBookLocation);
		dest.writeString(mBookLocationID);
		dest.writeString(mBookColletion);
		dest.writeString(mBookCallReconst);
		dest.writeString(mBookItemStatus);
		dest.writeString(mBookDueDate);
		dest.writeString(mBookItype);
		dest.writeString(mBookIbarcode);
	}
	
	/**
	 * Null fields survive the round trip, since Parcel writes and reads null strings.
	 */
	private BookCollectionDetail(Parcel in) {
		mBookLocation = in.readString();
		mBookLocationID = in.readString();
		mBookColletion = in.readString();
		mBookCallReconst = in.readString();
		mBookItemStatus = in.readString();
		mBookDueDate = in.readString();
		mBookItype = in.readString();
		mBookIbarcode = in.readString();
	}
}
