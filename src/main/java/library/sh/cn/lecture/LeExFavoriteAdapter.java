/*
 * Supplies list rows for saved lectures and exhibitions and fills the shared image cache in the
 * background. The constructor shows a prompt dialog, queries the favorites for the given card
 * number, reads the resulting list from the same shared instance and starts PictureAsyncTask on
 * it. The task downloads each item's image, stores the decoded bitmap in LeExImgCache under its
 * URL and posts a message to handler, which calls notifyDataSetChanged so getView redraws rows
 * with the cached image. When the task ends, the dialog is closed.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.shlib.data.LeExFavorite;
import library.sh.cn.shlib.data.LeExFavoriteDatabase;

/**
 * 讲座&展览收藏界面列表显示Adapter
 */
public class LeExFavoriteAdapter extends BaseAdapter {
    /**
     * 用户所有收藏内容
     */
    private ArrayList<LeExFavorite> mLeExFavorites = null;

    /**
     * 气球
     */
    private PromptInfoDialog mPromptInfoDialog;

    public String mCardNo;

    public SQLiteDatabase mDatabase;

    /**
     * 初始化图片
     */
    class PictureAsyncTask extends AsyncTask<ArrayList<LeExFavorite>, Integer, Void> {

        /**
         * Runs off the main thread and downloads each item's image in list order. An empty list
         * stops the loop at once. Any exception other than MalformedURLException or IOException
         * ends the whole task early, but onPostExecute still runs and closes the dialog.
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
                            // A bad URL or a failed download is only printed, and the loop moves
                            // on; that row keeps the default icon.
                            URL url = new URL(params[j].get(i).mImgUrl);
                            InputStream is = url.openConnection().getInputStream();
                            byte[] bt = getBytes(is);
                            // decodeByteArray gives null for bytes it cannot decode; that null is
                            // still cached, and getView treats it like a missing entry.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);

                            LeExImgCache.getInstance().setBitmap(params[j].get(i).mImgUrl, bitmap);
                            Message msg = new Message();
                            msg.what = i;
                            msg.obj = params[j].get(i);
                            // handleMessage ignores what and obj, so each successful download
                            // triggers exactly one list refresh.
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
            // Runs on the main thread after doInBackground returns, including its early return, so
            // the dialog shown in the constructor is closed once loading ends.
            mPromptInfoDialog.close();
            super.onPostExecute(result);
        }
    }

    private LayoutInflater mInflater;

    private Context context;

    /**
     * 用于刷新画面
     */
    private Handler handler = new Handler() {
        // Created in a field initializer, so it exists before the constructor starts the task. It
        // is bound to the thread that builds the adapter, so notifyDataSetChanged runs there and
        // not on the download thread.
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
     * @param cardNo
     *            登陆者ID
     */
    public LeExFavoriteAdapter(Context context, SQLiteDatabase mDatabase, String cardNo) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

        this.mDatabase = mDatabase;
        this.mCardNo = cardNo;
        // 建立气球
        mPromptInfoDialog = new PromptInfoDialog(context);

        // 显示气球
        mPromptInfoDialog.showDialogInfo();

        // 从本地取得用户收藏讲座信息
        LeExFavoriteDatabase.getInstance(context).queryLeExFavInfo(mDatabase, cardNo);

        // 将内容传入list里
        mLeExFavorites = LeExFavoriteDatabase.getInstance(context).getLeExFavorite();

        // 初始化图片
        PictureAsyncTask asynTask = new PictureAsyncTask();
        // The task reads the same list that getCount and getView use, so rows appear at once with
        // default icons and gain their images as downloads finish.
        asynTask.execute(mLeExFavorites);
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, and its views cached in a ViewHolder tag, only when the list offers
        // no view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lecture_exhibition_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView)convertView.findViewById(R.id.img_lecture_exhibition_item);
            holder.title = (TextView)convertView.findViewById(R.id.textView1_lecture_exhibition_item);
            holder.time = (TextView)convertView.findViewById(R.id.textView3_lecture_exhibition_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The image is looked up by URL on every call, so a recycled row gets either this item's
        // cached bitmap or the default icon, never the previous item's image.
        if (LeExImgCache.getInstance().getBitmap(mLeExFavorites.get(position).mImgUrl) == null) {
            // 没图片用默认图片
            holder.img.setImageResource(R.drawable.icon_shlib);
        } else {
            holder.img.setImageBitmap(LeExImgCache.getInstance().getBitmap(mLeExFavorites.get(position).mImgUrl));
        }
        holder.title.setText(mLeExFavorites.get(position).mTitle);

        // A start time of a single space means no date. Otherwise both times need at least 10
        // characters. A yyyy-MM-dd value is cut at 0-4, 5-7 and 8-10, which skips the separators
        // at 4 and 7, and each part is followed by the localized year, month or day word, with a
        // dash between start and end.
        if(" ".equals(mLeExFavorites.get(position).mStartTime)) {
            holder.time.setText("");
        } else {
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

        return convertView;
    }

    /**
     * 将InputStream转换成byte[]
     *
     * @param is 要转换的InputStream
     * @return 转换后的Byte[]
     */
    private byte[] getBytes(InputStream is) throws IOException {
        // Reads at most 1024 bytes per call until read returns -1, appending each chunk. A
        // 2500-byte image needs at least three reads, for example 1024, 1024 and 452.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len = -1;
        try {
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



    /**
     * 列表项视图Holder类
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
    }
}
