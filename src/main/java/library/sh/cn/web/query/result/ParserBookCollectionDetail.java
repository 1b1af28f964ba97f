/*
 * Turns an XML stream of collection entries into a list of BookCollectionDetail objects with a
 * pull parser, and also stores that list in the BookCollectionDetailInstance singleton. A
 * START_DOCUMENT event creates the list, a BookLocation start tag opens a new entry, later known
 * tags fill that entry's fields, and each CollectionDetailItem end tag appends the current entry.
 * Parse and I/O errors are printed, and the method returns whatever list it had built.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.book_retrive.BookCollectionDetailInstance;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserBookCollectionDetail {
	
	/**
	 * Holds the entry being filled; it lives across loop iterations so later tags write into the
	 * object that the last BookLocation tag created.
	 */
	private BookCollectionDetail bookcollectiondetail;
	private ArrayList<BookCollectionDetail> list;
	InputStream is = null;
	
	/**
	 * If an exception is thrown before the START_DOCUMENT event, the list field keeps its previous
	 * value, which is null on a first call.
	 */
	public ArrayList<BookCollectionDetail> getBookCollectionDetail(InputStream is){
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);
            int eventType = xpp.getEventType(); 
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                // This is the first event, and creating the list here rather than in a constructor
                // gives each call a fresh list.
                case XmlPullParser.START_DOCUMENT:
                	list = new ArrayList<BookCollectionDetail>();
                	break;
                case XmlPullParser.START_TAG:
                    // A new entry begins at BookLocation, not at CollectionDetailItem, so
                    // BookLocation has to come before the other fields within each item.
                    if ("BookLocation".equals(xpp.getName())) {
                    	bookcollectiondetail = new BookCollectionDetail();
                    	// nextText reads the element's text and leaves the parser on its end tag,
                    	// so the xpp.next() at the bottom of the loop moves past it.
                    	bookcollectiondetail.mBookLocation = xpp.nextText();
                    }
                    if ("BookLocationID".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookLocationID = xpp.nextText();
                    }
                    if ("BookCollection".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookColletion = xpp.nextText();
                    }
                    if ("BookCallReconst".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookCallReconst = xpp.nextText();
                    }
                    if ("BookItemStatus".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookItemStatus = xpp.nextText();
                    }
                    if ("BookDueDate".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookDueDate= xpp.nextText();
                    }
                    if ("BookItype".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookItype= xpp.nextText();
                    }
                    if ("BookIbarcode".equals(xpp.getName())) {
                    	bookcollectiondetail.mBookIbarcode= xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Adds the object currently held, so an entry goes into the list only after
                    // all its child tags have been read.
                    if ("CollectionDetailItem".equals(xpp.getName())) {
                    	list.add(bookcollectiondetail);
                    }
                    break;
                }// end of event switch
                eventType = xpp.next();
            } // end of while
            // Runs only when the whole document parsed; after an exception the singleton keeps its
            // old list.
            BookCollectionDetailInstance.getInstance().list = this.list;
        }  catch (XmlPullParserException e) {  
            e.printStackTrace();  
        }catch (IOException e) { 
            e.printStackTrace();  
        }	
		return list;		
	}
	
}
