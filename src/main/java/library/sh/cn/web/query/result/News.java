/*
 * A Parcelable news entry. writeToParcel and the private Parcel constructor handle the five text
 * fields in the same order, and that order must stay matched. After unparcelling, mPicUrlItem is
 * null until setPicUrlItem is called.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item. Its picture holder is not parceled: it travels apart as the extra "picurl".
 */
public class News implements Parcelable {
	public String mTitle;
	public String mContent;
	public String mPublishTime;
	public String mStatus;
	public String mHtmlUrl;
	public NewsPictureUrl mPicUrlItem;

	public News() {

	}

	public void setPicUrlItem(NewsPictureUrl picUrlItem) {
		mPicUrlItem = picUrlItem;
	}

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the reads in News(Parcel), so a new field must be added
		// in both places at the same position.
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeString(mPublishTime);
		dest.writeString(mStatus);
		dest.writeString(mHtmlUrl);
	}

	private News(Parcel in) {
		mTitle = in.readString();
		mContent = in.readString();
		mPublishTime = in.readString();
		mStatus = in.readString();
		mHtmlUrl = in.readString();
	}
}
