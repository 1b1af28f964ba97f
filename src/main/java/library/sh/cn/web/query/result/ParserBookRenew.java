/*
 * Parses a book-renewal XML response into a BookRenewCardInfo that holds the card number, an info
 * message and the list of borrowed books. The list is created at START_DOCUMENT and attached to
 * the card object at once, so each BorrowedBookInfo appended on a BookInfoItem end tag appears in
 * the returned object; getBorrowedbookinfolist exposes the same list. Errors are printed, and the
 * partly filled card object is returned.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserBookRenew {

	/**
	 * Holds the book currently being filled; it is replaced at each BookInfoItem start tag.
	 */
	private BorrowedBookInfo borrowedbookinfo;
	private BookRenewCardInfo cardinfo;
	/**
	 * The same list object the card info holds, so both views stay in step.
	 */
	private ArrayList<BorrowedBookInfo> borrowedbookinfolist;
	InputStream is = null;
	
	/**
	 * Null until getBookRenew has reached START_DOCUMENT; after that it is the list from the most
	 * recent call.
	 */
	public ArrayList<BorrowedBookInfo> getBorrowedbookinfolist() {
		return borrowedbookinfolist;
	}

	public BookRenewCardInfo getBookRenew(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);
            int eventType = xpp.getEventType(); 
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                	// Created before any tag is seen so CardNo and Info can be stored wherever
                	// they appear in the document.
                	cardinfo = new BookRenewCardInfo();
                	// A placeholder so book fields met before any BookInfoItem tag have an object
                	// to land on; the first BookInfoItem start tag replaces it.
                	borrowedbookinfo = new BorrowedBookInfo();
                	borrowedbookinfolist = new ArrayList<BorrowedBookInfo>();
                	// Attaching the list now, before it is filled, means later additions show
                	// through cardinfo without a second assignment.
                	cardinfo.setBorrowedbookInfos(borrowedbookinfolist);
                	break;
                case XmlPullParser.START_TAG:
                    if ("CardNo".equals(xpp.getName())) {
                    	// nextText consumes the text and stops on the end tag, and the loop's
                    	// next() then advances.
                    	cardinfo.mCardNo = xpp.nextText();
                    }
                    if ("Info".equals(xpp.getName())) {
                    	cardinfo.mInfo = xpp.nextText();
                    }
                    // each book entry gets its own object
                    if ("BookInfoItem".equals(xpp.getName())) {
                    	borrowedbookinfo = new BorrowedBookInfo();
                    }
                    if ("BookCanRenew".equals(xpp.getName())) {
                    	borrowedbookinfo.mCanRenew = xpp.nextText();
                    }
                    if ("BookName".equals(xpp.getName())) {
                    	borrowedbookinfo.mName = xpp.nextText();
                    }
                    if ("BookLocation".equals(xpp.getName())) {
                    	borrowedbookinfo.mLocation = xpp.nextText();
                    }
                    if ("BookType".equals(xpp.getName())) {
                    	borrowedbookinfo.mType = xpp.nextText();
                    }
                    if ("BookBarCode".equals(xpp.getName())) {
                    	borrowedbookinfo.mBarCode = xpp.nextText();
                    }
                    if ("BookISBN".equals(xpp.getName())) {
                    	borrowedbookinfo.mISBN = xpp.nextText();
                    }
                    if ("BookNowStatus".equals(xpp.getName())) {
                    	borrowedbookinfo.mNowStatus  = xpp.nextText();
                    }
                    if ("BookBorrowTime".equals(xpp.getName())) {
                    	borrowedbookinfo.mBorrowTime = xpp.nextText();
                    }
                    if ("BookDueTime".equals(xpp.getName())) {
                    	borrowedbookinfo.mDueTime = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Adds one entry per BookInfoItem element; the object added is the one the
                    // matching start tag created.
                    if ("BookInfoItem".equals(xpp.getName())) {
                    	borrowedbookinfolist.add(borrowedbookinfo);
                    }
                    break;
                }// end of event switch
                eventType = xpp.next();
            } // end of while
        }  catch (XmlPullParserException e) {  
            e.printStackTrace();  
        }catch (IOException e) { 
            e.printStackTrace();  
        }	
		// Null if an exception hit before START_DOCUMENT on a first call; otherwise it carries
		// whatever was parsed up to the end of the document or the failure.
		return cardinfo;		
	}
}
