/*
 * Pager adapter serving the fragments of the list passed at construction; the list is kept by
 * reference, so later changes to it show through, and a null list gives zero pages.
 */
package com.daltevan.android.threeminuteclassforteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RecordFragmentPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;

  public RecordFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
    super(fm);
    fragments = list;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments == null ? 0 : fragments.size();
  }

}
