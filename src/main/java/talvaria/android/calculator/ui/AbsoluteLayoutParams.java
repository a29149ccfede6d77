package talvaria.android.calculator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Per-child layout information for layouts that support
 * specifying exact location of the child.
 */
public final class AbsoluteLayoutParams extends ViewGroup.LayoutParams {
    /**
     * Offsets in pixels from the parent's top-left; AbsoluteLayout adds its padding to them.
     */
    public int left;
    public int top;

    public AbsoluteLayoutParams(int width, int height, int left, int top) {
        super(width, height);
        this.left = left;
        this.top = top;
    }

    public AbsoluteLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        left = 0;
        top = 0;
    }

    public AbsoluteLayoutParams(ViewGroup.LayoutParams source) {
        // Keeps the width and height; left and top stay at the int default 0.
        super(source);
    }
}

// vim: et ts=4 sw=4 :
