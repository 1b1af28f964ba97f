/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), a native library that is not to
 * be had. A camera frame: its size, the rectangle to scan and the pixels. Only the "Y800" format
 * (8-bit grey, the luminance plane a camera preview frame begins with) is read.
 */
package net.sourceforge.zbar;

public class Image {

	final int width;
	final int height;
	int cropX;
	int cropY;
	int cropWidth;
	int cropHeight;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		setCrop(0, 0, width, height);
	}

	public void setCrop(int x, int y, int w, int h) {
		cropX = x;
		cropY = y;
		cropWidth = w;
		cropHeight = h;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
