/*
 * Covers macros recorded and played by key and by the options menu, stored into program banks with
 * STO EEX n and run with RCL EEX n, and the modes, settings and stored programs that come back
 * after a simulated restart. Each test drives the calculator through the base class's press helper
 * and reads the outcome from the stack and the display. The restart helper tears the activity down
 * and clears the Settings and Calculator singletons before building a new one. Any state that
 * still shows up afterwards has to come from what the activity wrote on the way down.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.RpnCalculatorDemo.RpnCalculatorDemoActivity;
import talvaria.android.calculator.ui.ConstantGroupListDialog;
import talvaria.android.calculator.ui.ConversionDialog;
import talvaria.android.calculator.ui.ConstantListDialog;
import talvaria.android.calculator.ui.UnitListDialog;
import talvaria.android.calculator.ui.UnitGroupListDialog;

/**
 * Job 17: macros recorded, played, stored as programs and run. Job 20: modes, settings and
 * macros kept over a restart.
 */
public class MacrosStateTest extends CalculatorTestBase {

    // Job 17

    @Test
    public void recordedKeysPlayBackByKey() {
        // MACRO-RECORD toggles: the first press starts recording and the second stops it, after 3
        // times 4 has left 12 in X.
        press("MACRO-RECORD", "3", "ENTER", "4", "MUL", "MACRO-RECORD");
        assertEquals(12.0, stack(0), 0);

        // The replayed 3 lifts the typed 5 into Y, and the replayed MUL leaves 12 in X again.
        press("5", "MACRO-PLAY");
        assertEquals(12.0, stack(0), 0);
        assertEquals(5.0, stack(1), 0);
        assertEquals("12.0000", display());
    }

    @Test
    public void menuRecordsStopsAndPlaysAndAProgramIsStoredAndRun() {
        // Item 100 starts recording and 101 stops it, and only one of them is visible at a time,
        // so the menu is rebuilt after each change of state.
        RoboMenu menu = menu();
        assertTrue(menu.findItem(100).isVisible());
        assertFalse(menu.findItem(101).isVisible());
        select(menu, 100);
        press("6", "ENTER", "7", "SUB");
        menu = menu();
        assertFalse(menu.findItem(100).isVisible());
        assertTrue(menu.findItem(101).isVisible());
        select(menu, 101);
        assertEquals(-1.0, stack(0), 0);

        press("CLEAR");
        // Item 102 plays the recording: after CLEAR, 6 ENTER 7 SUB gives -1 over a 0.
        select(menu(), 102);
        assertEquals(-1.0, stack(0), 0);
        assertEquals(0.0, stack(1), 0);

        // STO EEX 5 copies the recording into bank 5, and RCL EEX 5 runs it over 10, leaving -1 in
        // X and 10 in Y.
        press("STO", "EEX", "5", "CLEAR", "10", "RCL", "EEX", "5");
        assertEquals(-1.0, stack(0), 0);
        assertEquals(10.0, stack(1), 0);
    }

    @Test
    public void replayTakesPrefixAndShiftedKeysAndStopsAtAFailingOne() {
        // SQR is the f function of SQRT; STO 3 is a prefix key with its digit.
        press("MACRO-RECORD", "3", "SQR", "STO", "3", "1", "ADD", "MACRO-RECORD");
        assertEquals(10.0, stack(0), 0);
        // Register 3 is zeroed first, so reading 9 from it later shows that the replay ran STO
        // with its digit.
        press("0", "STO", "3", "CLEAR", "MACRO-PLAY");
        assertEquals(10.0, stack(0), 0);
        assertEquals(0.0, stack(1), 0);
        press("RCL", "3");
        assertEquals(9.0, stack(0), 0);

        // ARG fails on a real number: playback stops there, so 3 ADD is not replayed.
        press("CLEAR", "MACRO-RECORD", "2", "ARG");
        // The error shows, but recording goes on through 3 ADD: 2 plus 3 gives 5.
        assertEquals("Invalid operation", display());
        press("3", "ADD", "MACRO-RECORD");
        assertEquals(5.0, stack(0), 0);
        // Replay stops at ARG, so X holds only the 2, the error is displayed again and the
        // calculator is left not executing.
        press("CLEAR", "MACRO-PLAY");
        assertEquals(2.0, stack(0), 0);
        assertEquals(0.0, stack(1), 0);
        assertEquals("Invalid operation", display());
        assertFalse(Calculator.getInstance().isExecuting());
    }

    @Test
    public void dialogChoicesReplayWithoutTheDialogs() {
        // With these settings, TO-H10 and CONST-PI open selection dialogs, so part of the
        // recording is made of dialog picks.
        changeSetting("ShowConversionOnToH10", true);
        changeSetting("ShowConstantsOnPI", true);
        press("MACRO-RECORD", "100", "TO-H10");
        pick(shown(UnitGroupListDialog.class), ResourceIds.programList, ResourceIds.name, "Temperature");
        pick(shown(UnitListDialog.class), ResourceIds.unitList, ResourceIds.name, "Celsius");
        pick(shown(ConversionDialog.class), ResourceIds.unitList, 1); // Fahrenheit
        press("CONST-PI");
        pick(shown(ConstantGroupListDialog.class), ResourceIds.list, ResourceIds.label, "Mathematical");
        pick(shown(ConstantListDialog.class), ResourceIds.list, ResourceIds.label, "Golden ratio");
        press("ADD", "MACRO-RECORD");
        // 100 Celsius is 212 Fahrenheit, plus the golden ratio picked from the constants.
        double expected = 212.0 + 1.618033988749895;
        assertEquals(expected, stack(0), 1e-12);

        // The replay must reach the same sum without opening either group dialog.
        press("CLEAR", "MACRO-PLAY");
        assertEquals(expected, stack(0), 1e-12);
        assertEquals(0.0, stack(1), 0);
        assertFalse(showing(UnitGroupListDialog.class));
        assertFalse(showing(ConstantGroupListDialog.class));
    }

    @Test
    public void programBanksAreKeptApartAndAProgramCannotRestartItself() {
        press("MACRO-RECORD", "1", "ADD", "MACRO-RECORD", "STO", "EEX", "1");
        press("MACRO-RECORD", "2", "MUL", "MACRO-RECORD", "STO", "EEX", "2");
        // Bank 1 adds 1 and bank 2 multiplies by 2: 5 becomes 6, then 12, then 13.
        press("CLEAR", "5", "RCL", "EEX", "1");
        assertEquals(6.0, stack(0), 0);
        press("RCL", "EEX", "2");
        assertEquals(12.0, stack(0), 0);
        press("RCL", "EEX", "1");
        assertEquals(13.0, stack(0), 0);
        // An empty bank does nothing; the recording buffer holds the last recording.
        press("RCL", "EEX", "7");
        assertEquals(13.0, stack(0), 0);
        // The buffer still holds the last recording, 2 MUL, so 13 becomes 26.
        press("MACRO-PLAY");
        assertEquals(26.0, stack(0), 0);

        // Bank 3 calls itself first: the inner call is skipped, so 10 is added once.
        press("MACRO-RECORD", "RCL", "EEX", "3", "10", "ADD", "MACRO-RECORD", "STO", "EEX", "3");
        // While recording, bank 3 is still empty, so its call does nothing and only 10 is added:
        // 26 + 10 = 36.
        assertEquals(36.0, stack(0), 0);
        // Run from the bank, the program's call to itself is skipped, so 36 + 10 = 46.
        press("RCL", "EEX", "3");
        assertEquals(46.0, stack(0), 0);
        assertEquals(0.0, stack(1), 0);
    }

    // Job 20

    @Test
    public void modesSettingsAndMacrosComeBackAfterARestart() throws Exception {
        changeSetting("ShowConstantsOnPI", true);
        press("fix", "2", "rad");
        press("MACRO-RECORD", "2", "MUL", "MACRO-RECORD", "STO", "EEX", "4");
        press("MACRO-RECORD", "1", "SUB", "MACRO-RECORD");
        // Before the restart, bank 4 holds 2 MUL and the buffer holds 1 SUB.
        assertEquals("RAD D.MY FIX 2 RUN END INV", annunciators());

        restart();
        assertEquals("RAD D.MY FIX 2 RUN END INV", annunciators());
        // The buffer came back: 4 - 1 = 3, shown with the two decimals of FIX 2.
        press("4", "MACRO-PLAY");
        assertEquals(3.0, stack(0), 0);
        assertEquals("3.00", display());
        // Bank 4 came back: 3 times 2 = 6.
        press("RCL", "EEX", "4");
        assertEquals(6.0, stack(0), 0);
        // The PI setting came back: the group dialog opens and X stays 6, because nothing has been
        // picked yet.
        press("CONST-PI");
        shown(ConstantGroupListDialog.class);
        assertEquals(6.0, stack(0), 0);
    }

    // Helpers

    /** Stops the activity, drops the singletons as a new process would, and starts again. */
    private void restart() throws Exception {
        // The old activity goes through pause, stop and destroy first, so any state it saves in
        // those callbacks is written before its singletons are dropped.
        controller.pause().stop().destroy();
        // Clearing the static instances stops the new activity from reusing objects that are still
        // in memory.
        setStatic(Settings.class, "instance", null);
        setStatic(Calculator.class, "instance", null);
        controller = Robolectric.buildActivity(RpnCalculatorDemoActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Scans every dialog that was shown, not just the latest, and reports true only if one of the
     * given type is still open.
     */
    private static boolean showing(Class type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (type.isInstance(dialog) && dialog.isShowing())
                return true;
        return false;
    }

}
