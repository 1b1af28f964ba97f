/*
 * Holds one picture URL and lets it travel between Android components as a Parcelable, writing and
 * reading the single string.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示图片放入url的数据模型类
 */
public class PictureUrlItem implements Parcelable {
	public String mPicUrl;// 图片地址，需要转化成图片

	public PictureUrlItem() {

	}

	public static final Parcelable.Creator<PictureUrlItem> CREATOR = new Parcelable.Creator<PictureUrlItem>() {

		@Override
		public PictureUrlItem createFromParcel(Parcel in) {
			return new PictureUrlItem(in);
		}

		@Override
		public PictureUrlItem[] newArray(int size) {
			return new PictureUrlItem[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only field written; the Parcel constructor reads it back.
		dest.writeString(mPicUrl);
	}

	/**
	 * 数据的写入跟读出的顺序必须相同
	 * 
	 * @param in
	 */
	private PictureUrlItem(Parcel in) {
		mPicUrl = in.readString();
	}
}
