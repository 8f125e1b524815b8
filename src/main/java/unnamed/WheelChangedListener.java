package unnamed;

import com.daltevan.android.threeminuteclassforteacher.widget.wheelview.WheelView;

/**
 * Told when the current item of a WheelView changes.
 */
public interface WheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
