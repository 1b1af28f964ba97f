/*
 * Reads an XML stream of borrowing-history entries into a list of BookHistoryPic objects with a
 * pull parser. START_DOCUMENT creates the list, each BookHistoryItem start tag opens a new object,
 * the known child tags fill its fields through nextText, and the matching BookHistoryItem end tag
 * appends it. Parse and I/O errors are printed, and the list built so far is returned.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserBookHistoryPic {
	
	/**
	 * Holds the history item currently open; child tags write into it until its end tag arrives.
	 */
	private BookHistoryPic bookhistorypic;
	private ArrayList<BookHistoryPic> list;
	InputStream is = null;
	
	/**
	 * Each call rebuilds the list from START_DOCUMENT; if an exception occurs before that event,
	 * the field keeps its earlier value, which is null on a first call.
	 */
	public ArrayList<BookHistoryPic> getBookHistoryPic(InputStream is){
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);
            int eventType = xpp.getEventType(); 
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                	list = new ArrayList<BookHistoryPic>();
                	break;
                case XmlPullParser.START_TAG:
                    // A new object starts at the item's own start tag, so its child tags may come
                    // in any order.
                    if ("BookHistoryItem".equals(xpp.getName())) {
                		bookhistorypic = new BookHistoryPic();
                    }
                    if ("BookName".equals(xpp.getName())) {
                    	bookhistorypic.mBookName = xpp.nextText();
                    }
                    if ("ISBN".equals(xpp.getName())) {
                    	bookhistorypic.mISBN = xpp.nextText();
                    }
                    if ("IPAC_url".equals(xpp.getName())) {
                    	// nextText leaves the parser on this element's end tag, and the next() at
                    	// the end of the loop then moves on.
                    	bookhistorypic.mIPAC_url = xpp.nextText();
                    }
                    if ("BorrowLocation".equals(xpp.getName())) {
                    	bookhistorypic.mBorrowLoaction = xpp.nextText();
                    }
                    if ("BorrowDate".equals(xpp.getName())) {
                    	bookhistorypic.mBorrowDate = xpp.nextText();
                    }
                    if ("ReturnLocation".equals(xpp.getName())) {
                    	bookhistorypic.mReturnLoaction = xpp.nextText();
                    }
                    if ("ReturnDate".equals(xpp.getName())) {
                    	bookhistorypic.mReturnDate = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The same tag name opens and closes an item, so each item adds exactly one
                    // entry to the list.
                    if ("BookHistoryItem".equals(xpp.getName())) {
                    	list.add(bookhistorypic);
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
		// On an error the list is partial: items completed before the failure stay in it.
		return list;		
	}
}
