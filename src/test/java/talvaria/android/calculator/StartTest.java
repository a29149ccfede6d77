package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: start, layout choice by size and orientation, keyboard image, display, annunciators.
 */
public class StartTest extends CalculatorTestBase {

    @Test
    public void startsWithPortraitLayoutDisplayAndAnnunciators() {
        assertEquals(0, settings().getActiveView().getOrientation());
        assertNotNull(settings().getActiveView().getImage());
        assertEquals("0.0000", display());
        assertEquals("DEG D.MY FIX 4 RUN END INV", annunciators());
    }

    @Test
    public void turningTheScreenPicksALandscapeLayout() {
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
        controller.configurationChange().visible();
        activity = controller.get();
        idle();
        assertEquals(1, settings().getActiveView().getOrientation());
        assertTrue(settings().getActiveView().getScaledWidth() <= 1280);
    }

    @Test
    public void keysTouchedOnTheKeyboardReachTheCalculator() {
        press("3", "ENTER", "4", "ADD");
        assertEquals("7.0000", display());
    }
}
