/*
 * Holds a question ID and status text and passes them through a Parcel, writing and reading the
 * two strings in the same order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class RaiseQuestion implements Parcelable {
	public String mQuestionID, mStatusInfo;

	public static final Parcelable.Creator<RaiseQuestion> CREATOR = new Parcelable.Creator<RaiseQuestion>() {

		@Override
		public RaiseQuestion createFromParcel(Parcel in) {
			return new RaiseQuestion(in);
		}

		@Override
		public RaiseQuestion[] newArray(int size) {
			return new RaiseQuestion[size];
		}
	};

	public RaiseQuestion() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// mStatusInfo goes first, then mQuestionID; the Parcel constructor reads them back in that
		// order.
		dest.writeString(mStatusInfo);
		dest.writeString(mQuestionID);
	}

	private RaiseQuestion(Parcel in) {
		mStatusInfo = in.readString();
		mQuestionID = in.readString();
	}
}
