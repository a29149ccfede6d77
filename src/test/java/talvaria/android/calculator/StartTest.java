/*
 * Starts the activity in its default portrait configuration and checks the chosen keyboard layout,
 * the first display and annunciator text, and where the display views sit. A second test rotates
 * to a landscape configuration and checks that a landscape layout fitting the screen is chosen.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import talvaria.android.calculator.ui.CalculatorStatesView;
import talvaria.android.calculator.ui.KeyboardLayout;
import talvaria.android.calculator.ui.RpnDisplayView;

/**
 * Job 1: start, layout choice by size and orientation, keyboard image, display, annunciators.
 */
public class StartTest extends CalculatorTestBase {

    @Test
    public void startsWithPortraitLayoutDisplayAndAnnunciators() {
        // Orientation 0 is the portrait layout, against the 1 the landscape test expects.
        assertEquals(0, settings().getActiveLayout().getOrientation());
        assertNotNull(settings().getActiveLayout().getImage());
        assertEquals("0.0000", display());
        assertEquals("DEG D.MY FIX 4 RUN END INV", annunciators());
        // The display and the annunciators take the keyboard's size, centred in the screen.
        KeyboardLayout layout = settings().getActiveLayout();
        // Each view is compared with its parent. It must have the layout's scaled height and sit
        // centred, so top = (screen height - layout height) / 2, and left is worked out the same
        // way from the widths.
        for (Class type : new Class[] { RpnDisplayView.class, CalculatorStatesView.class }) {
            View view = find(activity.getWindow().getDecorView(), type);
            View screen = (View) view.getParent();
            assertEquals(layout.getScaledHeight(), view.getHeight());
            assertEquals((screen.getHeight() - layout.getScaledHeight()) / 2, view.getTop());
            assertEquals((screen.getWidth() - layout.getScaledWidth()) / 2, view.getLeft());
        }
    }

    @Test
    public void turningTheScreenPicksALandscapeLayout() {
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
        // The configuration change recreates the activity, so the field is set to the new instance
        // before any checks.
        controller.configurationChange().visible();
        activity = controller.get();
        idle();
        assertEquals(1, settings().getActiveLayout().getOrientation());
        // 640dp at xhdpi, two pixels per dp, is 1280 px, so the chosen layout must fit the screen
        // width.
        assertTrue(settings().getActiveLayout().getScaledWidth() <= 1280);
    }
}
