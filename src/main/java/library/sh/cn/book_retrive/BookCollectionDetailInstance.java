/*
 * Holds one mutable list of BookCollectionDetail entries in a lazily created static instance;
 * every getInstance caller receives the same list.
 */
package library.sh.cn.book_retrive;

import java.util.ArrayList;

import library.sh.cn.web.query.result.BookCollectionDetail;

public class BookCollectionDetailInstance {
	
	public ArrayList<BookCollectionDetail> list = 
		new ArrayList<BookCollectionDetail>();
	
	private static BookCollectionDetailInstance mInstance;
	
	public static BookCollectionDetailInstance getInstance(){
		if(mInstance == null){
			mInstance = new BookCollectionDetailInstance();
		}
		return mInstance;
	}
}
