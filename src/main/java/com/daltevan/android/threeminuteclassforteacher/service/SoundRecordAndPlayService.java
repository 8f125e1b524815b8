/*
 * Records microphone audio into files and plays sound files back, holding a wake lock while either
 * runs. Callers drive it through static methods that take the service instance. Recording and
 * playback each keep their own MediaRecorder or MediaPlayer plus a flag. Starting either one
 * acquires the wake lock, and stopping, releasing or an error releases it. Playback is prepared
 * asynchronously: PlayerPreparedListener and PlayerErrorListener receive the outcomes, and errors
 * reach stateListener through onPlayerError. formatDuration turns millisecond durations into short
 * text.
 */
package com.daltevan.android.threeminuteclassforteacher.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;

import com.daltevan.android.threeminuteclassforteacher.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DurationCallback;
import unnamed.DurationFetchThread;
import unnamed.ErrorCallback;
import unnamed.Logger;
import unnamed.PlaybackStartCallback;
import unnamed.PlayerErrorListener;
import unnamed.PlayerPreparedListener;
import unnamed.RecorderErrorListener;
import unnamed.SoundRecordBinder;

public class SoundRecordAndPlayService extends Service
{

	private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("m\u2032ss\u2033", Locale.getDefault());

	private static final SimpleDateFormat secondFormat = new SimpleDateFormat("s\u2033", Locale.getDefault());

	/**
	 * Formatting a millisecond count as a UTC date makes the minute and second fields equal the
	 * duration's; any other zone offset would shift them.
	 */
	static
	{
		minuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		secondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private String statusText;

	private long playPosition;

    /**
     * recordListener is only read as text: startPlaying stores its toString in statusText.
     */
    public PlaybackStartCallback recordListener;
    public ErrorCallback stateListener; // 播放出错时通知
    public DurationCallback playListener;

	private MediaRecorder recorder;

	private MediaPlayer player;

	private MediaPlayer previewPlayer;

	/**
	 * recording is set only after start() succeeds, and a call to startRecording while it is true
	 * is ignored.
	 */
	private boolean recording;

	private boolean playing;

	private PowerManager powerManager;

	private PowerManager.WakeLock wakeLock;

	public SoundRecordAndPlayService()
	{
		recorder = null;
		player = null;
        previewPlayer = null;
	}

	public final void setListeners(DurationCallback cb, PlaybackStartCallback listener, ErrorCallback errorListener) {
        this.playListener = cb;
        this.recordListener = listener;
        this.stateListener = errorListener;
	}

	@Override
	public IBinder onBind(Intent paramIntent)
	{
		return new SoundRecordBinder(this);
	}

	@SuppressLint("Wakelock")
	@Override
	public void onCreate()
	{
		super.onCreate();
		// 获取系统电源管理
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// 创建一个标签为应用名称英文，类型为保持屏幕与键盘常亮的WakeLock
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getString(R.string.app_english_name));
	}

	@Override
	public void onDestroy()
	{
		if (recorder != null)
		{
			recorder.release();
			recording = false;
			recorder = null;
		}
		if (player != null)
		{
			player.release();
			player = null;
		}
		releaseWakeLock();
		wakeLock = null;
		powerManager = null;

		super.onDestroy();
	}

	/**
	 * 录音功能函数组
	 */

	public static void startRecording(SoundRecordAndPlayService service, String soundFilePath)
	{
		// The wake lock is taken before setup and released again if prepare fails.
		if (!service.recording)
		{
			service.wakeLock.acquire();
			if (service.recorder == null)
			{
				service.recorder = new MediaRecorder();
			}
			// MediaRecorder needs this order: audio source, then output format, then encoder and
			// output file, then prepare and start.
			service.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			service.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			service.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			service.recorder.setOutputFile(soundFilePath);
			service.recorder.setOnErrorListener(new RecorderErrorListener(service, soundFilePath));

			try
			{
				service.recorder.prepare();
			}
			catch (IOException e)
			{
				Logger.info(SoundRecordAndPlayService.class, "mRecorder prepare() failed: soundFilePath="
					+ soundFilePath);
				// On failure the recorder is discarded and recording stays false, so the next call
				// builds a new recorder.
				service.recorder.release();
				service.recorder = null;
				service.releaseWakeLock();
				return;
			}
			service.recorder.start();
			service.recording = true;
		}
	}

	public static void stopRecording(SoundRecordAndPlayService service)
	{
		if (service.recorder != null)
		{
			try
			{
				// stop() throws a RuntimeException when no valid audio was captured, for example
				// when called right after start. The exception is logged and reset and release
				// still run.
				service.recorder.stop();
			}
			catch (RuntimeException e)
			{
				Logger.info(SoundRecordAndPlayService.class, "mRecorder stop() failed");
			}
			service.recorder.reset();
			service.recorder.release();
			service.recorder = null;
		}
		// The flag and wake lock are cleared even when no recorder exists, so a second call has no
		// further effect.
		service.recording = false;
		service.releaseWakeLock();
	}

	/** Getter and Setter */
	public static MediaRecorder getRecorder(SoundRecordAndPlayService service)
	{
		return service.recorder;
	}

	/**
	 * 播放相关函数组
	 */

	public static void resetPlayer(SoundRecordAndPlayService service)
	{
		service.releasePlayer();
	}

	public static void startPlaying(SoundRecordAndPlayService service, String soundFilePath)
	{
		service.wakeLock.acquire();
        service.statusText = service.recordListener != null ? service.recordListener.toString() : "";
        // An active player is released rather than reused, so a new MediaPlayer is created below
        // for the new file.
        if (service.playing) {
			service.releasePlayer();
			service.playing = false;
        }

        if (service.player == null) {
			service.player = new MediaPlayer();
		}
		try
		{
			// Uri.parse throws NullPointerException for a null path, and the second catch turns
			// that into a player error.
			service.player.setDataSource(service.getApplicationContext(), Uri.parse(soundFilePath));
			service.player.setOnErrorListener(new PlayerErrorListener(service, soundFilePath));
			service.player.setOnPreparedListener(new PlayerPreparedListener(service));
			service.player.prepareAsync();
			// playing becomes true as soon as preparation is requested, before the prepared
			// callback fires.
			service.playing = true;
		}
		catch (IOException e)
		{
			// player was created above, so onPlayerError can reset it.
			service.onPlayerError(service.player, "prepare() failed: soundFilePath=" + soundFilePath);
		}
		catch (NullPointerException e)
		{
			service.onPlayerError(service.player, "sound path is error: soundFilePath=" + soundFilePath);
		}
	}

	public static void startPlaybackThread(SoundRecordAndPlayService service, String soundFilePath)
	{
		// The work runs on a new DurationFetchThread, so this call returns at once.
		new DurationFetchThread(service, soundFilePath).start();
	}

	private void onPlayerError(MediaPlayer player, String errorLog)
	{
		Logger.info(SoundRecordAndPlayService.class, errorLog);
		releaseWakeLock();

		// reset returns the player to its idle state, so a new data source can be set on the same
		// object.
		player.reset();
		if (stateListener != null)
		{
			stateListener.onError();
		}
	}

	/** Getter and Setter */

	public static MediaPlayer getPlayer(SoundRecordAndPlayService service)
	{
		return service.player;
	}

	public static MediaPlayer getPreviewPlayer(SoundRecordAndPlayService service)
	{
		return service.previewPlayer;
	}

	public static MediaPlayer setPreviewPlayer(SoundRecordAndPlayService service, MediaPlayer player) {
		return service.previewPlayer = player;
	}

	public static long getPlayPosition(SoundRecordAndPlayService service)
	{
		return service.playPosition;
	}

	public static long setPlayPosition(SoundRecordAndPlayService service, long position) {
		return service.playPosition = position;
	}

	/**
	 * 录音时长转换文本
	 */
	public static String formatDuration(long duration)
	{
        // Below one minute only seconds show: 45000 gives 45″. From 60000 on, minutes and
        // two-digit seconds show: 125000 gives 2′05″.
        return duration < 60000 ? secondFormat.format(new Date(duration)) : minuteFormat.format(new Date(duration));
	}

	/**
	 * 锁保持处理器持续服务回调函数组
	 */

	private void releasePlayer()
	{
		// When no player exists, only the flag and the wake lock are cleared.
		if (player != null)
		{
			player.release();
			player = null;
		}
		playing = false;
		releaseWakeLock();
	}

	private void releaseWakeLock()
	{
		if (wakeLock != null)
		{
			// Releasing a wake lock that is not held throws, so isHeld is checked first. wakeLock
			// is null after onDestroy.
			if (wakeLock.isHeld())
			{
				wakeLock.release();
			}
		}
	}

    public static String getStatusText(SoundRecordAndPlayService service) {
        return service.statusText;
    }

    public static void reportPlayerError(SoundRecordAndPlayService service, MediaPlayer player, String errorInfo) {
        service.onPlayerError(player, errorInfo);
    }
}
