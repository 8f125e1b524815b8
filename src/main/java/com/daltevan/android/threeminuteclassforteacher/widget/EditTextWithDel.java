/*
 * Keeps one delete drawable in the right compound slot exactly while the view is focused and not
 * empty. updateClearButton recomputes that slot after init, on each focus change and on each text
 * change. onTouchEvent empties the text when a finger lifts inside the icon's horizontal band,
 * then still passes the event on to the normal handling. Any left, top and bottom drawables are
 * kept as they are.
 */
package com.daltevan.android.threeminuteclassforteacher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.daltevan.android.threeminuteclassforteacher.R;

/**
 * An AutoCompleteTextView with a clear button: while it has the focus and holds text, a delete
 * icon shows at its right end, and a tap on the icon empties it.
 */
public class EditTextWithDel extends AutoCompleteTextView {

    private Drawable clearDrawable;
    private OnFocusChangeListener editTextFocusListener;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.delete_icon);
        // setCompoundDrawables draws a drawable only within bounds it already has, so the icon's
        // intrinsic size is set here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearButton();
    }

    /** Listener told of focus changes besides the clear button. */
    public void setOnEditTextFocusChangeListener(OnFocusChangeListener listener) {
        editTextFocusListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
        if (editTextFocusListener != null) {
            // The outside listener runs after the icon is updated and gets the new focus state.
            editTextFocusListener.onFocusChange(this, focused);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only x is checked, against the band between the total right padding (which includes the
        // icon) and the plain right padding. For example, width 300, total right padding 60 and
        // right padding 10 give x from 240 to 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Emptying the text goes through onTextChanged, which removes the icon because the
            // length is now zero.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    private void updateClearButton() {
        // onTextChanged runs while the TextView is still being built, before init().
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? clearDrawable : null;
        // When the right drawable is already the wanted one, setCompoundDrawables is not called
        // again.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
