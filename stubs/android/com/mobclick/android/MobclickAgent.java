/*
 * Stand-in for the usage-statistics SDK (com.mobclick.android), which is not to be had.
 * It records nothing and sends nothing; the screens call it on resume and pause.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
