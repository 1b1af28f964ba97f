/*
 * Checks the server for a newer app build and, if the user agrees, downloads it and hands it to
 * the system installer. One instance, created on first use, keeps the version code, name, download
 * address and change log from the last parsed reply. checkAppUpdate fills these fields in the
 * background through QueryWeb and parse. showNoticeDialog and showDownloadDialog read them
 * afterwards, so they must run after a successful check. Network work runs in AsyncTasks, and
 * dialogs and toasts appear on the main thread.
 */
package library.sh.cn.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import library.sh.cn.R;
import library.sh.cn.web.QueryWeb;

/**
 * 版本更新：向服务器查询最新版本，版本号比安装的新时询问是否更新，
 * 下载安装包并交给系统的安装程序.
 */
public class UpdateManager {
	private static UpdateManager mInstance = null;

	/**
	 * Text of the reply's VersionCode element, or null after a parse that found none.
	 */
	private String mVersionCode;
	private String mVersionName;
	private String mDownloadUrl;
	private String mUpdateLog;

	private UpdateManager() {
	}

	public static UpdateManager getUpdateManager() {
		if (mInstance == null)
			mInstance = new UpdateManager();
		return mInstance;
	}

	/**
	 * 在后台查询服务器的版本，有新版本时询问是否更新，否则提示已是最新版本或查询失败.
	 * isAuto：是否为自动检查；唯一的调用者（设置页的检查更新）是手动检查，传false.
	 */
	public void checkAppUpdate(final Context context, final boolean isAuto) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				String str = new QueryWeb().updateApp();
				// A null reply skips parsing, so the result is false and the user is told of a
				// network error.
				return str != null && parse(str);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// mVersionCode is read only when parse succeeded. Example: a server value of "12 "
				// trims to 12; with 11 installed the dialog opens, and with 12 installed the
				// up-to-date toast shows.
				if (ok && Integer.parseInt(mVersionCode.trim()) > getCurrentVersionCode(context)) {
					showNoticeDialog(context);
				} else {
					// Both a failed query and a server version no newer than the installed one end
					// here.
					Toast.makeText(context, ok ? R.string.update_latest : R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private boolean parse(String str) {
		// The code is reset first, so a reply without VersionCode reports failure instead of
		// reusing the previous check's value. The other three fields are not reset and may keep
		// older values.
		mVersionCode = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new ByteArrayInputStream(str.getBytes()), null);
			// Every event is visited. Only start tags with one of the four names are read, at any
			// depth, and a later duplicate overwrites an earlier one.
			for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("VersionCode".equals(xpp.getName())) {
					mVersionCode = xpp.nextText();
				} else if ("VersionName".equals(xpp.getName())) {
					mVersionName = xpp.nextText();
				} else if ("DownloadUrl".equals(xpp.getName())) {
					mDownloadUrl = xpp.nextText();
				} else if ("UpdateLog".equals(xpp.getName())) {
					mUpdateLog = xpp.nextText();
				}
			}
		} catch (Exception e) {
			// A parse error after VersionCode was read still counts as success, with whichever
			// later fields were reached.
			e.printStackTrace();
		}
		return mVersionCode != null;
	}

	private int getCurrentVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as version 0, so any server version above 0 offers an
			// update.
			return 0;
		}
	}

	private void showNoticeDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.tip)
				.setMessage(context.getString(R.string.isupdateornot) + mVersionName + "\n" + mUpdateLog)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(context);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void showDownloadDialog(final Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		final ProgressBar bar = (ProgressBar) v.findViewById(R.id.update_progress);
		final TextView text = (TextView) v.findViewById(R.id.update_progress_text);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.tip)
				.setView(v).setCancelable(false).show();
		// The file name carries the version name, so each version gets its own file in the app's
		// external cache folder.
		final File apk = new File(context.getExternalCacheDir(), "shlib_" + mVersionName + ".apk");
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(mDownloadUrl)
							.openConnection();
					// This is -1 when the server gives no length, and progress then stays at 0
					// until the download ends.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(apk);
					byte[] buf = new byte[4096];
					int count = 0;
					for (int n; (n = is.read(buf)) > 0;) {
						os.write(buf, 0, n);
						count += n;
						// Example: 40960 of 102400 bytes gives 40960 * 100 / 102400 = 40 percent.
						publishProgress(length > 0 ? count * 100 / length : 0);
					}
					os.close();
					is.close();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				bar.setProgress(values[0]);
				text.setText(values[0] + "%");
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// The dialog is dismissed on both outcomes, so the progress dialog never stays
				// open.
				dialog.dismiss();
				if (ok) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK lets the install screen start from a context that is not an
					// activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
