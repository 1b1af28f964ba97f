/*
 * Keeps one shared list of LibraryHour entries, created lazily by getInstance and empty until
 * callers add to it.
 */
package library.sh.cn.shlib_info;

import java.util.ArrayList;

import library.sh.cn.web.query.result.LibraryHour;

public class LibraryHourInstance 
{
	public ArrayList<LibraryHour> list;
	
	private static LibraryHourInstance mInstance = null;
	
	public LibraryHourInstance()
	{
        list = new ArrayList<LibraryHour>();
	}
	
	public static LibraryHourInstance getInstance() 
	{
		if (mInstance == null)
		{
			mInstance = new LibraryHourInstance();
		}
		
		return mInstance;
	}
}
