package library.sh.cn.data.database;

import android.content.ContentValues;

import org.xmlpull.v1.XmlPullParser;

public class ElementParser<T extends TblKeyBase> {	
	protected ContentValues mValues = new ContentValues();
	protected String mCurElement;
	protected String mText;

	private T mTableKey = null;

	protected ElementParser(T tbKey) {
		mTableKey = tbKey;
	}

	public void processStartElement(XmlPullParser xpp){
		mCurElement = xpp.getName();
	}
	
	/**
	 * Stores the last text seen for the current element when this end tag closes it and that
	 * element is one of the table's columns.
	 */
	public void processEndElement(XmlPullParser xpp){
		if(isValidKey(mCurElement) && mCurElement.equals(xpp.getName()))
			mValues.put(mCurElement, mText);
	}
	
	public void processText(XmlPullParser xpp){
		mText = xpp.getText();
		System.out.print(mText);
	}
	
	/**
	 * Clears the gathered values so the next record starts empty; XmlParser calls this after each
	 * insert.
	 */
	public void finish(){
		mValues.clear();
	}
	
	public ContentValues getContentValues(){
		return mValues;
	}
	
	public final String getRootElement(){
		return mTableKey.getRootKey();
	}
	
	public final String getTableName() {
		return mTableKey.getTableName();
	}
	
	protected Boolean isValidKey(String key) {
		// True when the key is a column name of this table.
		return mTableKey.getTableColInfo().keySet().contains(key);
	}
	
}
