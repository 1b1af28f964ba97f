/*
 * Stand-in for the Maps add-on (com.google.android.maps), a map renderer that is not to be had.
 * A layer of a MapView; this stand-in draws nothing.
 */
package com.google.android.maps;

public abstract class Overlay {
}
