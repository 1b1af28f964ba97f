/*
 * Lazily created shared holder for the full library list, which BranchlibNavActivity reads after
 * parsing the response.
 */
package library.sh.cn.branchlib_nav;

import java.util.ArrayList;

import library.sh.cn.web.query.result.LibItem;

/**
 * 图书馆列表信息类
 * 
 * 功能：存储图书馆列表信息
 * 
 * 提供功能：1.返回存储类对象 2.存储完整的图书馆列表信息
 **/
public class LibIDInfo
{
	public ArrayList<LibItem> libitemlist;

	private static LibIDInfo mInstance;

	public LibIDInfo()
	{
		libitemlist = new ArrayList<LibItem>();
	}

	public static LibIDInfo getInstance()
	{
		if (null == mInstance)
		{
			mInstance = new LibIDInfo();
		}
		return mInstance;
	}

}
