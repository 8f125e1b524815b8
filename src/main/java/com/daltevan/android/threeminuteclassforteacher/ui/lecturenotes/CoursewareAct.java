/*
 * Shows a multi-page class note as swipeable fragments with a thumbnail strip, and lets the
 * teacher record, play and upload audio for each page and change the note's status. loadCourseware
 * reads the note from the intent and builds one fragment per page, queueing pages whose content
 * still has to be loaded. setupViews then wires the pager, drawer and title buttons, and
 * loadThumbnails renders the section-start pages into the strip. Recording and playback go through
 * a bound sound service binder, with count-down timers and a popup kept in fields, and a finished
 * recording is handed to UploadService. Static accessors expose private state to the helper
 * listener, thread and timer classes, which call back into the activity.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.adapter.ClassNoteFragmentPagerAdapter;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.widget.MultiDirectionSlidingDrawer;
import com.daltevan.android.threeminuteclassforteacher.widget.horizontallistview.AdapterView;
import com.daltevan.android.threeminuteclassforteacher.widget.horizontallistview.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import unnamed.OnHListItemClickListener;
import unnamed.CoursewareServiceConnection;
import unnamed.CoursewareTimerTask;
import unnamed.CoursewareCountDownTimer;
import unnamed.CoursewareActHandler;
import unnamed.CoursewareTaskListener;
import unnamed.ConfirmDialogListener;
import unnamed.DelayedRefreshThread;
import unnamed.RestartLectureCancelListener;
import unnamed.ErrorQuestionManager;
import unnamed.ImageTextList;
import unnamed.ImageTextHolder;
import unnamed.MessageCenter;
import unnamed.MessageListener;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;
import unnamed.ToastUtil;
import unnamed.ErrorCallback;
import unnamed.PlaybackStartCallback;
import unnamed.DurationCallback;
import unnamed.SoundRecordBinder;
import unnamed.PageLoadThread;
import unnamed.PageSyncThread;
import unnamed.ToggleClickListener;
import unnamed.PlaybackProgressListener;
import unnamed.SoundStartListener;
import unnamed.SoundErrorListener;
import unnamed.SelectErrorClickListener;
import unnamed.ReloadRunnable;
import unnamed.SelectErrorAction;

public class CoursewareAct extends CheckUserLoginStatusAct implements OnHListItemClickListener,
		OnPageChangeListener, View.OnClickListener {
	@ViewInject(id = R.id.title_back_layer)
	private LinearLayout titleBackLayer;
	@ViewInject(id = R.id.title_left_textview)
	private TextView titleLeftText;
	@ViewInject(id = R.id.title_right_textview)
	private TextView titleRightText;
	@ViewInject(id = R.id.title_second_right_textview)
	private TextView titleSecondRightText;
	@ViewInject(id = R.id.class_note_vp)
	private ViewPager pageViewPager;
	@ViewInject(id = R.id.class_note_bottom_v)
	private View bottomView;
	@ViewInject(id = R.id.class_note_sliding_drawer_root_ll)
	private LinearLayout drawerRootLayout;
	@ViewInject(id = R.id.class_note_sliding_drawer)
	private MultiDirectionSlidingDrawer slidingDrawer;
	@ViewInject(id = R.id.class_note_sliding_drawer_handle_thumbnail_iv)
	private ImageView drawerHandleThumbnail;
	@ViewInject(id = R.id.class_note_sliding_drawer_thumbnail_content)
	private HListView thumbnailList;

	/**
	 * Singleton fetched in loadCourseware and read by helper classes through
	 * getErrQuestionManager.
	 */
	private ErrorQuestionManager errQuestionManager;
	/**
	 * Created anew in every setupViews call and fed the shared fragments list, so onNewIntent ends
	 * up with a fresh adapter over the rebuilt pages.
	 */
	private ClassNoteFragmentPagerAdapter pagerAdapter;
	/**
	 * One fragment per page, in page order, so fragments.get(n - 1) belongs to page number n. The
	 * synchronized wrapper makes each single call atomic, because the list is also reached from
	 * helper classes through getFragments.
	 */
	private List<Fragment> fragments = Collections
			.synchronizedList(new LinkedList<Fragment>());
	/**
	 * Set from the note after loadCourseware may have added one extra slot, so it can be one more
	 * than the count the intent carried.
	 */
	private int pageCount = 1;
	private ClassNote courseware = new ClassNote();
	/**
	 * Zero-based pager position, updated in onPageSelected and used by the edge toasts in
	 * onPageScrollStateChanged.
	 */
	private int currentPage = 0;
	private MessageCenter pushManager;
	/**
	 * Cleared when the pager reports the settling state, so the next idle state after a settle
	 * shows no first/last-page toast.
	 */
	private boolean scrollIdle = true;
	/**
	 * Last page that helper classes marked as selected; enqueueAudioPage ignores a request for
	 * that page. -1 means none.
	 */
	private int lastSelectedPage = -1;
	/**
	 * Size that unmeasured page views are forced to before they are drawn into a thumbnail. Starts
	 * at 0 and is filled from a measured view or by helpers through setItemWidth/setItemHeight.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	/**
	 * Only one hint task is kept; onResume cancels the previous one before scheduling a new one.
	 */
	private CoursewareTimerTask hintTimerTask;
	private Timer hintTimer;

	private boolean recording;
	private ImageTextList thumbnailAdapter;
	private ImageButton playButton;

	/**
	 * One-based page numbers still waiting for their content, in the order they will be handled;
	 * enqueueAudioPage moves a tapped page to the front.
	 */
	private LinkedList<Integer> pendingAudioPages = new LinkedList<Integer>();
	/**
	 * Filled by helper classes through getPendingUploadPages; while it is non-empty the change
	 * button refuses to open the change screen.
	 */
	private LinkedList<Integer> pendingUploadPages = new LinkedList<Integer>();

	/**
	 * Edge length in pixels of the square thumbnail bitmaps, read from a dimension resource in
	 * loadThumbnails.
	 */
	private int thumbnailSize = 0;
	private boolean showHint = true;
	private boolean audioRecorded;// 是否有录音了

	public int pendingAction = -1; // 2.开始上课；3.结束上课

	/**
	 * Zero-based page indexes that get a thumbnail, in ascending order; thumbnail slot i shows
	 * page selectedPageIndexes.get(i), so slot and page are translated with get and indexOf.
	 */
	private List<Integer> selectedPageIndexes;
	private long wrongId = 0;
	private long userId = 0;
	/**
	 * Its callbacks hand the binder back through setAudioPlayer and mark the binding through
	 * markServiceBound.
	 */
	private ServiceConnection soundServiceConnection = new CoursewareServiceConnection(
			this);
	/**
	 * Binder of the bound sound service; stays null until the connection reports in, and every
	 * recording or playback path checks it first.
	 */
	private SoundRecordBinder audioPlayer;
	private boolean serviceBound;
	/**
	 * Created in loadCourseware; onDestroy drops all of its pending callbacks and messages.
	 */
	private CoursewareActHandler handler3;

	private LinearLayout playLayout;
	private TextView recordPlayTimeText;

	private ImageView playIcon;
	private TextView playTimeText;
	/**
	 * Animation taken from the play icon's background; stopAudioPlayback swaps in a new background
	 * and re-reads it, so it always refers to the drawable on screen.
	 */
	private AnimationDrawable playAnimation;

	private CoursewareCountDownTimer playCountdown;
	private boolean audioPlaying;
	/**
	 * Passed unchanged to the record count-down and inverted for the playback count-down, so the
	 * two timers get opposite flags.
	 */
	private boolean autoStopEnabled = true;
	private CoursewareCountDownTimer recordCountdown;

	private ImageView recordPlayIcon;

	private PopupWindow recordPopup;

	private AnimationDrawable recordAnimation;

	/**
	 * Length in milliseconds of the last finished recording, written to the page and sent with the
	 * upload.
	 */
	private long recordLength;

	/**
	 * Output file of the current recording, built in startRecording from the app's external audio
	 * directory and the teacher id.
	 */
	private String audioPath;
	private FrameLayout pageFrame;

	private TextView recordStatusText;

	private ImageView recordPopupIcon;
	/**
	 * One-based number of the page being recorded; onRecordFinished subtracts one to index the
	 * pages and fragments lists.
	 */
	private int pageIndex;

	private String audioUrl;

	/**
	 * Playback length used both as the play count-down duration and as the text restored after
	 * playback stops.
	 */
	private long audioDuration;

	/**
	 * Collects the path of every recording that onRecordFinished handled.
	 */
	private Set<String> uploadedPaths = new HashSet<String>();
	private CoursewareFragment currentFragment;

	// Accessors used by the helper classes of this activity
	public static LinkedList<Integer> getPendingAudioPages(CoursewareAct act) {
		return act.pendingAudioPages;
	}

	public static LinkedList getPendingUploadPages(CoursewareAct act) {
		return act.pendingUploadPages;
	}

	public static ErrorQuestionManager getErrQuestionManager(CoursewareAct act) {
		return act.errQuestionManager;
	}

	public static void invokeLoadThumbnails(CoursewareAct act) {
		act.loadThumbnails();
	}

	public static long getWrongId(CoursewareAct act) {
		return act.wrongId;
	}

	public static long getUserId(CoursewareAct act) {
		return act.userId;
	}

	public static MessageCenter getPushManager(CoursewareAct act) {
		return act.pushManager;
	}

	public static String getAudioPath(CoursewareAct act) {
		return act.audioPath;
	}

	public static TextView getRecordStatusText(CoursewareAct act) {
		return act.recordStatusText;
	}

	public static TextView getPlayTimeText(CoursewareAct act) {
		return act.playTimeText;
	}

	public static void invokeStopAudioPlayback(CoursewareAct act) {
		act.stopAudioPlayback();
	}

	/**
	 * The static setters return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static int setItemWidth(CoursewareAct act, int width) {
		act.itemWidth = width;
		return width;
	}

	public static String setAudioPath(CoursewareAct act, String path) {
		act.audioPath = path;
		return path;
	}

	public static PlaybackStartCallback getRecorderListener(CoursewareAct act) {
		return act.recorderListener;
	}

	public static SoundRecordBinder setAudioPlayer(CoursewareAct act, SoundRecordBinder player) {
		act.audioPlayer = player;
		return player;
	}

	public static void invokeOnRecordFinished(CoursewareAct act, long time) {
		act.onRecordFinished(time);
	}

	public static int setItemHeight(CoursewareAct act, int height) {
		act.itemHeight = height;
		return height;
	}

	public static ErrorCallback getPlaybackListener(CoursewareAct act) {
		return act.playbackListener;
	}

	public static SoundRecordBinder getAudioPlayer(CoursewareAct act) {
		return act.audioPlayer;
	}

	public static void invokeUpdateStatusButtons(CoursewareAct act, int count) {
		act.updateStatusButtons(count);
	}

	public static int setLastSelectedPage(CoursewareAct act, int page) {
		act.lastSelectedPage = page;
		return page;
	}

	public static String getAudioUrl(CoursewareAct act) {
		return act.audioUrl;
	}

	public static long getAudioDuration(CoursewareAct act) {
		return act.audioDuration;
	}

	public static boolean markAudioRecorded(CoursewareAct act) {
		act.audioRecorded = true;
		return true;
	}

	public static boolean markServiceBound(CoursewareAct act) {
		act.serviceBound = true;
		return true;
	}

	public static ImageView getRecordPlayIcon(CoursewareAct act) {
		return act.recordPlayIcon;
	}

	public static CoursewareActHandler getHandler(CoursewareAct act) {
		return act.handler3;
	}

	public static boolean markAudioPlaying(CoursewareAct act) {
		act.audioPlaying = true;
		return true;
	}

	public static AnimationDrawable getPlayAnimation(CoursewareAct act) {
		return act.playAnimation;
	}

	public static MultiDirectionSlidingDrawer getSlidingDrawer(CoursewareAct act) {
		return act.slidingDrawer;
	}

	public static boolean disableHint(CoursewareAct act) {
		act.showHint = false;
		return false;
	}

	public static ClassNote getCourseware(CoursewareAct act) {
		return act.courseware;
	}

	public static List getFragments(CoursewareAct act) {
		return act.fragments;
	}

	public static ClassNoteFragmentPagerAdapter getPagerAdapter(CoursewareAct act) {
		return act.pagerAdapter;
	}

	public static List<Integer> getSelectedPageIndexes(CoursewareAct act) {
		return act.selectedPageIndexes;
	}

	public static ImageTextList getThumbnailAdapter(CoursewareAct act) {
		return act.thumbnailAdapter;
	}

	public static int getItemWidth(CoursewareAct act) {
		return act.itemWidth;
	}

	public static int getItemHeight(CoursewareAct act) {
		return act.itemHeight;
	}

	public static int getThumbnailSize(CoursewareAct act) {
		return act.thumbnailSize;
	}

	public static int getCurrentPage(CoursewareAct act) {
		return act.currentPage;
	}

	public static TextView getTitleLeftText(CoursewareAct act) {
		return act.titleLeftText;
	}

	public static TextView getTitleRightText(CoursewareAct act) {
		return act.titleRightText;
	}

	public static TextView getTitleSecondRightText(CoursewareAct act) {
		return act.titleSecondRightText;
	}

	@Override
	protected void onStart() {
		Intent bindingIntent = new Intent(this,
				SoundRecordAndPlayService.class);
		// The sound service is bound on every start and unbound in onStop. serviceBound is set
		// from bindService, so a stop that comes before the connection still unbinds.
		serviceBound = bindService(bindingIntent, soundServiceConnection, Context.BIND_AUTO_CREATE);
		super.onStart();
	}

	/**
	 * 是否正在上传
	 */
	public final boolean isUploading() {
		// 4 and 5 are the uploading states
		if (courseware.getClassNoteStatus() == 4
				|| courseware.getClassNoteStatus() == 5) {
			return true;
		}
		return false;
	}

	/**
	 * Stops before setupViews when loadCourseware rejected the note; the activity is then already
	 * leaving through onBackPressed and none of the views are wired.
	 */
	@Override
	public final void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.courseware_act_layout);

		loadCourseware();
		if (courseware == null || courseware.getPageCount() <= 1) {
			return;
		}
		setupViews();
		startUploadService();
	}

	/**
	 * Starts UploadService with task type 9; used on first load and when a note in status 6 is
	 * sent again.
	 */
	private void startUploadService() {
		Intent service = new Intent(CoursewareAct.this, UploadService.class);
		service.putExtra("extra_task_type", 9);
		startService(service);
	}

	/**
	 * Clears every list that loadCourseware appends to before it runs again; without this the new
	 * note's fragments and pending pages would be added after the old ones.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		courseware = new ClassNote();
		pageCount = 1;
		fragments.clear();
		pendingAudioPages.clear();
		pendingUploadPages.clear();
		if (selectedPageIndexes != null) {
			selectedPageIndexes.clear();

		}
		currentPage = 0;
		lastSelectedPage = -1;

		loadCourseware();
		if (courseware == null || courseware.getPageCount() <= 1) {
			super.onNewIntent(intent);
			return;
		}
		// The pager adapter and thumbnail adapter are rebuilt here, and thumbnails are drawn
		// directly because onAttachedToWindow does not run again for a new intent.
		setupViews();
		pagerAdapter.notifyDataSetChanged();
		loadThumbnails();
		super.onNewIntent(intent);
	}

	/**
	 * Draws each section-start page into its thumbnail slot. A view that was never measured is
	 * forced to itemWidth by itemHeight and laid out; a measured view instead updates that size
	 * for the later pages in the loop. Example: with indexes [0, 3], a measured 600x800 page 0
	 * sets the size, and unmeasured page 3 is then laid out at 600x800. Each drawing is scaled to
	 * a thumbnailSize square.
	 */
	private void loadThumbnails() {
		Resources resource = getResources();
		thumbnailSize = resource
				.getDimensionPixelSize(R.dimen.class_note_thumbnail_item_image_width_and_height);

		for (int i = 0; i < courseware.getPageCount(); i++) {
			CoursewareFragment f = ((CoursewareFragment) pagerAdapter.getItem(i));
			View v = f.getContentView(getLayoutInflater());
			if (selectedPageIndexes.contains(i)) {
				if (v.getMeasuredHeight() == 0) {
					v.measure(View.MeasureSpec.makeMeasureSpec(itemWidth,
							View.MeasureSpec.EXACTLY), View.MeasureSpec
							.makeMeasureSpec(itemHeight,
									View.MeasureSpec.EXACTLY));
					v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
				} else {
					itemWidth = v.getMeasuredWidth();
					itemHeight = v.getMeasuredHeight();
				}

				// A null drawing cache leaves a null bitmap in the slot rather than skipping it.
				Bitmap cacheBitmap = v.getDrawingCache(true);
				Bitmap scaleBitmap = null;
				if (cacheBitmap != null) {
					scaleBitmap = Bitmap.createScaledBitmap(cacheBitmap,
							thumbnailSize, thumbnailSize, true);
					cacheBitmap.recycle();
				}

				thumbnailAdapter.setThumbnail(selectedPageIndexes.indexOf(i), scaleBitmap);

			}

		}

		thumbnailAdapter.notifyDataSetChanged();
		// If pages are still waiting for their content, a load thread is started to work through
		// the queue.
		if (pendingAudioPages.size() > 0) {
			startThumbnailLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the shared event callback under key 6 on every resume; onDestroy removes it.
		pushManager.registerListener(6,
				eventCallback);

		// Schedules the hint 2000 ms after each resume until a helper clears showHint through
		// disableHint. The Timer is created once and reused, and the earlier task is cancelled so
		// only one hint is pending.
		if (showHint) {
			if (hintTimerTask != null) {
				hintTimerTask.cancel();
			}
			hintTimerTask = new CoursewareTimerTask(this, (byte) 0);
			if (hintTimer == null) {
				hintTimer = new Timer();
			}
			hintTimer.schedule(hintTimerTask, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down in reverse of setup: queued handler work, the hint timer, the thumbnail
		// bitmaps and both event registrations (keys 6 and 4).
		if (handler3 != null)
			handler3.removeCallbacksAndMessages(null);
		if (hintTimer != null) {
			hintTimer.cancel();
		}
		if (thumbnailAdapter != null)
			thumbnailAdapter.recycleBitmaps();
		MessageCenter.getInstance(this).removeListener(6, eventCallback);
		MessageCenter.getInstance(this).removeListener(4, eventCallback);
		super.onDestroy();
	}

	public final void registerSyncCallback() {
		pushManager.registerListener(6,
				eventCallback);
	}

	/**
	 * Sets the title buttons from the note's status: 1 or 2 shows both buttons in green, 3 shows
	 * only the right one, 4 or 5 shows count in the upload progress text in red, 6 shows the
	 * resend text, and any other status hides both. The right button always gets this activity as
	 * click listener, the second one only for status 1 or 2.
	 */
	private void updateStatusButtons(int count) {
		titleRightText.setVisibility(View.VISIBLE);
		if (courseware.getClassNoteStatus() == 1
				|| courseware.getClassNoteStatus() == 2) {
			titleRightText.setText(R.string.class_over);
			titleRightText.setTextColor(getResources().getColor(
					R.color.green_62b00e));
			titleSecondRightText.setVisibility(View.VISIBLE);
			titleSecondRightText.setText(R.string.change);
			titleSecondRightText.setTextColor(getResources().getColor(
					R.color.green_62b00e));
			titleSecondRightText.setOnClickListener(this);
		} else if (courseware.getClassNoteStatus() == 3) {
			titleRightText.setText(R.string.lecture_start);
			titleRightText.setTextColor(getResources().getColor(
					R.color.green_62b00e));
			titleSecondRightText.setVisibility(View.GONE);
		} else if (courseware.getClassNoteStatus() == 4
				|| courseware.getClassNoteStatus() == 5) {
			titleRightText.setText(getString(R.string.upload_data_progress_num,
					count));
			titleRightText.setTextColor(getResources().getColor(
					R.color.red_c90932));
			titleSecondRightText.setVisibility(View.VISIBLE);
			titleSecondRightText.setTextColor(getResources().getColor(
					R.color.red_c90932));
			titleSecondRightText.setText(R.string.is_uploading_now);
		} else if (courseware.getClassNoteStatus() == 6) {
			titleSecondRightText.setVisibility(View.GONE);
			titleRightText.setText(R.string.reupload_explain);
			titleRightText.setTextColor(getResources()
					.getColor(R.color.red_c90932));
		} else {
			titleSecondRightText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
		}
		titleRightText.setOnClickListener(this);
	}

	/**
	 * Needs loadCourseware to have filled the note, fragments and selectedPageIndexes. Type 7
	 * notes get neither status buttons nor the thumbnail drawer and bottom bar.
	 */
	private void setupViews() {
		titleLeftText.setVisibility(View.VISIBLE);
		titleLeftText.setText(courseware.getPages().get(0)
				.getStudentName());
		titleBackLayer.setOnClickListener(this);

		if (courseware.getCoursewareType() != 7) {
			updateStatusButtons(0);
		} else {
			titleSecondRightText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
		}
		pagerAdapter = new ClassNoteFragmentPagerAdapter(
				getSupportFragmentManager());
		pageViewPager.setAdapter(pagerAdapter);
		pageViewPager.setOnPageChangeListener(this);
		slidingDrawer.open();
		slidingDrawer.unlock();
		drawerHandleThumbnail.setOnClickListener(this);
		thumbnailList.setOnItemClickListener(this);
		pagerAdapter.setFragments(fragments);
		pagerAdapter.notifyDataSetChanged();

		// The thumbnail adapter gets one slot per section-start page; loadThumbnails fills the
		// bitmaps later.
		thumbnailAdapter =  new ImageTextList(selectedPageIndexes.size());
		thumbnailList.setAdapter(thumbnailAdapter);
		if(courseware.getCoursewareType() == 7) {
			drawerRootLayout.setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
			
		} else {
			bottomView.setVisibility(View.VISIBLE);
			drawerRootLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one fragment per page for the pages counter m from 1 to pageCount. Existing pages are
	 * reused with status 0; missing ones are appended. For status 1, 2, 4 or 5 and a type other
	 * than 7 the count grows by one, and the last new slot becomes a status 0 page of type 34. Any
	 * other new page gets status 1 and is queued by its number. Example: count 5 grows to 6 over 4
	 * stored pages, so page 5 is queued and page 6 is the type 34 page.
	 */
	private void loadCourseware() {
		errQuestionManager = ErrorQuestionManager.getInstance();
		pushManager = MessageCenter.getInstance(this);
		// A new handler is created on every load, so onNewIntent replaces the one from the
		// previous note.
		handler3 = new CoursewareActHandler(this);
		Intent inIntent = getIntent();
		// A missing "extra_courseware" or a note of one page or fewer is rejected before the type
		// is read. wrong_id and user_id are read only for type 7 and otherwise stay 0.
		courseware = (ClassNote) inIntent.getSerializableExtra("extra_courseware");
		if (courseware == null || courseware.getPageCount() <= 1) {
			ToastUtil.show(this, R.string.class_note_is_bad, Toast.LENGTH_SHORT);
			// Leaves through onBackPressed while courseware still holds the rejected value, which
			// the callers check for before they set up views.
			onBackPressed();
			return;
		}
		if (courseware.getCoursewareType() == 7) {
			wrongId = inIntent.getLongExtra("wrong_id", 0);
			userId = inIntent.getLongExtra("user_id", 0);
		}

		if (courseware != null) {
			courseware.initPages();
		}
		// In these statuses the start indexes are asked for with true, in all other cases with
		// false, and this call is made after the note's pages were initialised.
		if (courseware.getClassNoteStatus() == 1
				|| courseware.getClassNoteStatus() == 2
				|| courseware.getClassNoteStatus() == 4
				|| courseware.getClassNoteStatus() == 5) {
			if (courseware.getCoursewareType() != 7) {
				courseware.setPageCount(courseware.getPageCount() + 1);
				selectedPageIndexes = courseware.getPageStartIndexes(true);
			} else {
				selectedPageIndexes = courseware.getPageStartIndexes(false);

			}
		} else {
			selectedPageIndexes = courseware.getPageStartIndexes(false);
		}
		pageCount = courseware.getPageCount();
		for (int i = pageCount, m = 1; i > 0; i--) {
			CoursewareFragment fragment = new CoursewareFragment();
			ClassNotePage classNotePage;
			if (m - 1 < courseware.getPages().size()) {
				classNotePage = courseware.getPages().get(m - 1);
				classNotePage.setPageStatus(0);
				classNotePage.setPageNum(m);
			} else {
				if (i == 1 && courseware.getClassNoteStatus() != 3
					&& courseware.getCoursewareType() != 7) {
					classNotePage = new ClassNotePage();
					classNotePage.setPageStatus(0);
					classNotePage.setPageType(String
								.valueOf(34));
					classNotePage.setPageNum(m);
					courseware.getPages().add(classNotePage);
				} else {
					classNotePage = new ClassNotePage();
					classNotePage.setPageStatus(1);
					classNotePage.setPageNum(m);
					courseware.getPages().add(classNotePage);
				}
			}
			classNotePage.setClassNote(this.courseware);
			fragment.setClassNotePage(classNotePage);
			fragments.add(fragment);
			// Only pages created with status 1 are queued; their one-based number matches the
			// fragment at index m - 1.
			if (classNotePage.getPageStatus() != 0) {
				pendingAudioPages.addLast(m);
			}
			m++;
		}
	}

	public final ClassNote getCoursewareData() {
		return this.courseware;
	}

	/**
	 * Each branch is chosen by the clicked view's id: the thumbnail handle, the status button, the
	 * back area or the change button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the drawer from the handle also unlocks it and shows the thumbnail strip.
		case R.id.class_note_sliding_drawer_handle_thumbnail_iv:
			if (!slidingDrawer.isOpened()) {
				slidingDrawer.open();
			}
			slidingDrawer.unlock();
			drawerHandleThumbnail
					.setImageResource(R.drawable.thumbnail_light);
			thumbnailList.setVisibility(View.VISIBLE);
			break;
		case R.id.title_right_textview:
			// 重新上传
			stopPlaybackIfPlaying();
			stopRecordingIfActive();
			if (courseware.getCoursewareType() == 7) {
				return;
			}
			if (courseware.getClassNoteStatus() == 1
					|| courseware.getClassNoteStatus() == 2) {
				// Status 1 or 2 records pending action 3 and starts the status sync at once, while
				// status 3 records action 2 and first asks for confirmation in a dialog whose
				// listeners decide what follows.
				pendingAction =  3;
				startChangeStatus();
			} else if (courseware.getClassNoteStatus() == 3) {
				pendingAction = 2;
				new AlertDialog.Builder(CoursewareAct.this)
						.setTitle(R.string.warm_prompt_text)
						.setMessage(R.string.is_restart_lecture)
						.setPositiveButton(R.string.confirm_text, new ConfirmDialogListener(this))
						.setNegativeButton(R.string.cancel_text, new RestartLectureCancelListener(this))
						.create().show();
			} else if (courseware.getClassNoteStatus() == 4
					|| courseware.getClassNoteStatus() == 5) {
				ToastUtil.show(this,
						R.string.lecture_is_uploadding_now,
						Toast.LENGTH_SHORT);
			} else if (courseware.getClassNoteStatus() == 6) {
				// Status 6 is sent again only when the network is available: a note with a
				// positive id moves to status 5, one without to status 4, then the upload service
				// starts.
				if (NetworkUtil.isAvailable()) {
					if (courseware.getClassNoteId() > 0) {
						courseware.setClassNoteStatus(5);
					} else
						courseware.setClassNoteStatus(4);
					
					startUploadService();
				} else {
					ToastUtil.show(this,
							R.string.promote_no_push_question_data,
							Toast.LENGTH_SHORT);
				}

			}
			break;
		case R.id.title_back_layer:
			onBackPressed();
			break;
		case R.id.title_second_right_textview:
			stopPlaybackIfPlaying();
			stopRecordingIfActive();
			if (courseware.getCoursewareType() == 7) {
				return;
			}
			if (courseware.getClassNoteStatus() == 4
					|| courseware.getClassNoteStatus() == 5) {
				ToastUtil.show(this,
						R.string.lecture_is_uploadding_now,
						Toast.LENGTH_SHORT);
				return;
			}

			// The change screen opens only when no page is waiting for content or upload, because
			// it receives the current pages as its starting records.
			if (pendingAudioPages.size() > 0 || pendingUploadPages.size() > 0) {
				ToastUtil.show(this,
						R.string.class_note_is_load_fail,
						Toast.LENGTH_SHORT);
				return;
			}
			// The change screen gets the current pages as records, four empty lists for the
			// changes it collects, the note itself and a flag that it was opened from this
			// activity.
			Intent inIntent = new Intent(CoursewareAct.this,
					CoursewareChangeSimilarAct.class);
			inIntent.putExtra("extra_already_list",
					courseware.parsePagesToRecords());
			inIntent.putExtra("extra_add_list",
					new ArrayList());
			inIntent.putExtra("extra_del_list",
					new ArrayList());
			inIntent.putExtra("extra_add_similar_list",
					new ArrayList());
			inIntent.putExtra("extra_del_similar_list",
					new ArrayList());

			inIntent.putExtra("extra_courseware_choose_errors", courseware);
			inIntent.putExtra("extra_courseware_is_from_act", true);
			startActivity(inIntent);
			break;
		}
	}

	/**
	 * Shows a progress dialog, then lets PageSyncThread carry out the sync on its own thread.
	 */
	public final void startChangeStatus() {
		showProgressDialog( R.string.is_start_change_status);

		new PageSyncThread(CoursewareAct.this).start();
	}

	/**
	 * Uses the pager states 0 (idle), 1 (dragging) and 2 (settling). A drag that goes to idle
	 * without settling leaves scrollIdle true, so on the first or last page a toast says there is
	 * no further page; a drag that settles clears the flag and the idle state just resets it.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == 2) {
			scrollIdle = false;
		} else if (arg0 == 0 && scrollIdle) {
			if (currentPage == 0) {
				// 显示“没有上一页了”
				ToastUtil.show(this,
						R.string.class_note_page_switch_first,
						Toast.LENGTH_SHORT);
			} else if (currentPage == fragments.size() - 1) {
				// 显示“没有下一页了”之类的话
				ToastUtil.show(this,
						R.string.class_note_page_switch_last,
						Toast.LENGTH_SHORT);
			}
		} else {
			scrollIdle = true;
		}

	}

	/**
	 * Called many times during any swipe, so recording and playback stop as soon as the page
	 * starts to move.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		stopPlaybackIfPlaying();
		stopRecordingIfActive();
	}

	/**
	 * For type 7 notes the title shows the page's teacher name and sequence number, or is hidden
	 * when the name is blank. The strip then selects the slot of the section that contains the
	 * page.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (courseware.getCoursewareType() == 7) {
			ClassNotePage classNotePage = courseware.getPages().get(arg0);
			String teacherName = classNotePage.getTeacherName();
			String sequenceNum = classNotePage.getIndexSequenceNum();

			if (!StringUtils2.isBlank(teacherName)) {
				titleLeftText.setText(teacherName);
				titleRightText.setText(sequenceNum);
				titleSecondRightText.setVisibility(View.GONE);
				titleRightText.setVisibility(View.VISIBLE);
				titleLeftText.setVisibility(View.VISIBLE);
			} else {
				titleRightText.setVisibility(View.GONE);
				titleSecondRightText.setVisibility(View.GONE);
				titleLeftText.setVisibility(View.GONE);
			}
		}
		currentPage = arg0;
		if (thumbnailAdapter.getSelectedPosition() != arg0) {
			// Finds the largest start index not above the page. Example with [0, 3, 7]: page 5
			// gives 3; page 3 first gives 0 at i = 0 and is then set to 3 by the equality check;
			// page 9 gives 7 from the last entry. pre stays 0 when no entry matches.
			int pre = 0;
			for (int i = 0; i < selectedPageIndexes.size(); i++) {
				Integer thumPageIndex = selectedPageIndexes.get(i);

				if (thumPageIndex == arg0) {
					pre = thumPageIndex;
					break;
				}
				if (thumPageIndex < arg0) {
					if (i + 1 < selectedPageIndexes.size()) {
						if (arg0 <= selectedPageIndexes.get(i + 1)) {
							pre = thumPageIndex;
						}
					} else {
						pre = thumPageIndex;
					}
				}
			}
			// When pre is not a start index the old highlight is removed without selecting another
			// slot.
			if (selectedPageIndexes.contains(pre)) {

				int index = selectedPageIndexes.indexOf(pre);
				selectThumbnail(index);
				thumbnailList.setSelection(index);
			} else {
				highlightThumbnail(thumbnailAdapter.getSelectedPosition(), false);
			}

		}
	}

	/**
	 * Translates the tapped slot into its page, moves the pager only when needed, and queues the
	 * page by its one-based number if its content is still missing (status 1).
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, int position) {
		if (adapterView.getId() == R.id.class_note_sliding_drawer_thumbnail_content) {
			selectThumbnail(position);
			Integer actualPosition = selectedPageIndexes.get(position);
			if (pageViewPager.getCurrentItem() != actualPosition)
				pageViewPager.setCurrentItem(actualPosition);
			if (courseware.getPages().get(actualPosition)
					.getPageStatus() == 1) {
				enqueueAudioPage(actualPosition + 1);
			}
		}

	}

	/**
	 * Removes the highlight from the previous slot before highlighting the new one, then records
	 * the new position in the adapter.
	 */
	private void selectThumbnail(int position) {
		highlightThumbnail(thumbnailAdapter.getSelectedPosition(), false);
		highlightThumbnail(position, true);
		thumbnailAdapter.setSelectedPosition(position);
	}

	/**
	 * Only recolours slots currently on screen; the child view index is the slot position minus
	 * the first visible position, e.g. slot 5 with the first visible slot 3 is child 2. Off-screen
	 * slots are left unchanged.
	 */
	private void highlightThumbnail(int thumbnailPosition, boolean red) {
		int visibleStartPosition = thumbnailList.getFirstVisiblePosition();
		int visibleEndPosition = thumbnailList.getLastVisiblePosition();
		if (thumbnailPosition >= visibleStartPosition
				&& thumbnailPosition <= visibleEndPosition) {
			ImageTextHolder tag = (ImageTextHolder) thumbnailList
					.getChildAt(
							thumbnailPosition - visibleStartPosition)
					.getTag();
			if (red) {
				tag.image.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.red_rect_shape));
				tag.text.setBackgroundColor(getResources().getColor(
						R.color.red_f00));
			} else {
				tag.image.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.black_rect_shape));
				tag.text.setBackgroundColor(getResources().getColor(
						R.color.gray_666666));
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Schedules the ReloadRunnable 100 ms after the window is attached.
		postDelayed(new ReloadRunnable(this), 100L);
		super.onAttachedToWindow();
	}

	/**
	 * Moves a page to the front of the load queue. The page last marked as selected and a page
	 * already at the front are ignored. Because the argument is an Integer, remove drops the
	 * matching element instead of an index. A load thread starts only when the queue was empty
	 * before, since a running load is expected to take the rest of the queue.
	 */
	private synchronized void enqueueAudioPage(Integer page_index) {
		if (lastSelectedPage != page_index) {
			if (pendingAudioPages.size() > 0
					&& pendingAudioPages.getFirst() == page_index) {
				return;
			}
			if (pendingAudioPages.contains(page_index)) {
				pendingAudioPages.remove(page_index);
			}
			pendingAudioPages.addFirst(page_index);
			if (pendingAudioPages.size() == 1) {
				startThumbnailLoad();
			}
		}
	}

	public final synchronized void startThumbnailLoad() {
		new PageLoadThread(this).start();
	}

	/**
	 * Registers the shared event callback under key 4 so the result of the audio upload reaches
	 * this activity; onDestroy removes it.
	 */
	public final void registerUploadCallback() {
		pushManager.registerListener(4,
				eventCallback);
	}

	/**
	 * One listener instance is shared by keys 4 and 6 so that removeListener can find it again.
	 */
	private MessageListener eventCallback = new CoursewareTaskListener(this);

	/**
	 * Works as a toggle: a second call while playing stops playback. It keeps the clicked layout's
	 * icon and time view, the url and the duration for the stop path, and starts only when the
	 * binder is bound and the url is non-blank.
	 */
	public final void startAudioPlayback(LinearLayout playLayout, String url,
			long playTime) {
		if (!audioPlaying) {
			ImageView imageView = (ImageView) playLayout
					.findViewById(R.id.sound_play_iv);
			TextView textView = (TextView) playLayout
					.findViewById(R.id.sound_play_time_tv);
			playIcon = imageView;
			playTimeText = textView;
			audioUrl = url;
			audioDuration = playTime;
			playAnimation = (AnimationDrawable) playIcon.getBackground();
			if (audioPlayer != null && !StringUtils2.isBlank(audioUrl)) {
				// Registers only the start and error callbacks, without a progress callback, and
				// then passes the url to the binder's startRecording.
				audioPlayer.playWithCallbacks(null, recorderListener, playbackListener);
				audioPlayer.startRecording(audioUrl);
			}
		} else {
			stopAudioPlayback();
		}
	}

	/**
	 * Does nothing while a recording is running. It stores the page's views and number for
	 * onRecordFinished, builds the output path, and only with a bound binder and a non-blank path
	 * marks recording, shows the popup centred on the page's question frame and starts a 90000 ms
	 * count-down with its animation.
	 */
	public final void startRecording(CoursewareFragment f, LinearLayout playLayout,
			FrameLayout pageFrame, int pageIndex, ImageButton playButton,
			ImageView recordPlayIcon) {
		if (!recording) {
			TextView textView = (TextView) playLayout
					.findViewById(R.id.sound_play_time_tv);

			currentFragment = f;
			this.playLayout = playLayout;
			this.recordPlayTimeText = textView;
			this.pageFrame = pageFrame;
			this.pageIndex = pageIndex;
			this.playButton = playButton;
			this.recordPlayIcon = recordPlayIcon;

			File audioOutputDir = getExternalFilesDir("/.audio/");
			// When the external directory is unavailable audioPath keeps its previous value, and
			// the check below decides whether recording still starts.
			if (audioOutputDir != null) {
				audioPath = audioOutputDir.getPath()
						+ "/"
						+ StringUtils2.buildFileName(ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getId());
			}

			if (audioPlayer != null && !StringUtils2.isBlank(audioPath)) {
				audioPlayer.setPlayPath(audioPath);
				recording = true;
				Logger.debug(getClass(), "start record");
				View popupView = getLayoutInflater().inflate(
						R.layout.sound_record_popwindow, null);
				recordPopup = new PopupWindow(popupView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				LinearLayout popRootLinearLayout = (LinearLayout) popupView
						.findViewById(R.id.sound_record_popwindow_ll);

				recordPopupIcon = (ImageView) popupView
						.findViewById(R.id.sound_record_popwindow_iv);
				recordAnimation = (AnimationDrawable) recordPopupIcon
						.getBackground();

				recordStatusText = (TextView) popupView
						.findViewById(R.id.sound_record_popwindow_tv);
				popRootLinearLayout.setOnClickListener(new ToggleClickListener(this));
				recordPopup.showAtLocation(
						(View) this.pageFrame
								.findViewById(R.id.class_note_page_type_question_frame_layout),
						Gravity.CENTER, 0, 0);
				if (recordCountdown != null) {
					recordCountdown.cancel();
				}
				recordCountdown = new CoursewareCountDownTimer(this,
						90000L,
						autoStopEnabled);
				recordCountdown.start();
				recordAnimation.start();
			}
		}
	}

	/**
	 * Ends the recording through the binder's stopPlaying call and clears the flag; doing nothing
	 * when not recording makes repeated calls harmless.
	 */
	private void stopRecording() {
		if (recording) {
			audioPlayer.stopPlaying();
			Logger.debug(getClass(), "stop sound record");
			recording = false;
		}
	}

	/**
	 * Expects startAudioPlayback to have set the binder, icon and time views. It stops the binder,
	 * cancels the play count-down, swaps the icon's background for a new small animation drawable
	 * and restores the full duration text.
	 */
	private void stopAudioPlayback() {
		audioPlayer.stopRecording();
		audioPlaying = false;
		if (playCountdown != null) {
			playCountdown.cancel();
		}
		playAnimation.stop();
		playAnimation = null;
		playIcon.setBackgroundDrawable(getResources().getDrawable(
				R.anim.student_sound_play_animation_small));
		playAnimation = (AnimationDrawable) playIcon.getBackground();
		String time = SoundRecordAndPlayService.formatDuration(audioDuration);
		playTimeText.setText(time);
	}

	/**
	 * Stores the recording's path and length on its page, gives the fragment the updated page,
	 * swaps the record button for the play layout with the formatted length, and then uploads the
	 * file.
	 */
	private void onRecordFinished(long time) {
		recordLength = time;
		audioRecorded = true;
		if (!StringUtils2.isBlank(audioPath)) {
			MinclassInteractionMessage message = new MinclassInteractionMessage();
			message.setFilePath(audioPath);
			message.setFileName(audioPath.substring(audioPath.lastIndexOf("/") + 1));
			message.setType(3);
			message.setDuration(time);

			uploadedPaths.add(audioPath);
		}
		ClassNotePage page = courseware.getPages().get(pageIndex - 1);
		page.setAudioPath(audioPath);
		page.setAudioLength(recordLength);
		CoursewareFragment fragment = (CoursewareFragment) fragments
				.get(pageIndex - 1);
		fragment.setClassNotePage(page);
		playButton.setVisibility(View.GONE);
		playLayout.setVisibility(View.VISIBLE);
		String s = SoundRecordAndPlayService.formatDuration(recordLength);
		recordPlayTimeText.setText(s);
		uploadAudio();
	}

	/**
	 * Adds the recorded file and its length to the fragment's upload parameters, with an empty
	 * deletion list, and registers for upload events before starting UploadService with task type
	 * 4 so that the result is not missed.
	 */
	private void uploadAudio() {
		HashMap<String, String> requestExtras = currentFragment.buildUploadParams(false);
		requestExtras.put("file_path_add", audioPath);
		requestExtras.put("file_length", String.valueOf(recordLength));
		requestExtras.put("file_ids_del", "");
		registerUploadCallback();
		Intent intent = new Intent(this, UploadService.class);
		intent.putExtra("extra_task_type", 4);
		intent.putExtra("extra_strings_params", requestExtras);
		startService(intent);
	}

	/**
	 * 停掉正在播放的录音
	 */
	public final void stopPlaybackIfPlaying() {
		if (audioPlaying) {
			stopAudioPlayback();
		}
	}

	/**
	 * 停掉正在录音
	 */
	public final void stopRecordingIfActive() {
		if (recording) {
			recordAnimation.stop();
			if (recordCountdown != null) {
				recordCountdown.cancel();
			}
			if (recordPopup != null && recordPopup.isShowing()) {
				recordPopup.dismiss();
			}
			stopRecording();
			audioRecorded = false;
		}

	}

	@Override
	protected void onStop() {
		// Stops playback and recording before unbinding, because both use the binder of the bound
		// service.
		super.onStop();
		if (audioPlaying) {
			stopAudioPlayback();
		}
		stopRecordingIfActive();

		if (serviceBound) {
			unbindService(soundServiceConnection);
			serviceBound = false;
		}
	}

	public DurationCallback playerListener = new PlaybackProgressListener(
			this);

	private PlaybackStartCallback recorderListener = new SoundStartListener(
			this);

	private ErrorCallback playbackListener = new SoundErrorListener(
			this);

	public SelectErrorAction uploadListener = new SelectErrorClickListener(
			this);

	/**
	 * Gives the fragment for the zero-based pageIndex its new page and redraws it. For a
	 * section-start page the view is always laid out at the stored item size and scaled into its
	 * thumbnail slot, unlike loadThumbnails, which uses a view's own size when it has one.
	 */
	public static void refreshThumbnail(CoursewareAct act, int pageIndex,
			ClassNotePage page) {
		CoursewareFragment f = (CoursewareFragment) act.pagerAdapter
				.getItem(pageIndex);
		f.setClassNotePage(page);
		f.refreshView(act.getLayoutInflater());
		View v = f.getContentView(act.getLayoutInflater());
		if (act.selectedPageIndexes.contains(pageIndex)) {

			v.measure(View.MeasureSpec.makeMeasureSpec(act.itemWidth,
					View.MeasureSpec.EXACTLY), View.MeasureSpec
					.makeMeasureSpec(act.itemHeight, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			Bitmap cacheBitmap = v.getDrawingCache(true);
			Bitmap bitmap = null;
			if (cacheBitmap != null) {

				bitmap = Bitmap.createScaledBitmap(cacheBitmap,
						act.thumbnailSize, act.thumbnailSize, true);
				cacheBitmap.recycle();
			}

			act.thumbnailAdapter.setThumbnail(act.selectedPageIndexes.indexOf(pageIndex), bitmap);

		}
	}

	/**
	 * Ends the recording popup, count-down and animation. With finish true the recording counts as
	 * the full 90000 ms length and goes to onRecordFinished for upload; otherwise
	 * DelayedRefreshThread runs instead.
	 */
	public static void finishRecording(CoursewareAct act, boolean finish) {
		act.recordAnimation.stop();
		act.recordCountdown.cancel();
		if (act != null && (!act.isFinishing())) {
			act.recordPopup.dismiss();
		}
		act.stopRecording();

		act.audioRecorded = false;

		if (finish) {
			// Reaching the countdown end is recorded as a full 90000 ms recording, which
			// onRecordFinished uploads.
			act.onRecordFinished(90000L);
		} else {
			new DelayedRefreshThread(act).start();
		}
	}

	/**
	 * Unlike startAudioPlayback, this registers the progress callback too and calls the binder's
	 * startPlaying; nothing happens while the binder is not bound.
	 */
	public static void startPlayback(CoursewareAct act, String url) {
		if (act.audioPlayer != null) {
			act.audioPlayer.playWithCallbacks(act.playerListener, act.recorderListener,
					act.playbackListener);
			act.audioPlayer.startPlaying(url);
		}
	}

	/**
	 * Replaces any running play count-down with one lasting audioDuration milliseconds, so only
	 * one play timer is ever active.
	 */
	public static void startPlayCountdown(CoursewareAct act) {
		if (act.playCountdown != null) {
			act.playCountdown.cancel();
		}
		act.playCountdown = new CoursewareCountDownTimer(act,
				act.audioDuration, !act.autoStopEnabled);
		act.playCountdown.start();
	}


}
