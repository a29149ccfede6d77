/*
 * Lays out each visible child at its own left/top offset from the layout's corner, taken from
 * AbsoluteLayoutParams, at the size the child measured. onMeasure measures all children first and
 * sizes the layout to the furthest right and bottom edges. onLayout then places the children using
 * those measured sizes. Children marked GONE are skipped in both passes.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout that places its children at the fixed positions given by
 * their <code>AbsoluteLayoutParams</code>, relative to the top-left
 * corner of the layout.
 */
public class AbsoluteLayout extends ViewGroup {
    /**
     * These padding fields are private and stay 0, so the offsets are used exactly as given.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    public AbsoluteLayout(Context l) {
        super(l);
    }

    /**
     * Returns wrap-content layout parameters placed at the origin.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new AbsoluteLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    /**
     * Returns layout parameters built from the given XML attributes.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AbsoluteLayoutParams(getContext(), attrs);
    }

    /**
     * Only <code>AbsoluteLayoutParams</code> are accepted as is.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When this returns false, the framework converts the child's params through
        // generateLayoutParams(p), which keeps the casts in onLayout and onMeasure from failing.
        // Converted params start at left 0, top 0.
        return p instanceof AbsoluteLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new AbsoluteLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                AbsoluteLayoutParams lp = (AbsoluteLayoutParams) child
                        .getLayoutParams();
                // Example: left 10, top 5 and a measured size of 40×20 place the child at
                // (10,5)–(50,25).
                int childLeft = this.paddingLeft + lp.left;
                int childTop = this.paddingTop + lp.top;
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop
                                + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        int count = this.getChildCount();
        // Children must be measured before their measured sizes are read below.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                AbsoluteLayoutParams lp = (AbsoluteLayoutParams) child
                        .getLayoutParams();
                int childRight = lp.left + child.getMeasuredWidth();
                int childBottom = lp.top + child.getMeasuredHeight();
                // Example: a child at left 10 of width 40 and one at left 30 of width 50 give a
                // width of 80.
                maxWidth = Math.max(maxWidth, childRight);
                maxHeight = Math.max(maxHeight, childBottom);
            }
        }
        maxWidth += this.paddingLeft + this.paddingRight;
        maxHeight += this.paddingTop + this.paddingBottom;
        maxHeight = Math.max(maxHeight, this.getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, this.getSuggestedMinimumWidth());
        // resolveSize fits the wanted size to the parent's spec, capping it under AT_MOST and
        // taking the given size under EXACTLY.
        this.setMeasuredDimension(ViewGroup.resolveSize(maxWidth,
                widthMeasureSpec), ViewGroup.resolveSize(maxHeight,
                heightMeasureSpec));
    }
}

// vim: et ts=4 sw=4 :
