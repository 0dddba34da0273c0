/*
 * Shows the about screen: onCreate only inflates the about layout, which holds the app's name,
 * version and purpose texts.
 */
package com.solvirio.android.testscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * This activity shows the name, version and purpose of the app.
 * 
 */
public class AboutActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
	}
}
