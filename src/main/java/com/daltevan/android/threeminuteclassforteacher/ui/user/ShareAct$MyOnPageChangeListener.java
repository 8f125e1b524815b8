package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.daltevan.android.threeminuteclassforteacher.R;

/**
 * Keeps the radio group in step when the user swipes. Page 0 maps to the student button and page 1
 * to the teacher button, matching the page order.
 */
public class ShareAct$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShareAct activity;

    public ShareAct$MyOnPageChangeListener(ShareAct act) {
        this.activity = act;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        int radioId = 0;
        switch (position) {
            case 0:
                radioId = R.id.share_student_radiobutton;
                break;
            case 1:
                radioId = R.id.share_teacher_radiobutton;
                break;
        }

        // 改变上方选项tab的颜色
        RadioButton radioButton = (RadioButton) this.activity.radioGroup.findViewById(radioId);
        // Checking the button triggers onCheckedChanged, which moves the pager to the page that is
        // already selected.
        radioButton.setChecked(true);
    }

}
