package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.calculator.ui.ConstantGroupListDialog;
import talvaria.android.calculator.ui.KeySpec;
import talvaria.android.calculator.ui.KeyboardLayout;

/**
 * Job 18: the layout keys, gestures, vibration and the secondary keys of the large portrait
 * layout; the rules of layout selection by size, orientation and selection mode.
 * <p>
 * The screen is 720x1280 px. The large portrait layouts (800x1080) fit it at 0.9: 720x972.
 */
public class LayoutGestureTest extends CalculatorTestBase {

    @Test
    public void layoutKeysTurnThePagesOfTheCycle() {
        assertEquals("bmp_800x1080x1", layout());
        KeySpec sqrt = find(settings().getActiveLayout(), "SQRT", 0);
        press("200", "ENTER", "15", "L");
        assertEquals("bmp_800x1080x2", layout());
        // The new page gets its picture at the scale of the old one.
        assertEquals(720, settings().getActiveLayout().getImage().getWidth());
        assertEquals(972, settings().getActiveLayout().getImage().getHeight());
        // Where page 1 has SQRT, page 2 has PERCENT: 15 % of 200.
        tap(sqrt);
        idle();
        assertEquals("30.0000", display());

        press("L");
        assertEquals("bmp_800x1080x1", layout());
        press("16");
        tap(sqrt);
        idle();
        assertEquals("4.0000", display());
        press("g", "L"); // L-next
        assertEquals("bmp_800x1080x2", layout());
        press("f", "L"); // L-prev
        assertEquals("bmp_800x1080x1", layout());
    }

    @Test
    public void layoutNextAndPreviousGoOppositeWaysRoundALongerCycle() throws Exception {
        // The shipped cycles have two pages, where both ways meet. Relink three pages into
        // x1 -> x2 -> 480x700x1 -> x1 to tell the directions apart.
        link("bmp_800x1080x1", "bmp_800x1080x2", "bmp_480x700x1");
        link("bmp_800x1080x2", "bmp_480x700x1", "bmp_800x1080x1");
        link("bmp_480x700x1", "bmp_800x1080x1", "bmp_800x1080x2");

        press("g", "L");
        assertEquals("bmp_800x1080x2", layout());
        press("g", "L");
        assertEquals("bmp_480x700x1", layout());
        press("g", "L");
        assertEquals("bmp_800x1080x1", layout());

        press("f", "L");
        assertEquals("bmp_480x700x1", layout());
        press("f", "L");
        assertEquals("bmp_800x1080x2", layout());
        press("f", "L");
        assertEquals("bmp_800x1080x1", layout());
    }

    @Test
    public void gesturesSwipeSlideAndLongPressWithVibration() throws Exception {
        changeSetting("UseGesture", true);
        Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
        KeyboardLayout start = settings().getActiveLayout();

        // A horizontal swipe of 200 px (over 50 dp = 100 px) turns the page, anywhere.
        drag(100, 600, 300, 600);
        assertEquals(start.getNextLayout(), layout());
        drag(300, 600, 100, 600);
        assertEquals(start.getLayoutImage(), layout());

        // A slide of 60 px (over 25 dp = 50 px) up picks the f function, down the g function.
        press("3", "ENTER", "4");
        slide("ENTER", -60); // DUP
        assertEquals(4.0, stack(0), 0.0);
        assertEquals(4.0, stack(1), 0.0);
        assertEquals(3.0, stack(2), 0.0);
        slide("BACKSPACE", 60); // CLEAR
        assertEquals(0.0, stack(0), 0.0);
        assertEquals(0.0, stack(2), 0.0);

        // A press vibrates 30 ms; held over one second it vibrates 50 ms and, released, runs
        // the key's gesture function: ENTER's is DUP, where a tap only commits the number.
        press("5");
        float[] at = center(settings().getActiveLayout(), find(settings().getActiveLayout(), "ENTER", 0));
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        assertEquals(30, Shadows.shadowOf(vibrator).getMilliseconds());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(50, Shadows.shadowOf(vibrator).getMilliseconds());
        // The release measures the hold on the wall clock (System.currentTimeMillis).
        Thread.sleep(1100);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        idle();
        assertEquals(5.0, stack(0), 0.0);
        assertEquals(5.0, stack(1), 0.0);
    }

    @Test
    public void secondaryKeysBelowTheLargeLayoutReachTheirFunctions() {
        KeyboardLayout options = settings().findLayout("bmp_800x1080_options");
        KeySpec constants = find(options, "OPTION-CONST", 0);
        keyboardView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));

        // Drawn from row 971, the last row of the 972 px high main picture.
        float[] at = center(options, constants);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1] + 971);
        touch(MotionEvent.ACTION_UP, at[0], at[1] + 971);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConstantGroupListDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void selectLayoutPicksTheClosestLayoutOfTheOrientationAndFitsIt() {
        // Portrait compares heights, landscape widths; the layout with the least room to spare
        // wins, the first page of it, and is scaled to fit (scales from 1 to 1.1 stay at 1).
        select(320, 480, "bmp_320x480x1", 320, 480);
        select(480, 320, "bmp_480x320x1", 480, 320);
        select(1280, 720, "bmp_1080x700x1", 1080, 700);
        select(720, 1280, "bmp_800x1080x1", 720, 972);
        select(400, 600, "bmp_400x540x1", 400, 540);
        select(720, 1280, "bmp_800x1080x1", 720, 972);
    }

    @Test
    public void selectionModesPickTheirFamily() {
        String[][] families = { { "1", "bmp_320x480x1", "bmp_480x320x1" },
                { "2", "bmp_400x540x1", "bmp_540x350x1" },
                { "3", "bmp_800x1080x1", "bmp_1080x700x1" },
                { "4", "bmp_480x700x1", "bmp_800x400x1" } };
        for (String[] family : families) {
            changeSetting("LSelnMode", family[0]);
            assertEquals(family[1], layout());
            activity.selectLayout(1280, 720);
            assertEquals(family[2], layout());
            // selectLayout keeps the size it was given for the next resume: back to the screen's.
            activity.selectLayout(720, 1280);
        }
    }

    private static String layout() {
        return settings().getActiveLayout().getLayoutImage();
    }

    private void select(int width, int height, String image, int scaledWidth, int scaledHeight) {
        activity.selectLayout(width, height);
        KeyboardLayout layout = settings().getActiveLayout();
        assertEquals(image, layout.getLayoutImage());
        assertEquals(width > height ? 1 : 0, layout.getOrientation());
        assertEquals(scaledWidth, layout.getScaledWidth());
        assertEquals(scaledHeight, layout.getScaledHeight());
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /**
     * Presses the key and releases it dy pixels lower (up when negative).
     */
    private void slide(String name, float dy) {
        float[] at = center(settings().getActiveLayout(), find(settings().getActiveLayout(), name, 0));
        drag(at[0], at[1], at[0], at[1] + dy);
    }

    private static void link(String name, String next, String previous) throws Exception {
        KeyboardLayout layout = settings().findLayout(name);
        set(layout, "nextLayout", next);
        set(layout, "prevLayout", previous);
    }

    private static void set(KeyboardLayout layout, String field, String value) throws Exception {
        Field f = KeyboardLayout.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(layout, value);
    }
}
