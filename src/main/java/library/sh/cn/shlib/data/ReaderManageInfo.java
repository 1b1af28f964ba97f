/*
 * Holds one reader-card record as public string fields and moves it between components as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any field that is
 * added or moved must therefore be changed in both places together.
 */
package library.sh.cn.shlib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReaderManageInfo implements Parcelable
{
	public String mID;
	public String mCardNo;
	public String mPassword;
	public String mCardOwnerInfo;
	public String mCardFunction;
	public String mCardFunctionDueTime;
	public String mCardCanRenew;
	public String mCardRenewId;
	public String mAuthResult;
	
	public ReaderManageInfo()
	{
		
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mID);
		dest.writeString(mCardNo);
		dest.writeString(mPassword);
		dest.writeString(mCardOwnerInfo);
		dest.writeString(mCardFunction);
		dest.writeString(mCardFunctionDueTime);
		dest.writeString(mCardCanRenew);
		dest.writeString(mCardRenewId);
		dest.writeString(mAuthResult);
	}
	
	public static final Parcelable.Creator<ReaderManageInfo> CREATOR = new Parcelable.Creator<ReaderManageInfo>() 
    {  
        public ReaderManageInfo createFromParcel(Parcel in) 
        {  
            return new ReaderManageInfo(in);  
        }  
  
         public ReaderManageInfo[] newArray(int size) 
         {  
             return new ReaderManageInfo[size];  
         }  
     }; 
     
     /**
      * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
      * into the wrong field.
      */
     private ReaderManageInfo(Parcel in) 
     {  
    	
    	mID				= in.readString();
 		mCardNo			= in.readString();
 		mPassword		= in.readString();
 		mCardOwnerInfo  = in.readString();
 		mCardFunction   = in.readString();
 		mCardFunctionDueTime = in.readString();
 		mCardCanRenew   = in.readString();
 		mCardRenewId    = in.readString();
 		mAuthResult = in.readString();
     }  
}
