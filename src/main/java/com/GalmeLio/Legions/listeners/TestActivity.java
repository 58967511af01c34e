/*
 * Activity that only sets R.layout.main as its content view.
 */
package com.GalmeLio.Legions.listeners;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

}
