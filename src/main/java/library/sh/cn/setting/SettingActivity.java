/*
 * Builds the settings screen as a list of eight fixed rows, three of them grey section headers,
 * and responds to taps on the action rows. setSettingDatas describes each row as a SettingData.
 * setViewData copies those rows into the adapter's maps. setViewValue, registered as the adapter's
 * ViewBinder, turns each map into an icon, a title with its color, and a hint. The positions
 * handled in onItemClick follow the order in which rows are added, so the two must change
 * together. Clearing the cache runs on a worker thread and reports back through mHandler, which
 * rebuilds the rows so the size hint is counted again.
 */
package library.sh.cn.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.TitleBar;
import library.sh.cn.lecture.OauthorWebActivity;
import library.sh.cn.lecture.sinaweibo.Oauth2;
import library.sh.cn.read_service.ReaderCardManageActivity;
import library.sh.cn.utils.IHandleStates;

public class SettingActivity extends Activity
  implements SimpleAdapter.ViewBinder, AdapterView.OnItemClickListener
{
  private static final String TITLE = "title";
  private static final String IMAGE = "img";
  private static final String ARROW = "arrow";
  private static final String HINT = "hint";
  private ListView listView;
  private SimpleAdapter adapter;
  /**
   * One map per visible row, rebuilt from settingDatas by setViewData; the adapter reads this same
   * list, so it must be changed in place and never replaced.
   */
  private List<Map<String, Object>> datas = new ArrayList();

  private List<SettingData> settingDatas = new ArrayList();

  private Resources resources;
  private ConnectivityManager mConn;
  private SharedPreferences mSharedData;
  private String mAuthResult;
  private String cacheSize = "0KB";

  /**
   * Created as a field of the activity, so messages are handled on the main thread. The worker
   * thread in clearAppCache sends SUCCESS after a successful clear, which rebuilds the rows so the
   * cache hint is recomputed, or FAILED after any exception.
   */
  private Handler mHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what) {
      case IHandleStates.SUCCESS:
        SettingActivity.this.cacheSize = "0KB";
        SettingActivity.this.updateDatas();
        break;
      case IHandleStates.FAILED:
        Toast.makeText(SettingActivity.this, "清理缓存失败,请稍后再试", Toast.LENGTH_SHORT).show();
      }

    }

  };

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.setting);
    buildview();
  }

  private void buildview() {
    buildTopView();
    buildMainView();
  }

  private void buildTopView() {
    TitleBar titleBar = (TitleBar)findViewById(R.id.titleactionbar);
    titleBar.setTitle(R.string.setting_title);
    ImageButton leftButton = new ImageButton(this);
    leftButton.setImageResource(R.drawable.back);
    leftButton.setBackgroundResource(0);
    titleBar.setLeftView(leftButton);
    leftButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // Pressing back reports RESULT_OK to the caller before closing.
        SettingActivity.this.setResult(RESULT_OK, new Intent());
        SettingActivity.this.finish();
      }
    });
  }

  private void buildMainView()
  {
    this.mConn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = this.mConn.getActiveNetworkInfo();
    // With no active network only a toast is shown; the list below is built in every case.
    if (info == null) {
      Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    } else if (info.getState() == NetworkInfo.State.CONNECTED) {
      // The stored auth result is read only when the active network is connected.
      this.mSharedData = getSharedPreferences("data", MODE_PRIVATE);
      this.mAuthResult = "";
      if (this.mSharedData != null) {
        this.mAuthResult = this.mSharedData.getString("authresult", "");
        this.mAuthResult.equals("");
      }
    }

    // The four keys map in order onto the four view ids, so each key's value is handed to
    // setViewValue with the matching view.
    this.adapter = new SimpleAdapter(this, this.datas, R.layout.item_setting, new String[] { TITLE, IMAGE, ARROW, HINT }, new int[] { R.id.textView_readserviceitem_title, R.id.imageView_readserviceitem_icon, R.id.imageView_arrow, R.id.setting_hint });

    // This activity is the binder, so the encoded titles and the -1 markers are handled by
    // setViewValue.
    this.adapter.setViewBinder(this);
    this.listView = (ListView)findViewById(R.id.listViewSetting);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    this.resources = getResources();
    // First fill of the rows; the cache size and version hints are computed here, on the main
    // thread.
    updateDatas();
  }

  private void updateDatas() {
    setSettingDatas();
    setViewData();
  }

  private void setSettingDatas() {
    // Cleared first because updateDatas runs again after a cache clear, and the rows would
    // otherwise be doubled.
    this.settingDatas.clear();

    // Header rows pass -1 as the image and end their title with "|true"; action rows end with
    // "|false". Only the feedback row passes a real arrow resource, and -1 hides the arrow on
    // every other row.
    this.settingDatas.add(new SettingData(-1, R.string.setting_account + "|true", -1, null));

    this.settingDatas.add(new SettingData(R.drawable.icon_account, R.string.setting_accountmanage + "|false", -1, null));

    this.settingDatas.add(new SettingData(-1, R.string.setting_share + "|true", -1, null));

    // The hint names the share method last chosen in ShareSelectActivity.
    this.settingDatas.add(new SettingData(R.drawable.setting_share, R.string.setting_share + "|false", -1, getShareSetting()));

    this.settingDatas.add(new SettingData(-1, R.string.setting_manage + "|true", -1, null));

    // The hint is null if the package lookup fails, and a null hint is hidden by setViewValue.
    this.settingDatas.add(new SettingData(R.drawable.setting_update, R.string.setting_update + "|false", -1, getCurrentVersionName()));

    this.settingDatas.add(new SettingData(R.drawable.setting_feedback, R.string.setting_feedback + "|false", R.drawable.arrow, null));

    this.settingDatas.add(new SettingData(R.drawable.setting_clear_cache, R.string.setting_clear_cache + "|false", -1, getCacheFileSize()));
  }

  private String getShareSetting()
  {
    // Used when the preference is absent or holds any other value.
    int id = R.string.setting_unselect_shatre;
    String result = PreferenceManager.getDefaultSharedPreferences(this).getString(ShareSelectActivity.SHARE, "");
    if (result.equals(ShareSelectActivity.SINA))
      id = R.string.sina;
    else if (result.equals(ShareSelectActivity.FRIEND))
      id = R.string.friend;
    else if (result.equals(ShareSelectActivity.FRIENDS)) {
      id = R.string.friends;
    }
    return getResources().getString(id);
  }

  private void setViewData() {
    this.datas.clear();
    for (SettingData settingData : this.settingDatas) {
      Map item = new HashMap();
      item.put(TITLE, settingData.getTitleResId());
      item.put(IMAGE, settingData.getImageResId());
      item.put(ARROW, settingData.getArrowResId());
      // The hint is a String or null; images and arrows are Integer resource ids, or -1.
      item.put(HINT, settingData.getAcessory());
      this.datas.add(item);
    }
    // Without this call the ListView would keep drawing the old rows after a rebuild.
    this.adapter.notifyDataSetChanged();
  }

  public boolean setViewValue(View view, Object data, String textRepresentation) {
    if (view instanceof ImageView) {
      if (view.getId() == R.id.imageView_readserviceitem_icon) {
        // -1 marks a row with no icon; INVISIBLE, unlike GONE, keeps the space the icon takes.
        if (data instanceof Integer && (Integer)data == -1) {
          view.setVisibility(View.INVISIBLE);
        } else {
          view.setVisibility(View.VISIBLE);
          ((ImageView)view).setImageResource((Integer)data);
        }
      } else if (view.getId() == R.id.imageView_arrow)
        if (data instanceof Integer && (Integer)data == -1)
          view.setVisibility(View.INVISIBLE);
        else
          view.setVisibility(View.VISIBLE);
    }
    else if (view instanceof TextView) {
      if (view.getId() == R.id.textView_readserviceitem_title) {
        // title is encoded as "<string resource id>|<is section header>"
        // The bar is wrapped in a character class because split takes a regex and a bare "|" would
        // split between every character. For example, "12|true" gives ["12", "true"].
        String[] splits = ((String)data).split("[|]");
        // Header rows get grey text and action rows black.
        if (Boolean.parseBoolean(splits[1]))
          ((TextView)view).setTextColor(Color.parseColor("#848484"));
        else {
          ((TextView)view).setTextColor(Color.parseColor("#000000"));
        }
        ((TextView)view).setText(this.resources.getString(Integer.parseInt(splits[0])));
      } else if (view.getId() == R.id.setting_hint) {
        // Null is sent for the header rows, the account row and the feedback row, and for the
        // version row when its lookup fails.
        if (data == null) {
          view.setVisibility(View.INVISIBLE);
        } else {
          view.setVisibility(View.VISIBLE);
          ((TextView)view).setText((String)data);
        }
      }return true;
    }return false;
  }

  public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
  {
    // Positions follow the order in setSettingDatas: 0, 2 and 4 are headers, 1 account, 3 share, 5
    // update, 6 feedback, 7 clear cache. A tap on the cache row at position 7 therefore opens the
    // confirmation dialog.
    switch (pos)
    {
    case 5:
      updateVersion();
      break;
    case 6:
      feedback();
      break;
    case 7:
      clearCache();
      break;
    case 1:
      startActivity(new Intent(this, ReaderCardManageActivity.class));
      // This screen closes once the reader card screen has been started.
      finish();
      break;
    case 3:
      // A tap on the share row starts the Oauth2 authorization flow with OauthorWebActivity.
      Oauth2.getInstance().authorize(this, OauthorWebActivity.class);
    case 2:
    case 4:
    }
  }

  private void updateVersion() {
    UpdateManager.getUpdateManager().checkAppUpdate(this, false);
  }

  private void feedback() {
    Intent intent = new Intent(this, FeedBackActivity.class);
    startActivity(intent);
  }

  private void clearCache() {
    showTips();
  }

  private void showTips() {
    new AlertDialog.Builder(this).setTitle("你确定要清除图片缓存吗?").setPositiveButton("确定", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which) {
        // The clear is started only on confirmation; the cancel button has no listener and just
        // closes the dialog.
        SettingActivity.this.clearAppCache(SettingActivity.this, SettingActivity.this.mHandler);
      }
    }).setNegativeButton("取消", null).show();
  }

  private String getCurrentVersionName() {
    String versionName = null;
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      // The text is the current_version string followed by the package's versionName.
      versionName = getResources().getString(R.string.current_version) + info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace(System.err);
    }return versionName;
  }

  /**
   * True when the device API level is at least versionCode. FROYO guards getExternalCacheDir, which
   * exists from API 8.
   */
  public static boolean isMethodsCompatible(int versionCode)
  {
    return Build.VERSION.SDK_INT >= versionCode;
  }

  /**
   * Total size of internal files, internal cache, the external cache (API 8+) and the pictures
   * folder on external storage that clearAppCache empties, when mounted. Shows "0KB" when the
   * total is 0.
   */
  private String getCacheFileSize()
  {
    String cacheSize = "0KB";

    long fileSize = 0L;
    File filesDir = getFilesDir();
    File cacheDir = getCacheDir();
    fileSize += FileUtils.getDirSize(filesDir);
    fileSize += FileUtils.getDirSize(cacheDir);

    if (isMethodsCompatible(Build.VERSION_CODES.FROYO)) {
      File externalCacheDir = getExternalCacheDir();

      fileSize += FileUtils.getDirSize(externalCacheDir);
    }
    if (checkSDCardMounted()) {
      File sdkCardDir = Environment.getExternalStorageDirectory();
      // This is the same folder that clearAppCache empties, so the size shown and the size cleared
      // cover the same places.
      File shlReaderCacheDirFile = new File(sdkCardDir.getAbsoluteFile() + "/SHLReader/");

      fileSize += FileUtils.getDirSize(shlReaderCacheDirFile);
    }
    if (fileSize > 0L) {
      cacheSize = FileUtils.formatFileSize(fileSize);
    }
    return cacheSize;
  }

  public static boolean checkSDCardMounted() {
    // A card mounted read-only reports a different state string, so it counts as not mounted here.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public void clearAppCache(final Activity activity, final Handler handler)
  {
    // The deletion runs off the main thread so that large folders do not block the UI; only the
    // Message returns to the handler.
    new Thread() {
      public void run() {
        Message msg = new Message();
        try {
          // Any exception thrown anywhere in the clear turns into FAILED, which brings up the
          // toast in mHandler.
          SettingActivity.this.clearAppCache();
          msg.what = IHandleStates.SUCCESS;
        } catch (Exception e) {
          e.printStackTrace();
          msg.what = IHandleStates.FAILED;
        }
        handler.sendMessage(msg);
      }
    }
    .start();
  }

  public void clearAppCache()
  {
    // Each folder gets its own timestamp, taken when its clear starts, so only files last modified
    // before that moment are removed.
    clearCacheFolder(getFilesDir(), System.currentTimeMillis());
    clearCacheFolder(getCacheDir(), System.currentTimeMillis());
    if (isMethodsCompatible(Build.VERSION_CODES.FROYO)) {
      clearCacheFolder(getExternalCacheDir(), System.currentTimeMillis());
    }

    if (checkSDCardMounted()) {
      File sdkCardDir = Environment.getExternalStorageDirectory();
      File shlReaderCacheDirFile = new File(sdkCardDir.getAbsoluteFile() + "/SHLReader/");
      clearCacheFolder(shlReaderCacheDirFile, System.currentTimeMillis());
    }
  }

  public int clearCacheFolder(File dir, long curTime) {
    int deletedFiles = 0;
    // A null or non-directory input returns 0 without touching the disk.
    if (dir != null && dir.isDirectory())
      try {
        // If listFiles returns null, the loop throws, the catch below logs it, and the count so
        // far is returned.
        for (File child : dir.listFiles()) {
          if (child.isDirectory()) {
            // The subdirectory is emptied first, because File.delete removes only empty
            // directories.
            deletedFiles += clearCacheFolder(child, curTime);
          }

          // A subdirectory that the recursive call already removed makes delete return false here,
          // so removed directories are not counted; only files are.
          if (child.lastModified() < curTime && 
            child.delete()) {
            deletedFiles++;
          }

        }
        // Also tries to remove the folder passed in; this succeeds only if every child was
        // deleted.
        dir.delete();
        return deletedFiles;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    return deletedFiles;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // An OK result from any started activity closes this screen as well.
    switch (resultCode) {
    case RESULT_OK:
      finish();
      break;
    }
  }
}
