/*
 * Hosts two fragments in R.id.fragment_layout: GrabDragonIconFragment first, and
 * RecordMainFragment after the title's right button is tapped. showingRecord, the right button's
 * visibility and the title text change together, so back from the record view restores the icon
 * view before the activity itself closes. An intent with clear_type 4 makes initViews ask
 * PushMessageService to clear cached data. Each onResume hands a pending AppState.intentFromFlag
 * of 1 or 2 to the icon fragment's taskListener.
 */
package com.daltevan.android.threeminuteclassforteacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordMainFragment;

import unnamed.Logger;
import unnamed.AppState;

public class GrabDragonAndRecondAct extends CheckUserLoginStatusAct implements View.OnClickListener {
	@ViewInject(id = R.id.title_right_first_image_button)
	private ImageButton titleRightButton;
	@ViewInject(id = R.id.title_back_layer)
	private LinearLayout titleBackLayer;
	@ViewInject(id = R.id.title_left_textview)
	private TextView titleLeftText;
	private GrabDragonIconFragment iconFragment;
	private RecordMainFragment recordFragment;
	/**
	 * True while the record fragment is shown; onBackPressed uses it to return to the icon
	 * fragment before leaving.
	 */
	private boolean showingRecord = false;
	private int pendingFlag = 0;
	
	@Override
	public final void initViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.grab_dragon_and_record_layout);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, so the cache is cleared only when a caller asks
		// for type 4.
		int clearType = intent.getIntExtra("clear_type", 0);
		if (clearType == 4) {
		    // 清除缓存数据
            Intent pushService = new Intent(this, PushMessageService.class);
            pushService.putExtra("event", "clear_cache_data");
            pushService.putExtra("clear_type", 4);
            startService(pushService);
		}
		
		// Both fragments are created once here and reused by every later switch.
		iconFragment = new GrabDragonIconFragment();
		recordFragment = new RecordMainFragment();
		if (findViewById(R.id.fragment_layout) != null) {
			switchFragment(iconFragment);
		}
		
		titleRightButton.setVisibility(View.VISIBLE);
		titleLeftText.setVisibility(View.VISIBLE);
		titleLeftText.setText(getString(R.string.main_uploading_answer));
		titleBackLayer.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
	}
	
	private void switchFragment(Fragment fragment) {
		FragmentManager fragmentMgr = getSupportFragmentManager();
		// replace drops whichever fragment is present; since nothing is added to the back stack,
		// going back is handled by onBackPressed.
		fragmentMgr.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.fragment_layout, fragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layer:
			this.onBackPressed();
			break;
		case R.id.title_right_first_image_button:
			titleRightButton.setVisibility(View.GONE);
			titleLeftText.setText(getString(R.string.main_uploading_answer_record));
			showingRecord = true;
			switchFragment(recordFragment);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (showingRecord) {
			titleRightButton.setVisibility(View.VISIBLE);
			titleLeftText.setText(getString(R.string.main_uploading_answer));
			showingRecord = false;
			switchFragment(iconFragment);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		pendingFlag = AppState.intentFromFlag;
		Logger.warn(getClass(), "error with intentFromFlag >>> " + pendingFlag);
		// Only flags 1 and 2 are consumed. The shared flag is reset before the listener call so a
		// later resume does not deliver it again, and iconFragment.taskListener must already be
		// set; other values stay in AppState.
		if (AppState.intentFromFlag == 1) {
			AppState.intentFromFlag = 0;
			iconFragment.taskListener.onIntentFromFlag(pendingFlag);
		} else if (AppState.intentFromFlag == 2) {
			AppState.intentFromFlag = 0;
			iconFragment.taskListener.onIntentFromFlag(pendingFlag);
		}
		
		pendingFlag = 0;
		
		super.onResume();
	}
}
