/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * available width. onMeasure follows LinearLayout's horizontal pass for widths, weights, dividers
 * and baselines, and also tracks the current row's length and height so it can sum the row heights
 * into its own measured height. onLayout then repeats the wrapping with the measured child sizes
 * and places each child. Both passes use a 2 px row spacing.
 */
package com.daltevan.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 实现自动换行
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AutoWrapLayout extends LinearLayout {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AutoWrapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}

	/**
	 * {@inheritDoc}
	 */
	public AutoWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * {@inheritDoc}
	 */
	public AutoWrapLayout(Context context) {
		super(context);
	}

	private int totalLength;
	/**
	 * Gravity.START only exists from API 14, so older platforms fall back to plain TOP.
	 */
	private int defaultGravity = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Gravity.TOP
			: Gravity.START | Gravity.TOP;
	/**
	 * Baseline maxima per vertical-gravity bucket. There are four slots because FILL_VERTICAL maps
	 * to index 3; the arrays are allocated on the first measure and reused.
	 */
	private int[] maxAscent;
	private int[] maxDescent;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childState = 0;
		int weightedMaxWidth = 0;

		final int mSublineSpacing = 2;

		// Holds the length of the current row only, starting from the horizontal padding; it is
		// reset whenever a child wraps.
		totalLength = getPaddingLeft() + getPaddingRight();

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		boolean matchHeight = false;
		boolean allFillParent = true;

		// See how wide everyone is. Also remember max height.
		float totalWeight = 0;

		final int count = getChildCount();
		// With Integer.MAX_VALUE as the wanted size, UNSPECIFIED yields MAX_VALUE, which the mask
		// cuts to 0x00ffffff, a limit rows practically never reach. AT_MOST and EXACTLY yield the
		// spec size, and the mask drops the TOO_SMALL flag, so AT_MOST 300 becomes 300.
		int widthSize = resolveMeasuredSize(Integer.MAX_VALUE,
				widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
		final int mMaxAscent[] = maxAscent;
		final int mMaxDescent[] = maxDescent;
		// The arrays are created only once. The locals below re-read the fields because the copies
		// taken above are still null on the first pass.
		if (mMaxAscent == null || mMaxDescent == null) {
			maxAscent = new int[4];
			maxDescent = new int[4];
		}
		int[] maxAscent = AutoWrapLayout.this.maxAscent;
		int[] maxDescent = AutoWrapLayout.this.maxDescent;

		maxAscent[0] = maxAscent[1] = maxAscent[2] = maxAscent[3] = -1;
		maxDescent[0] = maxDescent[1] = maxDescent[2] = maxDescent[3] = -1;
		final boolean mBaselineAligned = isBaselineAligned();
		final boolean areMeasureWithLargestChildEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& isMeasureWithLargestChildEnabled();

		final boolean useLargestChild = areMeasureWithLargestChildEnabled;
		final boolean isExactly = widthMode == MeasureSpec.EXACTLY;
		int largestChildWidth = Integer.MIN_VALUE;

		int lineHeight = 0;
		int lineTotal = 0;

		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}

			// Row length before this child and its divider; if the child wraps, this is the width
			// the finished row reached.
			int w = totalLength;

			if (hasDividerBeforeChild(i)) {
				totalLength += getDividerDrawableWidth();
			}

			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			totalWeight += lp.weight;

			int newLength;
			// Under an exact width, a child with zero width and positive weight is not measured
			// here. Only its margins count, and it receives its share in the weight pass below.
			if (widthMode == MeasureSpec.EXACTLY && lp.width == 0
					&& lp.weight > 0) {
				// Optimization: don't bother measuring children who are going
				// to use leftover space. These views will get measured again
				// below if there is any leftover space.
				final int totalLength = this.totalLength;
				newLength = lp.leftMargin + lp.rightMargin;
				if (isExactly) {
					this.totalLength = totalLength + newLength;
				} else {
					// Math.max(t, t + n) equals t + n for non-negative n. It differs only for
					// negative margins or on overflow, where the length is left unchanged.
					this.totalLength = Math.max(totalLength, totalLength + newLength);
				}

				// Baseline alignment requires to measure widgets to obtain the
				// baseline offset (in particular in case of text widget). As we
				// measure widgets with a width of 0, the baseline offset is not
				// defined. As only the defined baseline is taken into account
				// (ie, other widgets with a positive baseline offset), let's
				// ignore it for the alignment.
				if (mBaselineAligned) {
					final int freeSpec = MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED);
					child.measure(freeSpec, freeSpec);
				}

			} else {
				int oldWidth = Integer.MIN_VALUE;
				if (lp.width == 0 && lp.weight > 0) {
					// Measure a weighted child with zero width as WRAP_CONTENT
					// so that it does not end up with a width of 0
					oldWidth = 0;
					lp.width = LayoutParams.WRAP_CONTENT;
				}

				measureChildWithMargins(child, widthMeasureSpec, 0,
						heightMeasureSpec, 0);

				if (oldWidth != Integer.MIN_VALUE) {
					lp.width = oldWidth;
				}

				final int childWidth = child.getMeasuredWidth();

				newLength = childWidth + lp.leftMargin + lp.rightMargin;

				if (isExactly) {
					totalLength += newLength;
				} else {
					totalLength = Math.max(totalLength, totalLength + newLength);
				}

				if (useLargestChild) {
					largestChildWidth = Math.max(childWidth, largestChildWidth);
				}
			}

			if (heightMode != MeasureSpec.EXACTLY && lp.height == LayoutParams.MATCH_PARENT) {
				matchHeight = true;
			}

			int height = lp.topMargin + lp.bottomMargin
					+ child.getMeasuredHeight();
			childState = measuredStateOf(child) | childState;

			if (mBaselineAligned) {
				int childBaseline = child.getBaseline();
				if (childBaseline != -1) {
					// Translates the child's vertical gravity into an index in
					// the range 0..2

					int gravity = lp.gravity;
					if (gravity < 0) {
						gravity = defaultGravity;
					}

					// Example: TOP is 0x30; shifted right by 4 it gives 3, clearing the
					// AXIS_SPECIFIED bit gives 2, and halving gives index 1. CENTER_VERTICAL gives
					// 0, BOTTOM gives 2 and FILL_VERTICAL gives 3.
					int index = (((gravity & Gravity.VERTICAL_GRAVITY_MASK) >> Gravity.AXIS_Y_SHIFT)
							& ~Gravity.AXIS_SPECIFIED) >> 1;
					maxAscent[index] = Math.max(maxAscent[index], childBaseline);
					maxDescent[index] = Math.max(maxDescent[index], height - childBaseline);
				}
			}
			allFillParent = allFillParent && lp.height == LayoutParams.MATCH_PARENT;

			// The wrap test below fires when the row passes widthSize and is longer than this
			// child's own length. A first child on a row with no padding and no divider therefore
			// never wraps, even when it is too wide.
			float weight = lp.weight;
			// Start a new line when this child no longer fits
			if (totalLength > widthSize && totalLength > newLength) {

				// Example: widthSize 300, row at 250, child 80 wide with margins. 330 exceeds both
				// limits, so the old row height plus 2 is added to lineTotal, and the new row
				// starts at 80 plus padding with this child's height.
				lineTotal += lineHeight + mSublineSpacing;
				lineHeight = Math.max(0, height);
				totalLength = newLength + getPaddingLeft()
						+ getPaddingRight();
				weightedMaxWidth = Math.max(w, weightedMaxWidth);
			} else {
				lineHeight = Math.max(lineHeight, height);
			}

		}

		lineTotal += lineHeight;

		if (totalLength > 0 && hasDividerBeforeChild(count)) {
			totalLength += getDividerDrawableWidth();
		}

		// In this case the length is rebuilt as if every visible child were as wide as the largest
		// one, each with its own margins and with no padding.
		if (useLargestChild
				&& (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)) {
			totalLength = 0;

			for (int i = 0; i < count; ++i) {
				final View child = getChildAt(i);
				if (child == null || child.getVisibility() == View.GONE) {
					continue;
				}

				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				final int totalLength = this.totalLength;
				if (isExactly) {
					this.totalLength = totalLength + largestChildWidth + lp.leftMargin + lp.rightMargin;
				} else {
					this.totalLength = Math.max(totalLength,
							totalLength + largestChildWidth + lp.leftMargin + lp.rightMargin);
				}
			}
		}

		int maxWidth = Math.max(totalLength, weightedMaxWidth);

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// The view's own layout width decides: MATCH_PARENT takes the available width, a fixed
		// size takes that value, and WRAP_CONTENT keeps the computed length.
		if (layoutParams.width == LayoutParams.MATCH_PARENT) {
			maxWidth = widthSize;
		} else if (layoutParams.width != LayoutParams.WRAP_CONTENT) {
			maxWidth = layoutParams.width;
		}

		int widthSizeAndState = resolveMeasuredSize(Math.max(maxWidth,
				getSuggestedMinimumWidth()), widthMeasureSpec, 0);

		// Space left over between the resolved width and totalLength, which at this point holds
		// only the last row's length; weighted children share it.
		int delta = (widthSizeAndState & MEASURED_SIZE_MASK) - totalLength;

		if (delta != 0 && totalWeight > 0.0f) {
			float weightSum = getWeightSum();
			if (weightSum > 0.0f) {
				totalWeight = weightSum;
			}

			maxAscent[0] = maxAscent[1] = maxAscent[2] = maxAscent[3] = -1;
			maxDescent[0] = maxDescent[1] = maxDescent[2] = maxDescent[3] = -1;

			totalLength = 0;
			for (int i = 0; i < count; ++i) {
				final View child = getChildAt(i);
				if (child == null || child.getVisibility() == View.GONE) {
					continue;
				}
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				float childExtra = lp.weight;
				if (childExtra > 0) {

					// Each share is taken from what is left, so rounding leftovers go to the last
					// weighted child. Example: delta 100 with weights 1 and 3 gives 1*100/4 = 25,
					// leaving 75 and weight 3, then 3*75/3 = 75.
					int share = (int) (childExtra * delta / totalWeight);

					totalWeight -= childExtra;
					delta -= share;

					final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop()
							+ getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);

					int childWidth;
					// A zero-width child under an exact width gets just its share, floored at 0.
					// Any other weighted child grows or shrinks from its measured width, also
					// floored at 0.
					if (lp.width == 0
							&& widthMode == MeasureSpec.EXACTLY) {
						if (share > 0) {
							childWidth = share;
						} else {
							childWidth = 0;
						}
					} else {
						childWidth = child.getMeasuredWidth() + share;
						if (childWidth < 0) {
							childWidth = 0;
						}
					}

					child.measure(MeasureSpec.makeMeasureSpec(childWidth,
							MeasureSpec.EXACTLY), childHeightMeasureSpec);

					childState |= measuredStateOf(child) & MEASURED_STATE_MASK;
				}
				
				if(isExactly){
					totalLength += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				} else {
					totalLength = Math.max(totalLength, 
							totalLength + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
				}

				boolean matchHeightLocally = heightMode != MeasureSpec.EXACTLY
						&& lp.height == LayoutParams.MATCH_PARENT;

				final int margin = lp.topMargin + lp.bottomMargin;
				final int measuredHeight = child.getMeasuredHeight() + margin;

				allFillParent = allFillParent && lp.height == LayoutParams.MATCH_PARENT;
				if (mBaselineAligned) {
					final int childBaseline = child.getBaseline();
					if (childBaseline != -1) {
						// Translates the child's vertical gravity into an index
						// in the range 0..2
						int gravity = (lp.gravity < 0 ? defaultGravity : lp.gravity);
						int index = (((gravity & Gravity.VERTICAL_GRAVITY_MASK) >> Gravity.AXIS_Y_SHIFT)
								& ~Gravity.AXIS_SPECIFIED) >> 1;

						maxAscent[index] = Math.max(maxAscent[index],
								childBaseline);
						maxDescent[index] = Math.max(maxDescent[index],
								measuredHeight - childBaseline);
					}
				}
			}

			totalLength += getPaddingLeft() + getPaddingRight();

		} else {
			if (useLargestChild
					&& widthMode != MeasureSpec.EXACTLY) {
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					if (child == null || child.getVisibility() == View.GONE) {
						continue;
					}

					final LayoutParams lp = (LayoutParams) child.getLayoutParams();

					float childExtra = lp.weight;
					if (childExtra > 0) {
						child.measure(
								MeasureSpec.makeMeasureSpec(largestChildWidth, MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
					}
				}
			}
		}

		int width = widthSizeAndState | (childState & MEASURED_STATE_MASK);

		// Height is the sum of row heights plus vertical padding. Shifting childState left by 16
		// moves the packed height flags back into the high byte, where resolveMeasuredSize keeps
		// them.
		int heightSizeAndState = resolveMeasuredSize(Math.max(lineTotal + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16);

		setMeasuredDimension(width, heightSizeAndState);

		if (matchHeight) {
			// Re-measure MATCH_PARENT children with the final height
			int uniformMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
			for (int i = 0; i < count; ++i) {
				final View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					if (lp.height == LayoutParams.MATCH_PARENT) {
						int oldWidth = lp.width;
						// Width is pinned to the measured width for this call and restored
						// afterwards, so the child keeps the width from the first pass.
						lp.width = child.getMeasuredWidth();
						measureChildWithMargins(child, widthMeasureSpec, 0, uniformMeasureSpec, 0);
						lp.width = oldWidth;
					}
				}
			}
		}
	}

	/**
	 * Clamps the wanted size n to the spec: EXACTLY returns the spec size, UNSPECIFIED returns n,
	 * and AT_MOST returns n or, when n is larger, the spec size with MEASURED_STATE_TOO_SMALL set.
	 * Example: AT_MOST 200 with n 250 gives 200 | 0x01000000.
	 */
	private static int resolveMeasuredSize(int n, int measureSpec, int childMeasuredState) {
		int result = n;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = n;
			break;
		case MeasureSpec.AT_MOST:
			if (specSize < n) {
				result = specSize | MEASURED_STATE_TOO_SMALL;
			} else {
				result = n;
			}
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result | (childMeasuredState & MEASURED_STATE_MASK);
	}

	/**
	 * Width state in the high byte, height state shifted down into the bits
	 * below it.
	 */
	private static int measuredStateOf(View view) {
		return (view.getMeasuredWidthAndState() & MEASURED_STATE_MASK)
				| ((view.getMeasuredHeightAndState() >> 16) & ~0xff);
	}

	/**
	 * Same values as View's constants of these names; the flags live in the top byte of a
	 * size-and-state int.
	 */
	private static final int MEASURED_STATE_TOO_SMALL = 0x01000000;
	private static final int MEASURED_STATE_MASK = 0xff000000;

	/**
	 * getDividerDrawable exists only from API 16, so below that dividers count as 0 width, as they
	 * do when no drawable is set.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private int getDividerDrawableWidth() {
		int mLargeDividerWidth = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& getDividerDrawable() != null) {
			mLargeDividerWidth = getDividerDrawable().getIntrinsicWidth();
		}

		return mLargeDividerWidth;
	}

	/**
	 * Derives each child spec from the parent spec minus padding, the child's margins and the
	 * space already used; the cast requires children with margin layout params.
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
		final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	/**
	 * Index 0 checks the beginning flag, and index == getChildCount checks the end flag, which is
	 * how onMeasure asks about a trailing divider. Any other index has a divider only with the
	 * middle flag and some non-GONE child before it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean hasDividerBeforeChild(int childIndex) {
		int mShowDividers = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : getShowDividers();
		if (childIndex == 0) {
			return (mShowDividers & SHOW_DIVIDER_BEGINNING) != 0;
		} else if (childIndex == getChildCount()) {
			return (mShowDividers & SHOW_DIVIDER_END) != 0;
		} else {
			boolean hasVisibleViewBefore = false;
			if ((mShowDividers & SHOW_DIVIDER_MIDDLE) != 0) {
				for (int i = childIndex - 1; i >= 0; i--) {
					if (getChildAt(i).getVisibility() != GONE) {
						hasVisibleViewBefore = true;
						break;
					}
				}
				return hasVisibleViewBefore;
			}
			return false;
		}
	}

	/**
	 * Places children left to right and starts a new line when the running right edge passes r -
	 * l less the right padding. Each line is as tall as its tallest child with margins, plus 2 px.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int count = getChildCount();

		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();

		int lineHeight = 0;

		int widthSize = r - l - getPaddingRight();
		int width = paddingLeft;
		int height = paddingTop;

		int mSublineSpacing = 2;

		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Get the measured size of the child
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			width += childWidth + lp.leftMargin + lp.rightMargin;

			// Unlike onMeasure, this wraps on any overflow. The running edge restarts at the left
			// padding plus this child, and the row top moves down by the previous row height.
			if (width > widthSize) {
				width = getPaddingLeft() + childWidth + lp.leftMargin + lp.rightMargin;
				height += lineHeight;
				lineHeight = 0;
			}
			int childBottomEdge = height + childHeight + lp.topMargin;
			// Row height includes margins plus 2 px, so the next row starts 2 px below this row's
			// tallest child.
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin + mSublineSpacing);

			// width is the running right edge including this child's margins, so the child ends its
			// right margin before it.
			int childLeft = width - childWidth - lp.rightMargin;
			// Example: left padding 8 and a child 100 wide with margins 5 and 5 give width 118 and
			// childLeft 118 - 100 - 5 = 13. A row top of 10 with topMargin 4 puts the child's top
			// at 14.
			int childTop = childBottomEdge - childHeight;
			int childRight = childLeft + childWidth;
			int childBottom = childTop + childHeight;

			child.layout(childLeft, childTop, childRight, childBottom);

		}

	}

}
