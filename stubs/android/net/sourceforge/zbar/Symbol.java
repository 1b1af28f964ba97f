/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), a native library that is not to
 * be had. One decoded barcode or QR code.
 */
package net.sourceforge.zbar;

public class Symbol {

	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	/** The decoded text. */
	public String getData() {
		return data;
	}
}
