/*
 * Supplies rows for the delete-mode favorites list and deletes a favorite when its row is tapped.
 * The constructor shows a prompt dialog, queries the favorites for the card number, and inflates
 * one row view per favorite into mViewList. It then starts PictureAsyncTask, which downloads each
 * image into LeExImgCache and posts to handler so the list refreshes; the dialog closes when the
 * task ends. getView fills and returns the prebuilt view for a position instead of recycling
 * convertView. onItemClick deletes the tapped favorite by its ID, removes it from the list and
 * refreshes.
 */
package library.sh.cn.lecture;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import library.sh.cn.R;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.LeExFavorite;
import library.sh.cn.shlib.data.LeExFavoriteDatabase;

/**
 * 讲座&展览收藏界面列表删除状态显示Adapter
 */
public class LeExFavoriteDeleteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    /**
     * 用户所有收藏内容
     */
    private ArrayList<LeExFavorite> mLeExFavorites = null;

    /**
     * Holds one prebuilt row per favorite, filled by initView and indexed by list position in
     * getView.
     */
    protected List<View> mViewList = new ArrayList<View>();

    /**
     * 气球
     */
    private PromptInfoDialog mPromptInfoDialog;

    protected LayoutInflater mInflater;

    protected SQLiteDatabase mDatabase;

    protected Context context;

    /**
     * When true, initView sets the delete icon as each row's check mark.
     */
    protected boolean mIsCheckBox;

    public String mCardNo;

    /**
     * 初始化图片
     */
    class PictureAsyncTask extends AsyncTask<ArrayList<LeExFavorite>, Integer, Void> {

        /**
         * Runs off the main thread and downloads each item's image in list order. An empty list
         * stops the loop at once. Any exception other than MalformedURLException or IOException
         * ends the whole task, after which onPostExecute still closes the dialog.
         */
        @Override
        protected Void doInBackground(ArrayList<LeExFavorite>... params) {
            int count = params.length;

            for (int j = 0; j < count; j++) {
                if (params[j].size() <= 0) {
                    break;
                }
                for (int i = 0; i < params[j].size(); i++) {
                    if (i < params[j].size()) {
                        try {
                            // A bad URL or a failed download is only printed, and the loop goes
                            // on; that row keeps the default icon.
                            URL url = new URL(params[j].get(i).mImgUrl);
                            InputStream is = url.openConnection().getInputStream();
                            byte[] bt = getBytes(is);
                            // A null bitmap from an undecodable image is cached too, and getView
                            // treats it like a missing entry.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);

                            LeExImgCache.getInstance().setBitmap(params[j].get(i).mImgUrl, bitmap);
                            Message msg = new Message();
                            msg.what = i;
                            msg.obj = params[j].get(i);
                            // handleMessage ignores what and obj; each successful download
                            // triggers one refresh.
                            handler.sendMessage(msg);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * 关闭气球
         */
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, early return included, and
            // closes the dialog opened in the constructor.
            mPromptInfoDialog.close();
            super.onPostExecute(result);
        }
    }

    /**
     * 用于刷新画面
     */
    private Handler handler = new Handler() {
        // As a field initializer, the handler exists before the constructor starts the task, and
        // it runs notifyDataSetChanged on the thread that created the adapter.
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }

    };

    /**
     * 构造函数
     *
     * @param context
     *            Context
     *
     * @param mDatabase
     *            SQLiteDatabase
     *
     * @param mIsCheckBox
     *            是否编辑模式
     *
     * @param cardNo
     *            登陆者ID
     */
    public LeExFavoriteDeleteAdapter(Context context, SQLiteDatabase mDatabase, boolean mIsCheckBox, String cardNo) {
        // 通过LayoutInflater获取XML文件中的content
        mInflater = LayoutInflater.from(context);
        // 获取activity收藏数据库信息
        this.mDatabase = mDatabase;
        // 获取Context
        this.context = context;
        // 获取是否编辑模式
        this.mIsCheckBox = mIsCheckBox;
        // 取得登陆者id
        this.mCardNo = cardNo;
        // 建立气球
        mPromptInfoDialog = new PromptInfoDialog(context);
        // 显示气球
        mPromptInfoDialog.showDialogInfo();
        // 从本地取得用户收藏讲座信息
        LeExFavoriteDatabase.getInstance(context).queryLeExFavInfo(mDatabase, cardNo);
        // 将内容传入list里
        mLeExFavorites = LeExFavoriteDatabase.getInstance(context).getLeExFavorite();
        // Must run after the list is loaded, because it inflates one view per favorite; with 5
        // favorites, mViewList holds 5 views.
        initView();
        // 初始化图片
        PictureAsyncTask asynTask = new PictureAsyncTask();
        asynTask.execute(mLeExFavorites);
    }

    /**
     * 初始化
     */
    private void initView() {
        for (int i = 0; i < mLeExFavorites.size(); i++) {
            View v = mInflater.inflate(R.layout.leexfavdelete_item, null);

            if (mIsCheckBox) {
                CheckedTextView cht = (CheckedTextView)v.findViewById(android.R.id.text1);
                cht.setCheckMarkDrawable(R.drawable.delete_icon);
            }
            mViewList.add(v);
        }
    }

    public int getCount() {
        return mLeExFavorites.size();
    }

    public Object getItem(int position) {
        return mLeExFavorites.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 列表项视图获取
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the end of the list return null instead of throwing.
        if (position >= mLeExFavorites.size())
            return null;

        // A fresh holder is built on every call, and the four views are looked up again each time.
        ViewHolder holder = new ViewHolder();

        View v = mViewList.get(position);
        holder.img = (ImageView)v.findViewById(R.id.img_leexfavdelete_item);
        holder.title = (TextView)v.findViewById(R.id.textView1_leexfavdelete_item);
        holder.note = (TextView)v.findViewById(R.id.textView2_leexfavdelete_item);
        holder.time = (TextView)v.findViewById(R.id.textView3_leexfavdelete_item);

        // Checked on every call, so a row shows the default icon until the background task has
        // cached its image.
        if (LeExImgCache.getInstance().getBitmap(mLeExFavorites.get(position).mImgUrl) == null) {
            // 没图片用默认图片
            holder.img.setImageResource(R.drawable.icon_shlib);
        } else {
            holder.img.setImageBitmap(LeExImgCache.getInstance().getBitmap(mLeExFavorites.get(position).mImgUrl));
        }
        holder.title.setText(mLeExFavorites.get(position).mTitle);
        holder.note.setText(mLeExFavorites.get(position).mTitleDetail);

        // A start time of a single space means no date. Otherwise both times need at least 10
        // characters. A yyyy-MM-dd value is cut at 0-4, 5-7 and 8-10, which skips the separators
        // at 4 and 7, and each part is followed by the localized year, month or day word, with a
        // dash between start and end.
        if(" ".equals(mLeExFavorites.get(position).mStartTime)) {
            holder.time.setText("");
        } else {
            // 举办时间
            holder.time.setText( mLeExFavorites.get(position)
                    .mStartTime.subSequence(0, 4)
                + context.getString(R.string.year)
                + mLeExFavorites.get(position)
                    .mStartTime.subSequence(5, 7)
                + context.getString(R.string.month)
                + mLeExFavorites.get(position)
                    .mStartTime.subSequence(8, 10)
                + context.getString(R.string.day) + "-"
                + mLeExFavorites.get(position)
                    .mEndTime.substring(0, 4)
                + context.getString(R.string.year)
                + mLeExFavorites.get(position)
                    .mEndTime.substring(5, 7)
                + context.getString(R.string.month)
                + mLeExFavorites.get(position)
                    .mEndTime.substring(8, 10)
                + context.getString(R.string.day));
        }
        // convertView is ignored; the view returned is always the one prebuilt for this position.
        return mViewList.get(position);
    }


    /**
     * 将InputStream转换成byte[]
     *
     * @param is 要转换的InputStream
     * @return 转换后的Byte[]
     */
    private byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len = -1;
        try {
            // Reads at most 1024 bytes per call until read returns -1, so a 2500-byte image needs
            // at least three reads.
            while ((len = is.read(b, 0, 1024)) != -1) {
                baos.write(b, 0, len);
                baos.flush();
            }
        } finally {
            // Closes the caller's stream here, also when read throws.
            is.close();
        }
        byte[] bytes = baos.toByteArray();
        baos.close();
        return bytes;
    }

    public void onItemClick(AdapterView<?> parent, final View view, final int position,
            long id) {
        LeExFavorite leexfavorite = (LeExFavorite)parent.getItemAtPosition(position);
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        // Deletes by the favorite's ID through the shared helper's database, not the mDatabase
        // field. The same position is then removed from the in-memory list, so the row disappears
        // on refresh.
        LeExFavoriteDatabase.getInstance(context).deleteByID(dbHelper.getDatabase(), leexfavorite.mID);
        mLeExFavorites.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 列表项视图Holder类
     */
    static class ViewHolder {
        CheckedTextView ctCheck;
        ImageView img;
        TextView title;
        TextView note;
        TextView time;
    }
}
