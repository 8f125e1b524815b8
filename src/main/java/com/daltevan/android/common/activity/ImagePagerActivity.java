/*
 * Builds a black ViewPager in code and gives it an adapter that makes one
 * ImageViewWithLoadProgress per page. The pager asks for pages near the current one as the user
 * swipes, and it drops the ones that move away. Each new page hands its URL to the shared
 * ImageLoader along with a placeholder and a failure icon.
 */
package com.daltevan.android.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltevan.android.common.widget.ImageViewWithLoadProgress;
import com.daltevan.android.threeminuteclassforteacher.R;

import unnamed.ImageLoader;

/**
 * Shows the pictures of "pic_urls" (server URLs or local paths) one per page, starting at
 * "image_index"; swiping goes from one to the next.
 */
public class ImagePagerActivity extends GeneralActivityParent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] urls = getIntent().getStringArrayExtra("pic_urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PicturePagerAdapter(urls, ImageLoader.getInstance(this)));
        // Must follow setAdapter, since before that the pager has no pages to move to; without the
        // extra it opens on the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(pager);
    }

    private static final class PicturePagerAdapter extends PagerAdapter {

        private final String[] urls;
        private final ImageLoader imageLoader;

        PicturePagerAdapter(String[] urls, ImageLoader imageLoader) {
            this.urls = urls;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageViewWithLoadProgress view = new ImageViewWithLoadProgress(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Added to the container before loading starts, so the placeholder shows while the
            // picture loads.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageLoader.displayImage(view, urls[position], R.drawable.default_picture, R.drawable.load_fail_icon);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager no longer keeps near the current one are removed here, which keeps
            // only a few image views alive.
            container.removeView((View) object);
        }
    }
}
