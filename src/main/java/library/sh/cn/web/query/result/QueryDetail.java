/*
 * Holds the paging state of a search result, namely page size, maximum rows, current row and the
 * query string for the next page, all kept as strings. It can be sent through a Parcel:
 * writeToParcel and the private Parcel constructor use the same four-field order.
 */
package library.sh.cn.web.query.result;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryDetail implements Parcelable {

	public String mPageSize, mMaxRows, mCurrentRow, mQueryString; // 下一个页面对应的搜索字符串

	public String getPageSize() {
		return mPageSize;
	}

	public String getMaxRows() {
		return mMaxRows;
	}

	public String getCurrentRow() {
		return mCurrentRow;
	}

	public String getQueryString() {
		return mQueryString;
	}

	public void setPageSize(final String mPageSize) {
		this.mPageSize = mPageSize;
	}

	public void setMaxRows(final String mMaxRows) {
		this.mMaxRows = mMaxRows;
	}

	public void setCurrentRow(final String mCurrentRow) {
		this.mCurrentRow = mCurrentRow;
	}

	public void setQueryString(final String mQueryString) {
		this.mQueryString = mQueryString;
	}

	/**
	 * 类标识
	 */
	public static final Parcelable.Creator<QueryDetail> CREATOR = new Parcelable.Creator<QueryDetail>() {

		@Override
		public QueryDetail createFromParcel(Parcel in) {
			return new QueryDetail(in);
		}

		@Override
		public QueryDetail[] newArray(int size) {
			return new QueryDetail[size];
		}
	};

	public QueryDetail() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in QueryDetail(Parcel); swapping two lines would
		// load values into the wrong fields.
		dest.writeString(mPageSize);
		dest.writeString(mMaxRows);
		dest.writeString(mCurrentRow);
		dest.writeString(mQueryString);
	}

	// 用Parcel实例化自己
	private QueryDetail(Parcel in) {
		// Reads in the same order as writeToParcel, PageSize first and QueryString last.
		mPageSize = in.readString();
		mMaxRows = in.readString();
		mCurrentRow = in.readString();
		mQueryString = in.readString();

	}
}
