package com.daltevan.android.threeminuteclassforteacher.widget.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.ViewGroup;
import android.widget.Adapter;

import unnamed.OnHListItemClickListener;

/**
 * Base of the horizontal list: a ViewGroup that shows the items of an adapter and tells an
 * OnHListItemClickListener which item was tapped.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    private OnHListItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnHListItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Tells the listener that the item at position was tapped; false when there is none. */
    public boolean performItemClick(int position) {
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, position);
        return true;
    }
}
