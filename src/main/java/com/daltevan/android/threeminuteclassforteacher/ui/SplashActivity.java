/*
 * Splash screen: shows first_pic as the window background and runs SplashJumpRunnable after 2000
 * ms; the empty onBackPressed keeps back from closing it during the wait.
 */
package com.daltevan.android.threeminuteclassforteacher.ui;

import android.os.Bundle;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.R;

import unnamed.SplashJumpRunnable;

public class SplashActivity extends GeneralActivityParent {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(R.drawable.first_pic);
		
		runDelayed(jumpTask, 2000);
	}
	
	Runnable jumpTask = new SplashJumpRunnable(this);
	
	@Override
	public void onBackPressed() {
	}
}
