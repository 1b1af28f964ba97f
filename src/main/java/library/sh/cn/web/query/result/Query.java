/*
 * Carries one catalogue record's ten text fields between screens as a Parcelable. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order, because a Parcel
 * stores no field names. CREATOR is what Intent extras use to rebuild the object.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One book of a catalogue search, as ParserQuery fills it from a BookItem.
 */
public class Query implements Parcelable {
	public String mId;
	public String mTitle;
	public String mCallno;
	public String mCategory;
	public String mContent;
	public String mISBN;
	public String mPublisher;
	public String mAuthor;
	public String mPlace;
	public String mDate;

	public Query() {

	}

	public static final Parcelable.Creator<Query> CREATOR = new Parcelable.Creator<Query>() {
		public Query createFromParcel(Parcel in) {
			return new Query(in);
		}

		public Query[] newArray(int size) {
			return new Query[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mTitle);
		dest.writeString(mCallno);
		dest.writeString(mCategory);
		dest.writeString(mContent);
		dest.writeString(mISBN);
		dest.writeString(mPublisher);
		dest.writeString(mAuthor);
		dest.writeString(mPlace);
		dest.writeString(mDate);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; a field written as null comes back as null.
	 */
	private Query(Parcel in) {
		mId = in.readString();
		mTitle = in.readString();
		mCallno = in.readString();
		mCategory = in.readString();
		mContent = in.readString();
		mISBN = in.readString();
		mPublisher = in.readString();
		mAuthor = in.readString();
		mPlace = in.readString();
		mDate = in.readString();
	}
}
