/*
 * Shows two swipeable pages, one for students (index 0) and one for teachers (index 1). Each page
 * has a QR image, an optional red-highlighted invite-code hint, and buttons that share a link by
 * SMS, Weixin or QQ. initViews builds both pages from one item layout, fills pageViews, and only
 * then hands the list to MyPagerAdapter, which reads it directly. The radio group and
 * MyOnPageChangeListener keep the checked tab and the shown page in step. The checked radio
 * button, not the page a share button sits on, decides which link is sent.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.ArrayList;

import unnamed.StringUtils2;
import unnamed.ToastUtil;

/**
 * InflateParams is suppressed because the page views are inflated with a null parent; the
 * ViewPager attaches them later in instantiateItem.
 */
@SuppressLint("InflateParams")
public class ShareAct extends CheckUserLoginStatusAct implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(id = R.id.title_left_textview)
    private TextView titleTextView;
    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;
    @ViewInject(id = R.id.share_radiogroup)
    RadioGroup radioGroup;
    @ViewInject(id = R.id.share_teacher_radiobutton)
    private RadioButton teacherRadioButton;

    @ViewInject(id = R.id.share_viewpager)
    private ViewPager viewPager;//对应的viewPager
    /**
     * Page roots in pager order: index 0 is the student page and index 1 the teacher page.
     * MyPagerAdapter reads this list directly, so it must be filled before the adapter is set.
     */
    ArrayList<View> pageViews;
    /**
     * Page index chosen through the radio group, 0 for student and 1 for teacher; a checked id
     * outside the two tabs leaves it unchanged.
     */
    private int currentIndex = 0;
    private ImageView studentQrImage;
    private ImageView teacherQrImage;
    private TextView studentHintText;
    private TextView teacherHintText;
    private User user;
    /**
     * Rebuilt on every click from the checked radio button and the invite code.
     */
    private String shareUrl;
    /**
     * One styled string shared by both hint views; it stays null when the invite code is empty.
     */
    private SpannableStringBuilder hintText;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        user = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher();

        setContentView(R.layout.share_layout);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.person_center_share_text);

        titleBackLayer.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
        LayoutInflater mInflater = getLayoutInflater();
        // Inflating the same item layout twice gives two separate view trees with the same ids, so
        // each page's widgets are looked up from its own root.
        View teacherView = mInflater.inflate(R.layout.share_layout_item, null);
        View studentView = mInflater.inflate(R.layout.share_layout_item, null);

        studentHintText = (TextView) studentView.findViewById(R.id.my_invitecode_hint_text);
        studentQrImage = (ImageView) studentView.findViewById(R.id.share_two_dimension_code);
        studentQrImage.setImageResource(R.drawable.two_dimension_code_student);
        // All six share buttons route to this activity's onClick, which tells them apart only by
        // view id.
        studentView.findViewById(R.id.share_weixin_tv).setOnClickListener(this);
        studentView.findViewById(R.id.share_qq_tv).setOnClickListener(this);
        studentView.findViewById(R.id.share_sms_tv).setOnClickListener(this);

        teacherHintText = (TextView) teacherView.findViewById(R.id.my_invitecode_hint_text);
        teacherQrImage = (ImageView) teacherView.findViewById(R.id.share_two_dimension_code);
        teacherQrImage.setImageResource(R.drawable.two_dimension_code_teacher);
        teacherView.findViewById(R.id.share_weixin_tv).setOnClickListener(this);
        teacherView.findViewById(R.id.share_qq_tv).setOnClickListener(this);
        teacherView.findViewById(R.id.share_sms_tv).setOnClickListener(this);

        pageViews = new ArrayList<View>();
        pageViews.add(studentView);
        pageViews.add(teacherView);

        // Set after pageViews is filled, because the adapter's getCount reads that list.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);

        // With no invite code, both hints are hidden and hintText is never built.
        if (StringUtils2.isEmpty(user.getInviteCode())) {
            studentHintText.setVisibility(View.GONE);
            teacherHintText.setVisibility(View.GONE);
        } else {
            hintText = new SpannableStringBuilder(getString(R.string.my_invite_hint_text, user.getInviteCode()));
            // The red span starts at index 8 and runs for the code's length, so a six-character
            // code colours indices 8 to 14. It marks the code only when the formatted string
            // places the code at index 8.
            hintText.setSpan(new ForegroundColorSpan(Color.RED), 8, user.getInviteCode().length() + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            studentHintText.setText(hintText);
            teacherHintText.setText(hintText);
        }
    }


    @Override
    public void onClick(View v) {
        // Four string resources cover teacher or student, each with or without an invite code; the
        // code is formatted into the link only when present.
        if (teacherRadioButton.isChecked()) {
            if (StringUtils2.isEmpty(user.getInviteCode())) {
                shareUrl = getString(R.string.share_teacher_app_url_all_text);
            } else {
                shareUrl = getString(R.string.share_teacher_app_url_first_text, user.getInviteCode());
            }
        } else {
            if (StringUtils2.isEmpty(user.getInviteCode())) {
                shareUrl = getString(R.string.share_student_app_url_all_text);
            } else {
                shareUrl = getString(R.string.share_student_app_url_first_text, user.getInviteCode());
            }
        }

        // The back button also passes through the URL step above, but only the three share ids use
        // shareUrl.
        switch (v.getId()) {
            case R.id.title_back_layer:
                onBackPressed();
                break;
            case R.id.share_sms_tv:
                sendSms(shareUrl);
                break;
            case R.id.share_weixin_tv:
                sendWeixin(shareUrl);
                break;
            case R.id.share_qq_tv:
                sendQq(shareUrl);
                break;
        }
    }

    /**
     * 通过短信的方式发送给好友
     */
    private void sendSms(String url) {
        try {
            // The text travels in the sms_body extra and the chooser lets the user pick a
            // messaging app; if no handler is found, a toast names the SMS app.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("sms_body", url);
            intent.setType("vnd.android-dir/mms-sms");
            startActivity(Intent.createChooser(intent, getText(R.string.person_center_share_text)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, getString(R.string.not_find_app_text, getString(R.string.sms_app_text)));
        }
    }

    /**
     * 通过微信的方式分享邀请码给好友
     */
    private void sendWeixin(String url) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The explicit component targets one activity in the Weixin package directly, so no
            // chooser appears. If that app or activity is absent, startActivity throws and the
            // toast names Weixin.
            ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            sendIntent.setComponent(cop);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, getString(R.string.not_find_app_text, getString(R.string.weixin_app_text)));
        }
    }

    /**
     * 通过QQ的方式发送给好友
     */
    private void sendQq(String url) {
        try {
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            // setPackage limits the chooser to the QQ package; the catch shows a toast naming QQ
            // if no activity is found.
            qqIntent.setPackage("com.tencent.mobileqq");
            qqIntent.setType("text/plain");
            qqIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(qqIntent, getText(R.string.person_center_share_text)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, getString(R.string.not_find_app_text, getString(R.string.qq_app_text)));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked tab to a page and scrolls there smoothly; ids other than the two tabs
        // reuse the previous index.
        switch (checkedId) {
            case R.id.share_student_radiobutton:
                currentIndex = 0;
                break;
            case R.id.share_teacher_radiobutton:
                currentIndex = 1;
                break;
        }
        viewPager.setCurrentItem(currentIndex, true);
    }

    /**
     * Serves the activity's prebuilt page views instead of creating new ones. Each view is also
     * its own key object, so isViewFromObject compares by identity.
     */
    public static class MyPagerAdapter extends PagerAdapter {
        final ShareAct activity;

        public MyPagerAdapter(ShareAct activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return this.activity.pageViews.size();
        }

        /**
         * Adds the stored view for this position to the pager and returns that same view as the
         * page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(this.activity.pageViews.get(position));
            return this.activity.pageViews.get(position);
        }

        /**
         * Removes the view from the pager but keeps it in pageViews, so instantiateItem can add it
         * again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(this.activity.pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Mirrors swipes back onto the radio group so the checked tab follows the page.
     */
    public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        final ShareAct activity;

        public MyOnPageChangeListener(ShareAct act) {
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

            // Position 0 is the student page and 1 the teacher page, matching pageViews order.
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
            // Checking the tab fires onCheckedChanged, which asks the pager for the page it
            // already shows, keeping tab and page matched.
            radioButton.setChecked(true);
        }

    }
}
