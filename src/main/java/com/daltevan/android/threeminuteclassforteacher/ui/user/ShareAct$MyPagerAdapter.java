package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the activity's prebuilt page list. Views are never created here, so the count is always
 * the size of that list.
 */
public class ShareAct$MyPagerAdapter extends PagerAdapter {
    final ShareAct activity;

    public ShareAct$MyPagerAdapter(ShareAct activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(this.activity.pageViews.get(position));
        // The view itself is the page key, so isViewFromObject can match pages by identity.
        return this.activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(this.activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
