/*
 * Parcelable record of one comment, holding title, text, author, date and rating as strings.
 * writeToParcel writes them in that order, and the private constructor, reached through CREATOR,
 * reads them back the same way.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class DouBanComments implements Parcelable{
	public String mCommentTitle;
	public String mCommentText;
	public String mCommentAuthor;
	public String mCommentDate;
	public String mCommentRating;

	public DouBanComments(){
		
	}

	public static final Parcelable.Creator<DouBanComments> CREATOR = new Parcelable.Creator<DouBanComments>() {
		public DouBanComments createFromParcel(Parcel in) {
			return new DouBanComments(in);
		}
		public DouBanComments[] newArray(int size) {
			return new DouBanComments[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCommentTitle);
		dest.writeString(mCommentText);
		dest.writeString(mCommentAuthor);
		dest.writeString(mCommentDate);
		dest.writeString(mCommentRating);
	}
	
	/**
	 * Must read in exactly the write order; reading author before text, for example, would swap
	 * their values without any error.
	 */
	private DouBanComments(Parcel in) {
		mCommentTitle = in.readString();
		mCommentText = in.readString();
		mCommentAuthor = in.readString();
		mCommentDate = in.readString();
		mCommentRating = in.readString();
	}
}
