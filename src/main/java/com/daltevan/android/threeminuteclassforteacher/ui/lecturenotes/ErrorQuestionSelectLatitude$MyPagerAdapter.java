package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the three views built once in initViews; paging never inflates new ones.
 */
public class ErrorQuestionSelectLatitude$MyPagerAdapter extends PagerAdapter {
    final ErrorQuestionSelectLatitude owner;
    
    public ErrorQuestionSelectLatitude$MyPagerAdapter(ErrorQuestionSelectLatitude owner) {
      this.owner = owner;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int numPage) {
        ViewPager page = (ViewPager) container;
        View v = owner.pageViews.get(numPage);
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        page.addView(v);
        return owner.pageViews.get(numPage);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View v = owner.pageViews.get(position);
        // The view is removed from the pager only and stays in pageViews, so ticks and dates on it
        // survive being paged out.
        vp.removeView(v);
    }

    @Override
    public int getCount() {
        return owner.pageViews.size();
    }


    @Override
    public boolean isViewFromObject(View v, Object object) {
        return (v == object);
    } 
}
