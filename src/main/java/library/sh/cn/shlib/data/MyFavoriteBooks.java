package library.sh.cn.shlib.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One favourite book row. mId holds the table's BookID, which deleteByID expects.
 */
public class MyFavoriteBooks implements Parcelable {

	public String	mId;
	public String	mNumber;
	public String	mName;
	public String	mAuthor;
	public String	mPublish;
	public String	mTime;
	public String	mISBN;
	public String    mCardNo;

	public MyFavoriteBooks() {
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation
	 *
	 * @return a bitmask indicating the set of special object types marshalled
	 *         by the Parcelable.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 *
	 * @param out          The Parcel in which the object should be written.
	 * @param flags        Additional flags about how the object should be
	 *                     written. May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the read order in the Parcel constructor field for field, or
		// values shift into the wrong fields.
		out.writeString(mId);
		out.writeString(mNumber);
		out.writeString(mName);
		out.writeString(mAuthor);
		out.writeString(mPublish);
		out.writeString(mTime);
		out.writeString(mISBN);
		out.writeString(mCardNo);
	}

	/**
	 * Private, so instances are rebuilt from a Parcel only through CREATOR.
	 */
	private MyFavoriteBooks(Parcel in) {
		mId = in.readString();
		mNumber = in.readString();
		mName = in.readString();
		mAuthor = in.readString();
		mPublish = in.readString();
		mTime = in.readString();
		mISBN = in.readString();
		mCardNo = in.readString();
	}

	/**
	 * Interface that must be implemented and provided as a public CREATOR field
	 * that generates instances of your Parcelable class from a Parcel.
	 */
	public static final Parcelable.Creator<MyFavoriteBooks> CREATOR = new Parcelable.Creator<MyFavoriteBooks>() {
		@Override
		public MyFavoriteBooks createFromParcel(Parcel in) {
			return new MyFavoriteBooks(in);
		}

		@Override
		public MyFavoriteBooks[] newArray(int size) {
			return new MyFavoriteBooks[size];
		}
	};

}
