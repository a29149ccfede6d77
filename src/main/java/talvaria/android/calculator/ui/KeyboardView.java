/*
 * Draws the active keyboard layout, and beside or below it a secondary layout when it fits, and
 * turns touches on this surface into key presses for the shared calculator. Settings supplies the
 * active layout, the display size and the gesture and vibration options, and notifies this view of
 * layout changes through LayoutListener. Without gestures a key fires on touch down. With gestures
 * the down records the key, position and time, and the release turns the movement into a mode for
 * handleKeyPress. onDraw records where the secondary layout was drawn, and touch hit-testing
 * relies on that record.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.List;

import talvaria.android.calculator.Calculator;
import talvaria.android.calculator.RpnCalculatorActivityBase;
import talvaria.android.calculator.Settings;

public final class KeyboardView extends SurfaceView implements LayoutListener {
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * Thresholds are in dp and converted to pixels in handleRelease; swipes need twice the travel of
     * slides.
     */
    private final int swipeDistanceX = 50;
    private final int swipeDistanceY = 50;
    private final int slideDistanceX = 25;
    private final int slideDistanceY = 25;
    /**
     * Milliseconds; used both as the delay before the long-press vibration and as the hold time
     * that turns a plain tap into mode 2 on release.
     */
    private final long longPressDelay = 1000;
    /**
     * Key under the finger at touch down in gesture mode; null when the touch missed every
     * available key.
     */
    private KeySpec pressedItem = null;
    private long pressTime = 0;
    private Handler handler = new Handler();
    private final Runnable longPressRunnable = new UpdateRunnable(this);
    /**
     * Secondary layout as last drawn by onDraw, with its top-left offset in slideX and slideY;
     * null when none was drawn, so touches cannot reach it.
     */
    private KeyboardLayout slideTarget = null;
    private int slideX = 0;
    private int slideY = 0;
    private Vibrator vibrator = null;

    /**
     * Registers with Settings as a layout listener, which onDetachedFromWindow undoes.
     * setWillNotDraw(false) is needed because SurfaceView skips onDraw by default. If getting the
     * vibrator throws, it stays null and vibrate does nothing.
     */
    public KeyboardView(RpnCalculatorActivityBase activity) {
        super(activity);
        Settings settings = Settings.getInstance();
        settings.addListener(this);
        setWillNotDraw(false);
        try {
            this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            this.vibrator = null;
        }
    }

    /**
     * Maps the touch into keyboard coordinates by removing the drawn offset and then the scale.
     * The first key in list order that contains the point wins; null when none does, or when no
     * keyboard is active yet.
     */
    private static final KeySpec findHit(MotionEvent event, KeyboardLayout keyboard, int dx, int dy) {
        if (keyboard == null) {
            return null;
        }
        // For the secondary layout the drawn offset is removed first, e.g. with slideX 300 a touch
        // at x 350 is unscaled from 50.
        int x = keyboard.unscale(event.getX() - dx);
        int y = keyboard.unscale(event.getY() - dy);
        List keys = keyboard.getKeys();
        Iterator iter = keys.iterator();
        while (true) {
            if (!iter.hasNext()) {
                return null;
            }
            KeySpec key = (KeySpec) iter.next();
            if (key.contains(x, y)) {
                return key;
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        Settings settings = Settings.getInstance();
        settings.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayoutChanged(KeyboardLayout view) {
        // Forgets the secondary placement until the next onDraw recomputes it, so a touch between
        // the change and the redraw cannot hit the old secondary keys.
        this.slideTarget = null;
        this.slideX = 0;
        this.slideY = 0;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Settings settings = Settings.getInstance();
        int theme = settings.getDisplayWidth();
        int orientation = settings.getDisplayHeight();
        // The background is filled only when both display dimensions are positive.
        if (theme > 0 && orientation > 0) {
            canvas.drawRGB(16, 16, 16);
        }
        KeyboardLayout parent = settings.getActiveLayout();
        if (parent != null) {
            Bitmap image = parent.getImage();
            if (image != null) {
                canvas.drawBitmap(image, 0.0f, 0.0f, null);
            }
            // Cleared before placement so slideTarget is set only when the secondary layout is
            // actually drawn in this pass.
            this.slideTarget = null;
            if (parent.hasSecondaryKeys()) {
                KeyboardLayout child = settings.findLayout(parent.getSecondaryKeys());
                if (child != null) {
                    // The secondary layout is drawn at the primary's scale so their keys match in
                    // size.
                    child.setScale(parent.getScaleFactor());
                    Bitmap image2 = child.getImage();
                    if (image2 != null) {
                        // Orientation 1 places the secondary to the right, overlapping the primary
                        // by one pixel; other values place it below. It is drawn only if its far
                        // edge stays within 5 pixels of the display width or height. For example,
                        // a 400 px primary and a 330 px secondary end at 729, so they need a width
                        // of at least 724.
                        if (parent.getOrientation() == 1) {
                            int left = image.getWidth() - 1;
                            int right = left + image2.getWidth();
                            if (right <= theme + 5) {
                                this.slideTarget = child;
                                this.slideX = left;
                                this.slideY = 0;
                                canvas.drawBitmap(image2, this.slideX, 0.0f, null);
                                // Draws a dividing line along the shared edge.
                                Paint p2 = new Paint();
                                p2.setColor(-14671840);
                                canvas.drawLine(left, 0.0f, left, orientation, p2);
                                return;
                            }
                            return;
                        }
                        int top = image.getHeight() - 1;
                        int bottom = top + image2.getHeight();
                        if (bottom <= orientation + 5) {
                            this.slideTarget = child;
                            this.slideX = 0;
                            this.slideY = top;
                            canvas.drawBitmap(image2, 0.0f, this.slideY, null);
                            Paint p = new Paint();
                            p.setColor(-14671840);
                            canvas.drawLine(0.0f, top, theme, top, p);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The primary keyboard is tried first and the secondary keys
            // only when it misses; unavailable keys count as misses.
            case MotionEvent.ACTION_DOWN:
                Settings settings = Settings.getInstance();
                // Offsets 0, 0 because the primary layout is drawn at the origin.
                KeySpec primary = findHit(event, Settings.getInstance().getActiveLayout(), 0, 0);
                if (primary != null) {
                    if (!primary.isAvailable()) {
                        primary = null;
                    }
                } else {
                    KeySpec secondary = null;
                    if (this.slideTarget != null) {
                        secondary = findHit(event, this.slideTarget, this.slideX, this.slideY);
                    }
                    if (secondary == null || !secondary.isAvailable()) {
                        primary = null;
                    } else {
                        primary = secondary;
                    }
                }
                // Vibrates on every touch down, whether or not a key was hit.
                vibrate(true);
                boolean consumed = false;
                // With gestures on, the press is only recorded here and the long-press timer
                // restarted; the key action waits for handleRelease. Without gestures the key
                // fires at once as mode 1, and the release does nothing.
                if (settings.isUseGesture()) {
                    this.pressedItem = primary;
                    this.pressTime = System.currentTimeMillis();
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.handler.removeCallbacks(this.longPressRunnable);
                    this.handler.postDelayed(this.longPressRunnable, this.longPressDelay);
                    consumed = true;
                } else if (primary != null) {
                    Calculator.getInstance().handleKeyPress(settings, 1, primary);
                    consumed = true;
                }
                // When gestures are off and no key was hit, the event falls through to the
                // superclass handler.
                if (consumed) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (handleRelease(event)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The long-press callback: gives the long-press vibration.
     */
    final void onLongPress() {
        vibrate(false);
    }

    /**
     * keypress true selects the keypress duration and false the long-press one. Nothing happens
     * when the setting is off or no vibrator was obtained, and errors from the vibrator are
     * ignored.
     */
    private void vibrate(boolean keypress) {
        Settings settings = Settings.getInstance();
        if (settings.isVibrateOnKeypress()) {
            Vibrator vibrator = this.vibrator;
            try {
                if (vibrator != null) {
                    if (keypress) {
                        this.vibrator.vibrate(settings.getKeypressVibrateMillis());
                    } else {
                        this.vibrator.vibrate(settings.getLongpressVibrateMillis());
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Turns the movement from the down point into a mode and sends it with the pressed key,
     * returning true only when a mode was sent. Deltas are down minus up, so a positive deltaX
     * means the finger moved left and a positive deltaY means it moved up.
     */
    private final boolean handleRelease(MotionEvent event) {
        // mode 0 means no action; other values are passed on to the calculator
        int mode;
        Settings settings = Settings.getInstance();
        if (settings.isUseGesture()) {
            try {
                // Cancels the pending long-press vibration if the release comes first.
                this.handler.removeCallbacks(this.longPressRunnable);
            } catch (Exception ex) {
            }
            float eventx = event.getX();
            float eventy = event.getY();
            float deltaX = this.downX - eventx;
            float deltaY = this.downY - eventy;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Example: at density 2.0 the swipe threshold is (int)(100 + 0.5) = 100 px and the
            // slide threshold 50 px.
            int swipeDistanceX = (int) ((this.swipeDistanceX * metrics.density) + 0.5f);
            int swipeDistanceY = (int) ((this.swipeDistanceY * metrics.density) + 0.5f);
            int slideDistanceX = (int) ((this.slideDistanceX * metrics.density) + 0.5f);
            int slideDistanceY = (int) ((this.slideDistanceY * metrics.density) + 0.5f);
            // Horizontal swipes are tested first and work even when no key was pressed: moving
            // right gives 3 and moving left gives 4. Travel past both swipe thresholds is diagonal
            // and ignored. With down at x 300, up at x 150 and density 2, deltaX 150 > 100 gives
            // mode 4.
            if (Math.abs(deltaX) > swipeDistanceX) {
                if (Math.abs(deltaY) > swipeDistanceY) {
                    mode = 0;
                } else if (deltaX < 0.0f) {
                    mode = 3;
                } else if (deltaX > 0.0f) {
                    mode = 4;
                } else {
                    mode = 0;
                }
            } else if (this.pressedItem == null) {
                mode = 0;
            } else if (Math.abs(deltaY) > slideDistanceY) {
                if (Math.abs(deltaX) > slideDistanceX) {
                    mode = 0;
                } else if (deltaY < 0.0f) {
                    mode = 6;
                } else if (deltaY > 0.0f) {
                    mode = 5;
                } else {
                    mode = 0;
                }
            } else {
                // A release with little movement is a tap; held longer than longPressDelay it
                // becomes mode 2, otherwise mode 1.
                long press = System.currentTimeMillis() - this.pressTime;
                if (press > this.longPressDelay) {
                    mode = 2;
                } else {
                    mode = 1;
                }
            }
            switch (mode) {
                case 0:
                    return false;
                default:
                    // For swipe modes pressedItem may be null, since swipes are accepted without a
                    // key.
                    Calculator.getInstance().handleKeyPress(settings, mode, this.pressedItem);
                    return true;
            }
        }
        return false;
    }
}
