/*
 * Reacts to a turn of a wheel on register step 3. It refills the wheel returned by
 * RegisterStep3Act.getEducationStepWheel with the names stored for the newly chosen index.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;
import com.daltevan.android.threeminuteclassforteacher.widget.wheelview.WheelView;

/**
 * When the study step wheel turns, the subject wheel gets the subjects of that step.
 */
public final class WheelChangedListenerImpl implements WheelChangedListener {
    final RegisterStep3Act activity;

    public WheelChangedListenerImpl(RegisterStep3Act activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        WheelView subjectWheel = RegisterStep3Act.getEducationStepWheel(activity);
        // A change on that same wheel is ignored; only another wheel's turn refills it.
        if (wheel == subjectWheel) {
            return;
        }
        // newValue indexes the per-step name arrays, so it must be below their count. The wheel
        // goes back to entry 0 because the old position may not exist in the new list.
        subjectWheel.setAdapter(new ArrayWheelAdapter<String>(RegisterStep3Act.getSubjectNames(activity)[newValue], 0));
        subjectWheel.setCurrentItem(0);
    }
}
