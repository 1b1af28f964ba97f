package com.garvolix.lib.barcodescan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that only runs the base creation step and sets no layout.
 */
public class BarcodeScanLibActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);   
    }
}
