/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), a native library that is not to
 * be had. Scanning is handed on to ZXing (com.google.zxing:core): the crop of the frame's
 * luminance plane is decoded with MultiFormatReader, trying harder, so a frame holding a 1D
 * barcode or a QR code really decodes. ZXing picks its own scan lines, so the density settings
 * are not used, and each frame is scanned on its own (no result cache).
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {

	private final MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

	public ImageScanner() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	public void setConfig(int symbology, int config, int value) {
	}

	public void enableCache(boolean enable) {
	}

	/** Returns the number of symbols found: 0 when there is none. */
	public int scanImage(Image image) {
		List<Symbol> found = new ArrayList<Symbol>();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data,
				image.width, image.height, image.cropX, image.cropY,
				image.cropWidth, image.cropHeight, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			found = Collections.singletonList(new Symbol(result.getText()));
		} catch (ReaderException e) {
			// nothing readable in this frame
		} finally {
			reader.reset();
		}
		results = new SymbolSet(found);
		return found.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
