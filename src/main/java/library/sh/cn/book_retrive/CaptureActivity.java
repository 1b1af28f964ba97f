/*
 * Runs a live camera preview, feeds each frame to a ZBar ImageScanner, and sends the decoded text
 * to another screen. onCreate opens the camera, picks the widest supported preview size, and
 * passes previewCb and autoFocusCB to CameraPreview; autoFocusCB then re-arms doAutoFocus once a
 * second while previewing is true. When a frame yields symbols, processScanResults stops the
 * preview, releases the camera and branches on the text. JSON holding SLPIC opens
 * ShowImageActivity, JSON holding SLURL opens a browser, text with a newline is matched to a
 * branch library by ID, and anything else is searched as an ISBN in BrListActivity.
 */
package library.sh.cn.book_retrive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobclick.android.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.branchlib_nav.BranchlibDetailActivity;
import library.sh.cn.branchlib_nav.LibIDInfo;
import library.sh.cn.web.query.result.LibItem;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条形码扫描类
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;

    Button cancelBtn;

    ImageScanner scanner;

    /**
     * Guards doAutoFocus. It is cleared before the camera stops so a pending focus request does
     * not reach a stopped or released camera.
     */
    private boolean previewing = true;
    private LinearLayout cameraPreview;

    static {
        // Runs once when the class loads, so the native library is loaded before any scanner is
        // created.
        System.loadLibrary("iconv");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_scan);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        autoFocusHandler = new Handler();
        mCamera = getCameraInstance();

        /* Instance barcode scanner */
        scanner = new ImageScanner();
        // Density 3 makes ZBar scan every third pixel line in each direction instead of every
        // line.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        scanner.enableCache(true);
        // If the camera could not be opened, no preview is added and the screen shows only the
        // cancel button and the moving line.
        if (mCamera != null) {
            List<Size> cameraSize = mCamera.getParameters()
                    .getSupportedPreviewSizes();
            if (cameraSize != null && cameraSize.size() > 0) {
                int sizehieght;
                int sizewidth;
                int[] widths = new int[cameraSize.size()];
                // Maps width to height. For sizes 640x480, 1280x720 and 1280x960, the sorted
                // widths end in 1280, and the height used is whichever 1280 entry came last in the
                // list.
                Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                for (int i = 0; i < cameraSize.size(); i++) {
                    Size size = cameraSize.get(i);
                    sizehieght = size.height;
                    sizewidth = size.width;
                    widths[i] = sizewidth;
                    map.put(sizewidth, sizehieght);
                }
                Arrays.sort(widths);
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewSize(
                        widths[widths.length - 1],
                        map.get(widths[widths.length - 1]));
                mCamera.setParameters(parameters);
            }
            mPreview = new CameraPreview(this, mCamera, previewCb,
                    autoFocusCB);
            cameraPreview = (LinearLayout) findViewById(R.id.cameraPreview);
            cameraPreview.addView(mPreview);
        }
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.capture_move_line);
        // Moves the scan line from the top of its parent to the bottom over 3 seconds, then back,
        // with no end.
        Animation mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        imageView.setAnimation(mAnimation);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /** 页面回收时 */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        releaseCamera();
        // Finishing in onPause means the scanner never resumes; a new scan needs a new launch.
        finish();

    }

    /** A safe way to get an instance of the Camera object. */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            // Returns null when Camera.open throws, for example when another app holds the camera.
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared and the preview stopped before release, and mCamera is set
            // to null so later calls are no-ops.
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            if (cameraPreview != null) {
                cameraPreview.removeView(mPreview);
            }
        }
    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    PreviewCallback previewCb = new PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Size size = parameters.getPreviewSize();

            if (size != null) {
                Image barcode = new Image(size.width, size.height, "Y800");
                // Scans only the middle half of each frame's width at full height. On a 640-wide
                // frame that is x 160 to 480.
                barcode.setCrop(size.width / 4, 0, size.width / 2, size.height);
                barcode.setData(data);

                int result = scanner.scanImage(barcode);

                // scanImage returns the number of symbols found, so any nonzero value means at
                // least one symbol was decoded.
                if (result != 0) {
                    processScanResults();
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    AutoFocusCallback autoFocusCB = new AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus pass schedules the next one 1000 ms later, which keeps the lens
            // refocusing.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    /** 扫描得到结果 */
    private void processScanResults() {
        // Stopping the frame callback first means no new frame can change the scanner's results
        // while they are read.
        previewing = false;
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        SymbolSet syms = scanner.getResults();
        for (Symbol sym : syms) {
            // Every symbol in the set is dispatched. The first pass releases the camera, and later
            // passes find mCamera null and skip it.
            releaseCamera();
            String content = sym.getData();
            // Only a substring test is made. If the text is not valid JSON, or has no such key,
            // the JSONException is printed and nothing opens.
            if (content.contains("SLPIC")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String pathString = (String) jsonObject.get("SLPIC");
                    if (pathString != null && !pathString.equals("")) {
                        Intent intent = new Intent(this, ShowImageActivity.class);
                        intent.putExtra("pathString", pathString);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (content.contains("SLURL")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String url = (String) jsonObject.get("SLURL");
                    Intent it = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // Targets the stock browser activity by class name; where it is not installed,
                    // the system chooses.
                    it.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    if (it.resolveActivityInfo(getPackageManager(), 0) == null) {
                        it.setComponent(null);
                    }
                    startActivity(it);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String datas = sym.getData();
				/*
				 * 如果datas内部包含换行符,则认为扫描到的是分馆二维码
				 */
                if (datas.contains("\n") && datas.lastIndexOf("\n") != -1) {
                    LibItem mLibItem = null;
                    // split drops trailing empty strings, so text ending in a newline uses its
                    // last non-empty line.
                    String[] parts = datas.split("\n");
                    // Drops the first 23 characters of the last line, or the whole line if it is
                    // shorter. A 30-character line leaves its last 7 characters as the id.
                    String id = parts[parts.length - 1].substring(Math.min(23, parts[parts.length - 1].length()));
                    // A linear scan in which later matches overwrite earlier ones, so the last
                    // matching entry wins. With no match nothing opens, but the activity still
                    // finishes.
                    for (int i = 0; i < LibIDInfo.getInstance().libitemlist
                            .size(); i++) {
                        if (LibIDInfo.getInstance().libitemlist.get(i).mLibID
                                .equals(id)) {
                            mLibItem = LibIDInfo.getInstance().libitemlist
                                    .get(i);
                        }
                    }
                    if (mLibItem != null) {
                        Intent i = new Intent(this,
                                BranchlibDetailActivity.class);
                        i.putExtra(BranchlibDetailActivity.INTENT_KEY_BRANCHLIBDETAIL, mLibItem);
                        startActivity(i);
                    }
                } else { // 扫描到的是一维条形码
                    // Builds the same extras that BrListActivity reads: an "ISBN" tag and the raw
                    // barcode text as the keyword.
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ISBN");
                    bundle.putString("keyword", datas);

                    Intent intent = new Intent(this, BrListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            finish();
        }
    }

    /**
     * Returns the trimmed text after the first colon on the third line, or an empty string if
     * either part is missing. "a\nb\nUID: 42" gives "42", and "a\nb\nx:y:z" gives "y".
     */
    private String parseUID(String content) {
        String[] spliteResult1 = content.split("\\n");
        String spliteLine = "";
        if (spliteResult1.length > 2) {
            spliteLine = spliteResult1[2];
        }
        String[] spliteResult2 = spliteLine.split(":");
        String spliteLine2 = "";
        if (spliteResult2.length > 1) {
            spliteLine2 = spliteResult2[1];
        }
        return spliteLine2.trim();
    }

    /**
     * Finishing triggers onPause, which releases the camera.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                finish();
            }
            break;
        }

    }
}
