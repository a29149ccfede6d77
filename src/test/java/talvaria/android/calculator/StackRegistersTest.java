/*
 * Drives the calculator activity by key presses and checks the four stack levels, the display
 * text, and the list dialogs for the stack and for registers 0 to 9. Each test presses keys and
 * then reads levels() for X, Y, Z and T, or display() for the formatted X, with EPS as the
 * tolerance for doubles. selectMenuItem opens the options menu as the app would and picks an item
 * by title. rows() turns a dialog's list into "label value" strings, so dialog checks compare
 * plain text.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.calculator.ui.StackListDialog;
import talvaria.android.calculator.ui.RegisterListDialog;

/**
 * Jobs 5 (stack operations and the dialog of X, Y, Z, T and LSTx) and 6 (registers 0..9, STO
 * and RCL, and their dialog).
 */
public class StackRegistersTest extends CalculatorTestBase {

    /**
     * Absolute tolerance for comparing stack levels, since results such as sin 30 = 0.5 come from
     * floating-point math and need not be exact.
     */
    private static final double EPS = 1e-9;

    /**
     * Reads the stack as stack(0) to stack(3), in the order X, Y, Z, T, so a literal {X, Y, Z, T}
     * can be checked in one assertion.
     */
    private static double[] levels() {
        return new double[] { stack(0), stack(1), stack(2), stack(3) };
    }

    /**
     * Opens the options menu as the display tap does and picks the item with this title.
     */
    private void selectMenuItem(String title) {
        // Runs both the create and the prepare callbacks on a fresh menu, so items whose state is
        // set in prepare are present before the search.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals compares against the CharSequence title without needing a String, and
            // the first item whose title matches is picked.
            if (title.contentEquals(item.getTitle())) {
                activity.onOptionsItemSelected(item);
                // Lets posted work, such as showing a dialog, run before the caller inspects it.
                idle();
                return;
            }
        }
        // Reached only when no title matches, so a renamed item fails here rather than later on a
        // missing dialog.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * The rows of the dialog's list, each as "label value".
     */
    private static List<String> rows(Dialog dialog) {
        ListView list = (ListView) dialog.findViewById(ResourceIds.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to recycle, and its label and value are joined
            // by one space, e.g. "X 2.0000".
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(ResourceIds.label)).getText() + " "
                    + ((TextView) row.findViewById(ResourceIds.value)).getText());
        }
        return rows;
    }

    // Job 5

    @Test
    public void exchangeAndRollsMoveTheFourLevels() {
        // Expected arrays read X, Y, Z, T, so after these keys 4 is in X and 1 is in T.
        press("1", "ENTER", "2", "ENTER", "3", "ENTER", "4", "ENTER");
        assertArrayEquals(new double[] { 4, 3, 2, 1 }, levels(), EPS);
        // XCHG swaps only X and Y, so {4,3,2,1} becomes {3,4,2,1}.
        press("XCHG");
        assertEquals("3.0000", display());
        assertArrayEquals(new double[] { 3, 4, 2, 1 }, levels(), EPS);
        // ROLL-DOWN moves each level down one and X into T, so {3,4,2,1} becomes {4,2,1,3}.
        press("ROLL-DOWN");
        assertEquals("4.0000", display());
        assertArrayEquals(new double[] { 4, 2, 1, 3 }, levels(), EPS);
        // ROLL-UP moves T into X and the others up, which undoes the roll down and gives {3,4,2,1}
        // again.
        press("ROLL-UP");
        assertEquals("3.0000", display());
        assertArrayEquals(new double[] { 3, 4, 2, 1 }, levels(), EPS);
    }

    @Test
    public void lastXDupClearXAndClear() {
        // 5 ENTER 7 ADD gives 12 and keeps 7 as last X, and LSTx then pushes 7, so 12 moves to Y.
        press("5", "ENTER", "7", "ADD", "LSTx");
        assertEquals("7.0000", display());
        assertArrayEquals(new double[] { 7, 12, 0, 0 }, levels(), EPS);
        // DUP copies X into Y and lifts the rest: {7,12,0,0} becomes {7,7,12,0}.
        press("DUP");
        assertArrayEquals(new double[] { 7, 7, 12, 0 }, levels(), EPS);
        // a one-operand function keeps its operand as last X
        press("30", "SIN", "LSTx");
        // 30 lifts the stack to {30,7,7,12}, SIN replaces X with 0.5, and LSTx lifts 30 back in,
        // so 12 falls off T.
        assertArrayEquals(new double[] { 30, 0.5, 7, 7 }, levels(), EPS);
        // CLx drops X, and T is copied down, so {30,0.5,7,7} becomes {0.5,7,7,7}.
        press("CLx");
        assertArrayEquals(new double[] { 0.5, 7, 7, 7 }, levels(), EPS);
        press("CLEAR");
        assertEquals("0.0000", display());
        assertArrayEquals(new double[] { 0, 0, 0, 0 }, levels(), EPS);
        // After CLEAR, LSTx brings back 0 and not the 30 kept before, so CLEAR also resets last X.
        press("LSTx");
        assertEquals(0.0, stack(0), EPS);
    }

    @Test
    public void theStackMenuItemListsXYZTAndLastX() {
        // The 2 typed after ADD starts a new number that is still open when the menu is opened.
        press("5", "ENTER", "7", "ADD", "2");
        // opening the menu commits the number being typed
        selectMenuItem("Stack");
        // The latest dialog is the one the menu item just showed, and its class tells which list
        // it holds.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StackListDialog);
        assertTrue(dialog.isShowing());
        // The rows are X, Y, Z, T, then LSTx. X holds the typed 2 and Y the sum 12, so the 2 was
        // pushed onto the stack.
        assertEquals(Arrays.asList("X 2.0000", "Y 12.0000", "Z 0.0000", "T 0.0000", "LSTx 7.0000"),
                rows(dialog));

        // reopened through its key, it shows the stack as it is then
        dialog.dismiss();
        // OPTION-REGS brings up this same stack list. XCHG first makes the second listing differ
        // from the first.
        press("XCHG", "OPTION-REGS");
        assertEquals(Arrays.asList("X 12.0000", "Y 2.0000", "Z 0.0000", "T 0.0000", "LSTx 7.0000"),
                rows(ShadowDialog.getLatestDialog()));
    }

    // Job 6

    @Test
    public void storeAndRecallRegisters() {
        // 3 ENTER 7 leaves {7,3,0,0}. STO then waits for a digit and shows a prompt in place of X.
        press("3", "ENTER", "7", "STO");
        assertEquals("Register?", display());
        // The digit picks register 4 and ends the wait, so the display goes back to X.
        press("4");
        assertEquals("7.0000", display());
        // STO keeps X and does not lift the stack
        assertArrayEquals(new double[] { 7, 3, 0, 0 }, levels(), EPS);
        // RCL 4 pushes the stored 7, lifting the stack to {7,7,3,0}.
        press("RCL");
        assertEquals("Register?", display());
        press("4");
        assertEquals("7.0000", display());
        assertArrayEquals(new double[] { 7, 7, 3, 0 }, levels(), EPS);
        // a register never stored reads 0
        press("RCL", "5");
        assertEquals("0.0000", display());
        // The 0 from register 5 lifts the stack like any recalled value, so it now reads
        // {0,7,7,3}.
        assertArrayEquals(new double[] { 0, 7, 7, 3 }, levels(), EPS);
    }

    @Test
    public void theRegistersDialogListsRegisters0To9() {
        // 2.5 goes to register 0. Register 9 first gets 9 and then 4, and the later store wins.
        press("2.5", "STO", "0", "9", "STO", "9", "4", "STO", "9");
        press("OPTION-MEMS");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RegisterListDialog);
        // There are ten rows, one per register 0 to 9, each the register number and its value.
        // Registers never stored show 0.
        assertEquals(Arrays.asList("0 2.5000", "1 0.0000", "2 0.0000", "3 0.0000", "4 0.0000",
                "5 0.0000", "6 0.0000", "7 0.0000", "8 0.0000", "9 4.0000"), rows(dialog));
        dialog.dismiss();
        // Recalling 2.5 and 4 and adding gives 6.5, so listing the registers left them unchanged.
        press("RCL", "0", "RCL", "9", "ADD");
        assertEquals(6.5, stack(0), EPS);
    }

    @Test
    public void aKeyOtherThanADigitCancelsStoAndRclWithoutRunning() {
        // ADD during the STO prompt cancels the store and does not run, so X stays 7 instead of
        // becoming 10.
        press("3", "ENTER", "7", "STO", "ADD");
        assertEquals("7.0000", display());
        assertArrayEquals(new double[] { 7, 3, 0, 0 }, levels(), EPS);
        // XCHG during the RCL prompt likewise cancels without swapping X and Y.
        press("RCL", "XCHG");
        assertArrayEquals(new double[] { 7, 3, 0, 0 }, levels(), EPS);
        // After the cancelled prompts, a fresh RCL of the unstored register 1 works and reads 0.
        press("RCL", "1");
        assertEquals(0.0, stack(0), EPS);
    }

    @Test
    public void clearEmptiesTheRegisters() {
        // 7 is stored in register 1 before CLEAR, and recalling it afterwards gives 0, so CLEAR
        // resets the registers too.
        press("7", "STO", "1", "CLEAR", "RCL", "1");
        assertEquals("0.0000", display());
        assertEquals(0.0, stack(0), EPS);
    }
}
