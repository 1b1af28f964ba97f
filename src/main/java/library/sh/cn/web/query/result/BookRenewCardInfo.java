/*
 * Parcelable that pairs a card number and info text with a list of BorrowedBookInfo items. The
 * list travels as a typed list whose items use BorrowedBookInfo's own parcel format.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookRenewCardInfo implements Parcelable {
	public String mCardNo;
	public String mInfo;
	public ArrayList<BorrowedBookInfo> mBorrowedbookInfos = new ArrayList<BorrowedBookInfo>();

	public BookRenewCardInfo() {

	}

	public static final Parcelable.Creator<BookRenewCardInfo> CREATOR = new Parcelable.Creator<BookRenewCardInfo>() {
		public BookRenewCardInfo createFromParcel(Parcel in) {
			return new BookRenewCardInfo(in);
		}

		public BookRenewCardInfo[] newArray(int size) {
			return new BookRenewCardInfo[size];
		}
	};

	private BookRenewCardInfo(Parcel in) {
		mCardNo = in.readString();
		mInfo = in.readString();
		// The field initializer has already created the list before this body runs, so
		// readTypedList fills an existing list.
		in.readTypedList(mBorrowedbookInfos, BorrowedBookInfo.CREATOR);
	}

	/**
	 * Returns the held list itself, so changes the caller makes show up here.
	 */
	public ArrayList<BorrowedBookInfo> getBorrowedbookInfos() {
		return mBorrowedbookInfos;
	}

	public void setBorrowedbookInfos(
			ArrayList<BorrowedBookInfo> borrowedbookInfos) {
		this.mBorrowedbookInfos = borrowedbookInfos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCardNo);
		dest.writeString(mInfo);
		dest.writeTypedList(mBorrowedbookInfos);
	}

}
