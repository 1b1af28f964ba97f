/*
 * Streams XML through a pull parser and turns each record into a table row. A start tag matching a
 * registered root name switches to that record's ElementParser and saves any enclosing parser on a
 * stack. Other tags and text go to the active parser, which collects column values. The matching
 * end tag inserts the collected values, clears them and restores the enclosing parser.
 */
package library.sh.cn.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public  class XmlParser {  

	static final String TAG = "XmlParser";
	private SQLiteDatabase mDatabase = null;
	
	private ElementParser<?> mCurrentElementParser = null;
	private AllTables.AllTableParser mSubParsers = new AllTables.AllTableParser();
	private Stack<ElementParser<?>> mParserStack = new Stack<ElementParser<?>>();
	
	public XmlParser(InputStream is, SQLiteDatabase db){
		mDatabase = db;		
	}
	
	public void parser(InputStream is) {
		try 
        {  
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            
            XmlPullParser xpp = factory.newPullParser();  
            
			// A null encoding lets the parser detect the encoding from the document.
			xpp.setInput( is, null);  
			
	        
	        int eventType = xpp.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	switch (eventType) 
	        	{
		            case XmlPullParser.START_DOCUMENT: 
		                break;

		            case XmlPullParser.START_TAG: 
		            	processStartElement(xpp);
		                break;
		                
		            case XmlPullParser.TEXT:
		            	processText(xpp);
		                break;
		                
		            case XmlPullParser.END_TAG: 
		            	processEndElement(xpp);
		                break;
	            } 
	            
	            eventType = xpp.next(); //get next event
	        


	        }// end while
        }
        catch (XmlPullParserException e) {  
            // Malformed XML or a read error stops parsing here, and rows already inserted stay in
            // the database.
            e.printStackTrace();  
        }  
		catch (IOException e) {  
		    e.printStackTrace();  
		} 
		
	}//end method parser()  
	
	public void processStartElement(XmlPullParser xpp){
		String name = xpp.getName();
		// The root start tag is not forwarded to the sub-parser, so it never becomes a column.
		if(mSubParsers.keySet().contains(name)){
			if(mCurrentElementParser != null)
				mParserStack.push(mCurrentElementParser);

			mCurrentElementParser = mSubParsers.get(name);
		}
		else {
			if(mCurrentElementParser != null){
				mCurrentElementParser.processStartElement(xpp);
			}//else, Save nothing temporarily
		}
	}
	
	/**
	 * Example: with root R and column a, the input <R><a>x</a></R> routes start a, text x and end
	 * a to R's parser, which stores a=x. End R then inserts that row and pops the stack, leaving
	 * null at top level.
	 */
	public void processEndElement(XmlPullParser xpp){
		if(mCurrentElementParser != null){
			if(mCurrentElementParser.getRootElement().equals(xpp.getName())){
				// CONFLICT_REPLACE deletes any existing row that clashes on a unique constraint
				// before inserting. A return value of -1 means the insert failed.
				if(-1 == mDatabase.insertWithOnConflict(mCurrentElementParser.getTableName(), null, mCurrentElementParser.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE))
					Log.w(TAG, "Fail to insert record to database");
				
				mCurrentElementParser.finish();
				if(!mParserStack.isEmpty())
					mCurrentElementParser = mParserStack.pop();
				else 
					mCurrentElementParser = null;
			}	

			else
				mCurrentElementParser.processEndElement(xpp);
		}
	}
	
	public void processText(XmlPullParser xpp){
		if(mCurrentElementParser != null){
			mCurrentElementParser.processText(xpp);
		}
	}

}
