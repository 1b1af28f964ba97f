/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), a native library that is not to
 * be had. The configuration names the scanner is given.
 */
package net.sourceforge.zbar;

public class Config {

	/** Scan every n-th pixel column. */
	public static final int X_DENSITY = 1;
	/** Scan every n-th pixel row. */
	public static final int Y_DENSITY = 2;
}
