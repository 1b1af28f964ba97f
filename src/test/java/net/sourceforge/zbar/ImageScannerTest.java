package net.sourceforge.zbar;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Arrays;

import org.junit.Test;

/** The scan job rests on this: a camera frame holding a barcode decodes to its digits. */
public class ImageScannerTest {

	@Test
	public void decodesEan13InTheCropOfAFrame() {
		int width = 640, height = 480;
		byte[] frame = new byte[width * height * 3 / 2]; // NV21: luminance plane first
		Arrays.fill(frame, (byte) 0xff);
		BitMatrix code = new EAN13Writer().encode("9780306406157", BarcodeFormat.EAN_13, 280, 160);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frame[(160 + y) * width + 180 + x] = 0;
				}
			}
		}
		ImageScanner scanner = new ImageScanner();
		// As CaptureActivity crops: the middle half of the width, full height.
		Image image = new Image(width, height, "Y800");
		image.setCrop(width / 4, 0, width / 2, height);
		image.setData(frame);
		assertEquals(1, scanner.scanImage(image));
		assertEquals("9780306406157", scanner.getResults().iterator().next().getData());

		Arrays.fill(frame, (byte) 0xff);
		assertEquals(0, scanner.scanImage(image));
		assertEquals(0, scanner.getResults().size());
	}
}
