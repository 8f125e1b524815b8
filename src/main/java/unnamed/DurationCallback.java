/*
 * DurationPreparedListener calls onDurationReady with the preview player's duration.
 */
package unnamed;

/**
 * 声音文件的长度回调
 */
public interface DurationCallback {
	void onDurationReady(long duration);
}
