/*
 * Pager adapter over a replaceable list of fragments; getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager drops and recreates every page instead of keeping stale
 * ones.
 */
package com.daltevan.android.threeminuteclassforteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * fragment adapter.
 */
public class ClassNoteFragmentPagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Never null and only refilled, so references handed out earlier keep pointing at the same list.
   */
  private List<Fragment> fragments = Collections.synchronizedList(new LinkedList<Fragment>());

  public ClassNoteFragmentPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  /**
   * Does not notify the pager; the caller must call notifyDataSetChanged afterwards.
   */
  public final void setFragments(List<Fragment> fragments) {
    this.fragments.clear();
    this.fragments.addAll(fragments);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    return fragments == null ? 0 : fragments.size();
  }
}
