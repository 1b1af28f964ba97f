/*
 * Keeps the favorite books from the myfavoritebook SQLite table in one shared in-memory list.
 * insert and deleteByID write straight to the table. query and queryBookInfoByCardNo clear the
 * list and reload it ordered by BookID, and getCount and getBooks only read what the last load
 * left. acquireData wraps query with one more attempt when the first load finds nothing, and
 * queryName checks by book name and card number without changing the list.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

// 收藏书籍数据库
public class MyFavoriteBooksDatabase {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static MyFavoriteBooksDatabase 	mInstance = null;

    private ArrayList<MyFavoriteBooks>		mBooks;

    private MyFavoriteBooksDatabase() {
        mBooks = new ArrayList<MyFavoriteBooks>();
    }

    public static MyFavoriteBooksDatabase getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new MyFavoriteBooksDatabase();
        }
        return mInstance;
    }

    /**
     * Runs query, and if the list is still empty runs it once more. It returns true whenever it
     * finishes, so the result does not show whether any rows were loaded.
     */
    public boolean acquireData(SQLiteDatabase database) {

        query(database);

        if (getCount() == 0) {
            query(database);
        }

        getCount();

        return true;
    }

    /**
     * Each argument goes into its matching column, and BookID is not set. With CONFLICT_REPLACE, a
     * row that clashes with a uniqueness constraint of the table replaces the existing row instead
     * of making the insert fail.
     */
    public void insert(SQLiteDatabase database, String number, String bookName,
                       String bookAuthor, String bookPublish, String bookTime, String bookISBN, String cardNo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Number", number);
        contentValues.put("BookName", bookName);
        contentValues.put("BookAuthor", bookAuthor);
        contentValues.put("BookPublish", bookPublish);
        contentValues.put("BookTime", bookTime);
        contentValues.put("BookISBN", bookISBN);
        contentValues.put("cardno", cardNo);
        database.insertWithOnConflict("myfavoritebook", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void query(SQLiteDatabase database) {
        // Cleared first so the list reflects only this load.
        mBooks.clear();

        String sql = "select * from myfavoritebook order by BookID asc";
        Cursor csr = database.rawQuery(sql, null);

        // An empty table leaves the cursor past the end here, which skips the loop.
        csr.moveToFirst();

        while (!csr.isAfterLast()) {

            MyFavoriteBooks book = new MyFavoriteBooks();
            // The key column here is BookID, not ID as in the lecture tables, and it ends up in
            // mId.
            book.mId = csr.getString(csr.getColumnIndex("BookID"));
            book.mNumber = csr.getString(csr.getColumnIndex("Number"));
            book.mName = csr.getString(csr.getColumnIndex("BookName"));
            book.mAuthor = csr.getString(csr.getColumnIndex("BookAuthor"));
            book.mPublish = csr.getString(csr.getColumnIndex("BookPublish"));
            book.mTime = csr.getString(csr.getColumnIndex("BookTime"));
            book.mISBN = csr.getString(csr.getColumnIndex("BookISBN"));
            book.mCardNo = csr.getString(csr.getColumnIndex("cardno"));

            mBooks.add(book);
            csr.moveToNext();
        }

        csr.close();
    }

    public void queryBookInfoByCardNo(SQLiteDatabase database, String cardNo) {
        mBooks.clear();

        // Uses the same column mapping as query, limited to one card and still ordered by BookID.
        // A null cardNo becomes the text "null" through String.valueOf.
        String sql = "select * from myfavoritebook where cardno = ? order by BookID asc";
        Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(cardNo) });

        csr.moveToFirst();

        while (!csr.isAfterLast()) {
            MyFavoriteBooks book = new MyFavoriteBooks();
            book.mId = csr.getString(csr.getColumnIndex("BookID"));
            book.mNumber = csr.getString(csr.getColumnIndex("Number"));
            book.mName = csr.getString(csr.getColumnIndex("BookName"));
            book.mAuthor = csr.getString(csr.getColumnIndex("BookAuthor"));
            book.mPublish = csr.getString(csr.getColumnIndex("BookPublish"));
            book.mTime = csr.getString(csr.getColumnIndex("BookTime"));
            book.mISBN = csr.getString(csr.getColumnIndex("BookISBN"));
            book.mCardNo = csr.getString(csr.getColumnIndex("cardno"));

            mBooks.add(book);
            csr.moveToNext();
        }

        csr.close();
    }

    /**
     * Returns true when no row has this book name and card number, and false when one or more do.
     * Only the row count is read.
     */
    public Boolean queryName(SQLiteDatabase database, String name, String cardNo) {

        String sql = "select * from myfavoritebook where BookName = ? and cardno = ?";

        Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(name), String.valueOf(cardNo) });

        if (csr.getCount() == 0) {

            csr.close();
            return true;
        } else {
            csr.close();
            return false;
        }
    }

    /**
     * Deletes by BookID, the value exposed as mId. A query method must run again to update the
     * list.
     */
    public void deleteByID(SQLiteDatabase database, String id) {
        String sql = "delete from myfavoritebook where BookID = ?";
        database.execSQL(sql, new Object[] { id });
    }

    public int getCount() {
        return mBooks.size();
    }

    /**
     * Returns the live list, not a copy, so the next query changes what the caller holds.
     */
    public ArrayList<MyFavoriteBooks> getBooks() {
        return mBooks;
    }
}
