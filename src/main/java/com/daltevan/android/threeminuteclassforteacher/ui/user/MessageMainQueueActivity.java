/*
 * Shows a list of error-question records in a ListView, backed by the records list that the
 * adapter receives. When launched with clear_type 1 or 2, it first asks PushMessageService to
 * clear cached data of that type. onCreate starts a background HandlerThread, attaches
 * workerHandler to its looper, and sends message 14 with arg1 1 to the main-thread handler to
 * start the work. The loadingMessages flag and the views are reached through the static accessors.
 * Pressing back returns the record count to the caller, and onDestroy stops the background thread.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.ui.GrabDragonAndRecondAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.ErrorQuestionManager;
import unnamed.ErrorRecordAdapter;
import unnamed.ItemActionListener;
import unnamed.QueueItemClickListener;
import unnamed.QueueLoadHandler;
import unnamed.QueueMessageHandler;

public class MessageMainQueueActivity extends GeneralActivityParent{
	
	@ViewInject(id=R.id.title_back_view_id)
	private ImageView backButton;
	@ViewInject(id=R.id.title_left_textview)
	private TextView titleText;
	@ViewInject(id=R.id.message_listview_id)
	private ListView messageList;
	
	private TextView emptyText;
	private TextView hintText;
	
	private ErrorQuestionManager messageManager;
	private ErrorRecordAdapter messageAdapter;
	
	private Context activityContext;
	
	/**
	 * One list instance, shared with the adapter and exposed through getRecords; onRestart hands
	 * it to the adapter again.
	 */
	private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
	
	protected int pageIndex = 0;
	/**
	 * Set and read only through setLoadingMessages and isLoadingMessages.
	 */
	private boolean loadingMessages = false;
	/**
	 * Created with the object but started in onCreate and quit in onDestroy, so it runs only while
	 * the activity exists.
	 */
	protected HandlerThread taskThread = new HandlerThread("task_thread");
	@SuppressLint("HandlerLeak")
	private Handler handler = new QueueMessageHandler(this);
	public QueueLoadHandler workerHandler;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_listview_layout);
		
		this.activityContext = this;

		Intent intent=this.getIntent();
		// 0 is the default when the extra is missing; only the values 1 and 2 trigger a cache
		// clear.
		int clearCacheType=intent.getIntExtra("clear_type", 0);
		
		if(clearCacheType == 1  || clearCacheType == 2){
			Intent serviceIntent = new Intent(MessageMainQueueActivity.this, PushMessageService.class);
			serviceIntent.putExtra("event", "clear_cache_data");
			serviceIntent.putExtra("clear_type", clearCacheType);
			startService(serviceIntent);
		}
		
		this.backButton = (ImageView) this.findViewById(R.id.title_back_view_id);
		
		this.messageList = (ListView)this.findViewById(R.id.message_listview_id);
		this.messageAdapter = new ErrorRecordAdapter(this.activityContext, records, messageListener);
		this.messageList.setAdapter(this.messageAdapter);
		this.emptyText = (TextView) this.findViewById(R.id.message_listview_viewpager_list_none_text);
		
		// hintText and titleText both resolve to the title view, so the message title set a few
		// lines down replaces the hint text set here.
		this.hintText =(TextView)this.findViewById(R.id.title_left_textview);
		this.hintText.setText(R.string.promote_no_push_question_data);
		this.backButton.setOnClickListener(new BackClickListener(this));
		
		this.titleText = (TextView) this.findViewById(R.id.title_left_textview);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.message_title_text);
		
		messageManager =  ErrorQuestionManager.getInstance();
		
		// The thread must be started before getLooper is called. Otherwise getLooper has no
		// running thread and returns null.
		taskThread.start();
		this.workerHandler = new QueueLoadHandler(this, taskThread.getLooper());
		// The message is queued, not handled at once, so the handler receives it after onCreate
		// has returned.
		Message.obtain(this.handler, 14, 1, 0).sendToTarget();
	}
	
	
	public ItemActionListener messageListener = new QueueItemClickListener(this);

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		final Intent intent = new Intent(this, GrabDragonAndRecondAct.class);
		// Returns the record count to the caller under extras_back_datas; 0 when the list is
		// empty.
		intent.putExtra("extras_back_datas", this.records.isEmpty() ? 0 : this.records.size());
		
		setResult(Activity.RESULT_OK, intent);
		
		super.onBackPressed();
	}
	
	protected void onRestart() {
		// Gives the adapter the current list and redraws it. With no records, the empty text
		// replaces the list.
		messageAdapter.setRecords(this.records);
		messageAdapter.notifyDataSetChanged();
		if (this.records.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			messageList.setVisibility(View.GONE);
		}
		super.onRestart();
	};

	@Override
	protected void onDestroy() {
		// quit stops the looper and drops any messages still waiting in it.
		taskThread.quit();
		super.onDestroy();
	}

	public static ErrorQuestionManager getMessageManager(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.messageManager;
	}

	public static boolean setLoadingMessages(
			MessageMainQueueActivity messageMainActivity, boolean b) {
		messageMainActivity.loadingMessages = b;
		return b;
	}

	public static List<ErrorQuestionEnhancementRecord> getRecords(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.records;
	}

	public static Handler getHandler(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.handler;
	}

	public static boolean isLoadingMessages(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.loadingMessages;
	}


	public static TextView getEmptyText(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.emptyText;
	}


	public static ListView getMessageList(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.messageList;
	}


	public static ErrorRecordAdapter getMessageAdapter(
			MessageMainQueueActivity messageMainActivity) {
		return messageMainActivity.messageAdapter;
	}
	

	
}
