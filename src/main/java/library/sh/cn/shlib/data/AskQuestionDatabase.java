/*
 * Keeps the rows of the askquestion table as AskQuestion objects in one in-memory list that all
 * callers share. insert writes through the caller's SQLiteDatabase. query and queryInfoByCardNo
 * rebuild the list from the table, and getCount and getAskQuestion only read it, so run a query
 * first. queryTitle checks the table directly and leaves the list alone.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AskQuestionDatabase
{
	/**
	 * Created on the first getInstance call; every later call returns the same object.
	 */
	private static AskQuestionDatabase mInstance = null;
	
	private ArrayList<AskQuestion> mAskQuestions;
	
	private AskQuestionDatabase()
	{
		mAskQuestions = new ArrayList<AskQuestion>();
	}
	
	public static AskQuestionDatabase getInstance( Context ctx )
	{
		if ( mInstance == null )
			mInstance = new AskQuestionDatabase();
		return mInstance;
	}
	
	public void insert( SQLiteDatabase database, String questionID, String questionTitle, String questionContext,
						String time, String cardNo )
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put( "QuestionID", questionID );
		contentValues.put( "QuestionTitle", questionTitle );
		contentValues.put( "QuestionContext", questionContext );
		contentValues.put( "Time", time );
		contentValues.put( "cardno", cardNo);
		// CONFLICT_REPLACE means that if this row breaks a unique or primary key constraint of the
		// table, SQLite deletes the old row and inserts this one instead of failing.
		database.insertWithOnConflict( "askquestion", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE );
	}
	
	public void query( SQLiteDatabase database )
	{
		mAskQuestions.clear();
		
		String sql = "select * from askquestion order by ID asc";
		Cursor csr = database.rawQuery(sql, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and the list stays empty.
		csr.moveToFirst();
		while (!csr.isAfterLast()) 
		{
			AskQuestion askquestion = new AskQuestion();
			askquestion.mQuestionID = csr.getString(csr.getColumnIndex( "QuestionID" ));
			askquestion.mQuestionTitle = csr.getString(csr.getColumnIndex( "QuestionTitle" ));
			askquestion.mQuestionContext = csr.getString(csr.getColumnIndex( "QuestionContext" ));
			askquestion.mTime = csr.getString(csr.getColumnIndex( "Time" ));
			askquestion.mCardNo = csr.getString(csr.getColumnIndex( "cardno" ));;
			mAskQuestions.add(askquestion);
			csr.moveToNext();
		}
		csr.close();
	}
	
	public void queryInfoByCardNo(SQLiteDatabase database, String CardNo ){
		mAskQuestions.clear();
		
		String sql = "select * from askquestion where cardno = ?";
		// String.valueOf turns a null card number into the text "null", so only rows storing that
		// text match. There is no ORDER BY, so the row order is whatever SQLite returns.
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(CardNo) });
		csr.moveToFirst();
		while (!csr.isAfterLast()) 
		{
			AskQuestion askquestion = new AskQuestion();
			askquestion.mQuestionID = csr.getString(csr.getColumnIndex( "QuestionID" ));
			askquestion.mQuestionTitle = csr.getString(csr.getColumnIndex( "QuestionTitle" ));
			askquestion.mQuestionContext = csr.getString(csr.getColumnIndex( "QuestionContext" ));
			askquestion.mTime = csr.getString(csr.getColumnIndex( "Time" ));
			askquestion.mCardNo = csr.getString(csr.getColumnIndex( "cardno" ));;
			mAskQuestions.add(askquestion);
			csr.moveToNext();
		}
		csr.close();
	}
	
	public boolean queryTitle(SQLiteDatabase database, String title)
	{
		// True only when no row has exactly this title, so a title that is already stored gives
		// false.
		Boolean unique = true;
		String sql = "select * from askquestion where QuestionTitle = ?";
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(title) });
		if ( csr.getCount() == 0 ) 
		{
			unique = true;
			csr.close();
		}
		else
		{
			unique = false;
			csr.close();
		}
		return unique;
	}
	
	public int getCount()
	{
		return mAskQuestions.size();
	}
	
	public ArrayList<AskQuestion> getAskQuestion()
	{
		return this.mAskQuestions;
	}
}
