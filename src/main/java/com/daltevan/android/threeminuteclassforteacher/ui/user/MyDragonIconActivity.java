/*
 * Shows the teacher's coin summary in four text views: today, all, error-question and
 * system-clean. onCreate looks up the views, starts a background HandlerThread, builds
 * workerHandler on its looper and sends message 14 with arg1 1 to the main-thread handler. The
 * loaded GrabDragonNine record, the loading flag and the text views are read and written through
 * the static accessors. onDestroy quits the thread. Only the back button has an action in onClick.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.GrabDragonNine;

import unnamed.DragonIconHandler;
import unnamed.DragonIconLoadHandler;
import unnamed.ErrorQuestionManager;

public class MyDragonIconActivity extends GeneralActivityParent implements View.OnClickListener{
	
	private ImageView backButton;
	private TextView titleLeftText;
	/**
	 * Starts as null and is filled through setDragonRecord; read back with getDragonRecord.
	 */
	private GrabDragonNine dragonRecord = null;
	
	private TextView todayMoneyText;
	private TextView allCoinText;
	private TextView errorQuestionCoinText;
	private TextView systemCleanCoinText;
	
	private ErrorQuestionManager messageManager;
	
	protected int pageIndex = 0;
	/**
	 * Changed only through setLoading and read through isLoading.
	 */
	private boolean loading = false;

	/**
	 * Started in onCreate before workerHandler is built on its looper, and quit in onDestroy.
	 */
	protected HandlerThread taskThread = new HandlerThread("task_thread");
	@SuppressLint("HandlerLeak")
	private Handler handler = new DragonIconHandler(this);
	public DragonIconLoadHandler workerHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_dragon_icon_view);
		this.backButton = (ImageView)this.findViewById(R.id.title_back_view_id);
		this.backButton.setOnClickListener(this);
		
		titleLeftText = (TextView)this.findViewById(R.id.title_left_textview);
		this.titleLeftText.setVisibility(View.VISIBLE);
		this.titleLeftText.setText(R.string.my_dragon_icon_view_title);
		// The title is also registered for clicks, but onClick ignores any id other than the back
		// view.
		this.titleLeftText.setOnClickListener(this);
		
		this.todayMoneyText = (TextView)this.findViewById(R.id.my_dragon_icon_today_money);
		this.allCoinText = (TextView)this.findViewById(R.id.my_dragon_icon_all_coin_textview);
		this.errorQuestionCoinText = (TextView)this.findViewById(R.id.my_dragon_icon_error_question_coin_textview);
		this.systemCleanCoinText = (TextView)this.findViewById(R.id.my_dragon_icon_system_clean_coin_textview);
		messageManager =  ErrorQuestionManager.getInstance();
		taskThread.start();
		this.workerHandler = new DragonIconLoadHandler(this, taskThread.getLooper());
		// Queued to the main-thread handler, so it is handled after onCreate returns, when all the
		// fields above are set.
		Message.obtain(this.handler, 14, 1, 0).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper drops any work still queued on the background thread.
		taskThread.quit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_view_id:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the record it was given.
	 */
	public static GrabDragonNine setDragonRecord(
			MyDragonIconActivity myDragonIconActivity,
			GrabDragonNine grabDragonNines) {
		myDragonIconActivity.dragonRecord = grabDragonNines;
		return grabDragonNines;
	}

	public static ErrorQuestionManager getMessageManager(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.messageManager;
	}

	public static boolean setLoading(
			MyDragonIconActivity myDragonIconActivity, boolean b) {
		myDragonIconActivity.loading = b;
		return b;
	}

	public static GrabDragonNine getDragonRecord(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.dragonRecord;
	}

	public static Handler getHandler(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.handler;
	}

	public static boolean isLoading(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.loading;
	}

	public static TextView getTodayMoneyText(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.todayMoneyText;
	}

	public static TextView getAllCoinText(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.allCoinText;
	}

	public static TextView getErrorQuestionCoinText(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.errorQuestionCoinText;
	}

	public static TextView getSystemCleanCoinText(
			MyDragonIconActivity myDragonIconActivity) {
		return myDragonIconActivity.systemCleanCoinText;
	}

}
