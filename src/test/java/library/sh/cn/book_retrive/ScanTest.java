/*
 * Checks what the scan screen does with each kind of code by feeding the camera one preview frame
 * that holds it. scanner opens the scan screen from the search screen, and qr or ZXing's EAN-13
 * writer draws a code. show sizes the preview surface and paints the code dark on a bright frame
 * before handing it to the screen's camera callback. Each test then follows where the decoded text
 * leads: a search, a branch library, a picture or a web link.
 */
package library.sh.cn.book_retrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import library.sh.cn.R;
import library.sh.cn.branchlib_nav.BranchlibDetailActivity;
import library.sh.cn.branchlib_nav.BranchlibNavActivity;
import library.sh.cn.branchlib_nav.LibIDInfo;
import library.sh.cn.web.query.result.LibItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the scan button's camera screen and what each kind of code opens. */
public class ScanTest extends BookTestBase {
	/**
	 * The frame is built at this size, and the surface is reported at the same size.
	 */
	private static final int W = 640, H = 480; // the camera's preview size

	@Test
	public void isbnBarcodeOpensTheSearchForIt() throws Exception {
		CaptureActivity c = scanner();
		// An EAN-13 barcode of the ISBN, 300 by 120 pixels.
		show(c, new EAN13Writer().encode("9787532001378", BarcodeFormat.EAN_13, 300, 120));
		assertTrue(c.isFinishing());
		final BrListActivity list = next(c, BrListActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(list, R.id.textView2_brlist).length() > 0;
			}
		});
		ListView lv = (ListView) list.findViewById(R.id.list);
		assertEquals(1, lv.getAdapter().getCount());
		// The single result is the record with that ISBN.
		assertEquals("9787532001378", ((library.sh.cn.web.query.result.Query) lv.getAdapter().getItem(0)).mISBN);
	}

	@Test
	public void branchQrCodeOpensThatLibraryOnceBranchesAreLoaded() throws Exception {
		// %-23s pads the label to 23 characters, so the id xh follows the padding on the second
		// line.
		String code = "Xuhui District Library\n" + String.format("%-23s", "Library ID:") + "xh";
		// An empty branch list, so the first scan has no library to match.
		LibIDInfo.getInstance().libitemlist = new ArrayList<LibItem>();
		CaptureActivity c = scanner();
		show(c, qr(code));
		assertTrue(c.isFinishing());
		// With no branches loaded, the scan only closes the screen and starts nothing.
		assertNull(shadowOf(c).getNextStartedActivity());

		// The branch screen loads the branch list that the second scan is matched against.
		start(BranchlibNavActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !LibIDInfo.getInstance().libitemlist.isEmpty();
			}
		});
		c = scanner();
		show(c, qr(code));
		BranchlibDetailActivity lib = next(c, BranchlibDetailActivity.class);
		assertEquals("徐汇区图书馆", text(lib, R.id.tv_branchlibdetail_name));

		// a code of two short lines names no library
		c = scanner();
		show(c, qr("Xuhui\nxh"));
		assertTrue(c.isFinishing());
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void pictureCodeShowsThePictureAndSavesIt() throws Exception {
		CaptureActivity c = scanner();
		// A JSON code whose SLPIC value is the address of a picture on the replacement server.
		show(c, qr("{\"SLPIC\":\"" + sServer.baseUrl() + "/images/poster-01.png\"}"));
		final ShowImageActivity s = next(c, ShowImageActivity.class);
		final ImageView picture = (ImageView) s.findViewById(R.id.captureImageview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		clickTitle(s, R.id.titlebar_rightview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.isFinishing();
			}
		});
		// the folder is fixed when the class loads, so it is read off the toast
		String shown = ShadowToast.getTextOfLatestToast();
		// Everything after the first colon of the toast is the folder path.
		String folder = shown.substring(shown.indexOf(':') + 1);
		assertTrue(shown, folder.startsWith("/") && folder.endsWith("/SHLReader"));
		// The picture was written there under its own file name.
		assertTrue(new File(folder, "poster-01.png").length() > 0);
	}

	@Test
	public void linkCodeOpensTheLinkAndCancelCloses() throws Exception {
		// the device's browser is not the old stock one, and starting what no activity takes fails
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		// Registers a browser that takes http VIEW intents. checkActivities(true) then makes
		// starting an intent that no activity takes throw, so the link's intent must resolve.
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		CaptureActivity c = scanner();
		show(c, qr("{\"SLURL\":\"http://www.library.sh.cn/\"}"));
		Intent link = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.library.sh.cn/", link.getDataString());

		c = scanner();
		click(c, R.id.cancel_btn);
		assertTrue(c.isFinishing());
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	private static CaptureActivity scanner() {
		BookRetriveActivity a = start(BookRetriveActivity.class);
		click(a, R.id.imageButton_scan);
		return next(a, CaptureActivity.class);
	}

	private static BitMatrix qr(String text) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
	}

	/** The preview's surface gets its size, and the camera hands one frame holding the code. */
	private static void show(CaptureActivity c, BitMatrix code) {
		SurfaceView preview = (SurfaceView) ((ViewGroup) c.findViewById(R.id.cameraPreview)).getChildAt(0);
		((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, W, H);
		// Sized as a 4:2:0 frame: a W by H brightness plane plus half as much again for colour,
		// 640 * 480 * 3 / 2 = 460800 bytes.
		byte[] frame = new byte[W * H * 3 / 2];
		// Filling with 255 makes every pixel bright, so only the code's set modules will be dark.
		Arrays.fill(frame, (byte) 255);
		// Centres the code. A 240 square QR gives left 200 and top 120, and the 300 by 120 barcode
		// gives left 170 and top 180.
		int left = (W - code.getWidth()) / 2, top = (H - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Only the brightness plane is written, at row top + y and column left + x.
					frame[(top + y) * W + left + x] = 0;
				}
			}
		}
		// The screen's open camera, read from its private field, is the one that receives the
		// frame.
		Camera camera = ReflectionHelpers.getField(c, "mCamera");
		assertNotNull(camera);
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
