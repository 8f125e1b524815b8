/*
 * Lists the upload tasks still waiting to be sent for the student whose id comes in the intent.
 * Startup builds the layout, reads network availability and the student id, starts
 * LoadUploadTasksTask to fill unuploadTasks for the TaskListAdapter, and registers a connectivity
 * receiver. Helper handlers, listeners and runnables change its state through the static
 * accessors. Going back returns RESULT_OK with the size of unuploadTasks as
 * "unupload_question_count", which the list fragment reads for request code 1.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.ArrayList;

import unnamed.LoadUploadTasksTask;
import unnamed.MessageCenter;
import unnamed.MessageListener;
import unnamed.NetworkUtil;
import unnamed.TaskListAdapter;
import unnamed.WaitUploadBarAnimator;
import unnamed.WaitUploadHandler;
import unnamed.WaitUploadReceiver;
import unnamed.WaitUploadTaskListener;

public class WaitUploadAct extends CheckUserLoginStatusAct implements View.OnClickListener
{

    private Context context;
    private LinearLayout titleBackLayer;
    private TextView titleText;
    private LinearLayout animationLayout;
    private RelativeLayout unuploadNumLayout;
    private TextView unuploadNumText;
    private LinearLayout uploadOverLayout;
    /**
     * Set from network availability at startup; clearPicEnabled can only turn it off.
     */
    private boolean picEnabled;
    /**
     * Defaults to 0 when the caller sends no student id.
     */
    private long studentId;

    private MessageCenter taskManager;
    private TaskListAdapter adapter;
    private ListView listView;

    /**
     * This list is passed to the adapter, and its size is what onBackPressed returns.
     */
    private ArrayList<RequestTask> unuploadTasks = new ArrayList<RequestTask>();

    private BroadcastReceiver connectivityReceiver;

    private MessageListener uploadListener = new WaitUploadTaskListener(this);
    /**
     * Public so that the helper classes built with this activity can post to it.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new WaitUploadHandler(this);

    Runnable reloadTask = new WaitUploadBarAnimator(this);

    @Override
    public final void initViews(Bundle savedInstanceState)
    {
        // The private initViews runs twice, the second time after studentId is read, and each run
        // sets the content view again and builds a new adapter over unuploadTasks.
        context = this;
        initViews();
        picEnabled = NetworkUtil.isNetworkAvailable();
        taskManager = MessageCenter.getInstance(this);
        studentId = getIntent().getLongExtra("student_id", 0L);
        initViews();
        // studentId and taskManager are assigned before the load task starts.
        new LoadUploadTasksTask(this).execute(new Void[] {});
        connectivityReceiver = new WaitUploadReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onBackPressed()
    {
        Intent data = new Intent();
        // Both the system back key and the title back button end here, so both return the current
        // task count.
        data.putExtra("unupload_question_count", unuploadTasks.size());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the listener from queue 1 and then unregisters the receiver registered at
        // startup.
        MessageCenter.getInstance(this).removeListener(1, uploadListener);
        if (connectivityReceiver != null)
        {
            unregisterReceiver(connectivityReceiver);
        }
    }

    private void initViews()
    {
        // Reloads the layout and looks up every view again, so calling it more than once replaces
        // the earlier views.
        setContentView(R.layout.wait_upload_layout);
        titleBackLayer = (LinearLayout) findViewById(R.id.title_back_layer);
        titleBackLayer.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_left_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.unupload_record_count);
        animationLayout = (LinearLayout) findViewById(R.id.error_subject_list_animation_ll);
        unuploadNumLayout = (RelativeLayout) findViewById(R.id.unupload_list_num_rl);
        unuploadNumText = (TextView) findViewById(R.id.unupload_list_num_tv);
        uploadOverLayout = (LinearLayout) findViewById(R.id.unupload_pic_questions_over_ll);
        listView = (ListView) findViewById(R.id.question_task_list_listview);
        adapter = new TaskListAdapter(context, unuploadTasks);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_layer:
                // The title bar's back area goes through onBackPressed so that the result is set
                // before finishing.
                onBackPressed();

                break;
            default:
                break;
        }
    }

    /**
     * Accessors for the helper classes; clearPicEnabled can only set the flag to false.
     */
    public static TaskListAdapter getAdapter(WaitUploadAct act) { return act.adapter; }
    public static LinearLayout getAnimationLayout(WaitUploadAct act) { return act.animationLayout; }
    public static ListView getListView(WaitUploadAct act) { return act.listView; }
    public static long getStudentId(WaitUploadAct act) { return act.studentId; }
    public static MessageCenter getTaskManager(WaitUploadAct act) { return act.taskManager; }
    public static RelativeLayout getUnuploadNumLayout(WaitUploadAct act) { return act.unuploadNumLayout; }
    public static TextView getUnuploadNumText(WaitUploadAct act) { return act.unuploadNumText; }
    public static ArrayList<RequestTask> getUnuploadTasks(WaitUploadAct act) { return act.unuploadTasks; }
    public static MessageListener getUploadListener(WaitUploadAct act) { return act.uploadListener; }
    public static LinearLayout getUploadOverLayout(WaitUploadAct act) { return act.uploadOverLayout; }
    public static boolean isPicEnabled(WaitUploadAct act) { return act.picEnabled; }
    public static void clearPicEnabled(WaitUploadAct act) { act.picEnabled = false; }

}
