/*
 * Checks the second key page's statistics, percentage, combinatorics, date and polynomial-root
 * functions by pressing keys and comparing the display or stack values. Each test first calls
 * secondPage, then mostly uses shown() to press a sequence and read the display in one step.
 * addFourPoints feeds a fixed data set, and the statistics tests derive their expected means,
 * deviations and regression from its sums. registersShown reads the roots an equation key leaves
 * in registers and sorts them as strings, so checks do not depend on which register holds which
 * root.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.calculator.ui.StatisticsDialog;

/**
 * Job 9: statistics, percentages and combinatorics. Job 12: dates. Job 13: equations.
 */
public class StatsDatesEquationsTest extends CalculatorTestBase {

    /**
     * Returns the display as it is after the last key, so one assertion can cover a whole key
     * sequence.
     */
    private String shown(String... keys) {
        press(keys);
        return display();
    }

    /**
     * The finance and statistics page, reached with the L key.
     */
    private void secondPage() {
        // Every test in this class calls this before its other keys.
        press("L");
    }

    /**
     * Points (1, 2), (2, 3), (3, 5), (4, 6), each entered as y ENTER x STAT-ADD.
     * n = 4, sums: x 10, x² 30, y 16, y² 74, xy 47.
     */
    private void addFourPoints() {
        // y is keyed first and x last, so x is in X and y in Y when STAT-ADD runs.
        press("2", "ENTER", "1", "STAT-ADD");
        press("3", "ENTER", "2", "STAT-ADD");
        press("5", "ENTER", "3", "STAT-ADD");
        press("6", "ENTER", "4", "STAT-ADD");
    }

    /**
     * Registers 0 to count - 1 as RCL shows them, sorted.
     */
    private List<String> registersShown(int count) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < count; i++)
            shown.add(shown("RCL", String.valueOf(i)));
        // Sorting makes the check independent of which register each root lands in. Strings
        // starting with '-' sort before digits, so "-2.000000000" comes before "1.000000000".
        Collections.sort(shown);
        return shown;
    }

    @Test
    public void statisticsAddPointsAndGiveTheMeans() {
        secondPage();
        // After the point (1, 2), the display shows the count n = 1.
        assertEquals("1.0000", shown("2", "ENTER", "1", "STAT-ADD"));
        assertEquals("2.0000", shown("4", "ENTER", "3", "STAT-ADD"));
        // The x mean (1 + 3) / 2 = 2 goes to X, and the y mean (2 + 4) / 2 = 3 goes to Y.
        assertEquals("2.0000", shown("STAT-MEAN"));
        assertEquals(3.0, stack(1), 1e-12);
    }

    @Test
    public void deviationWeightedMeanRegressionAndEstimates() {
        secondPage();
        addFourPoints();
        // sx = sqrt((4*30 - 100) / 12), sy = sqrt((4*74 - 256) / 12)
        assertEquals("1.2910", shown("STAT-STDDEV"));
        // The y deviation sqrt(40 / 12) goes to Y, while X shows the x deviation sqrt(20 / 12),
        // about 1.2910.
        assertEquals(Math.sqrt(40.0 / 12), stack(1), 1e-12);
        // sum xy / sum x = 47 / 10
        assertEquals("4.7000", shown("STAT-MEAN-W"));
        // slope (47 - 40) / (30 - 25) = 1.4 to Y, intercept 4 - 1.4 * 2.5 = 0.5 to X
        assertEquals("0.5000", shown("STAT-LR"));
        // The slope 1.4 sits in Y under the intercept 0.5.
        assertEquals(1.4, stack(1), 1e-12);
        // y at x = 5 is 7.5, x at y = 8 is 7.5 / 1.4; r = 7 / sqrt(5 * 10) goes to Y
        assertEquals("7.5000", shown("5", "STAT-YESTIM"));
        assertEquals(7 / Math.sqrt(50), stack(1), 1e-12);
        // (8 - 0.5) / 1.4 = 5.357142..., shown rounded to four places, and r is again put in Y.
        assertEquals("5.3571", shown("8", "STAT-XESTIM"));
        assertEquals(7 / Math.sqrt(50), stack(1), 1e-12);
    }

    @Test
    public void recallDeleteAndClearTheSums() {
        secondPage();
        addFourPoints();
        // RCL followed by STAT-ADD asks for a statistics register rather than one of the ordinary
        // registers.
        assertEquals("Stat register?", shown("RCL", "STAT-ADD"));
        // Register 5 holds Σxy = 47. The registers run n, Σx, Σx², Σy, Σy², Σxy, the same order as
        // the dialog rows.
        assertEquals("47.0000", shown("5"));
        // STAT-DEL takes the point (4, 6) out again
        assertEquals("3.0000", shown("6", "ENTER", "4", "STAT-DEL"));
        // Each sum loses the point (4, 6): Σx 10 - 4 = 6, Σx² 30 - 16 = 14, Σy 16 - 6 = 10, Σy² 74
        // - 36 = 38, Σxy 47 - 24 = 23.
        assertEquals("6.0000", shown("RCL", "STAT-ADD", "1"));
        assertEquals("14.0000", shown("RCL", "STAT-ADD", "2"));
        assertEquals("10.0000", shown("RCL", "STAT-ADD", "3"));
        assertEquals("38.0000", shown("RCL", "STAT-ADD", "4"));
        assertEquals("23.0000", shown("RCL", "STAT-ADD", "5"));
        // there are six statistics registers, 0 to 5
        assertEquals("Error", shown("RCL", "STAT-ADD", "6"));
        // STAT-CLEAR zeroes the statistics registers, and the first and last of them are checked.
        press("STAT-CLEAR");
        assertEquals("0.0000", shown("RCL", "STAT-ADD", "0"));
        assertEquals("0.0000", shown("RCL", "STAT-ADD", "5"));
    }

    @Test
    public void statisticsDialogListsCountAndSums() {
        secondPage();
        addFourPoints();
        press("OPTION-STATS");
        StatisticsDialog dialog = null;
        // getShownDialogs lists the dialogs shown so far, so the loop keeps the last one that is a
        // StatisticsDialog and still showing.
        for (Dialog shownDialog : ShadowDialog.getShownDialogs())
            if (shownDialog instanceof StatisticsDialog && shownDialog.isShowing())
                dialog = (StatisticsDialog) shownDialog;
        assertNotNull(dialog);
        ListView list = (ListView) dialog.findViewById(ResourceIds.statsList);
        ListAdapter adapter = list.getAdapter();
        // The names use Σ (U+03A3) and superscript two (U+00B2). The values are the addFourPoints
        // sums in display format.
        String[][] expected = { { "n", "4.0000" }, { "\u03A3x", "10.0000" }, { "\u03A3x\u00B2", "30.0000" },
                { "\u03A3y", "16.0000" }, { "\u03A3y\u00B2", "74.0000" }, { "\u03A3xy", "47.0000" } };
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(ResourceIds.name)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(ResourceIds.value)).getText().toString());
        }
    }

    @Test
    public void percentages() {
        secondPage();
        // 15 % of 200 leaves 200 in Y, so ADD gives 200 + 15 %
        assertEquals("30.0000", shown("200", "ENTER", "15", "PERCENT"));
        assertEquals("230.0000", shown("ADD"));
        // PERCENTADD and PERCENTSUB give 200 plus or minus 15 % in one step: 230 and 170.
        assertEquals("230.0000", shown("200", "ENTER", "15", "PERCENTADD"));
        assertEquals("170.0000", shown("200", "ENTER", "15", "PERCENTSUB"));
        // The percent change from 200 to 250 is (250 - 200) / 200 * 100 = 25.
        assertEquals("25.0000", shown("200", "ENTER", "250", "PERCENTDIFF"));
        // The percent of total is 50 / 200 * 100 = 25, and the total 200 stays in Y.
        assertEquals("25.0000", shown("200", "ENTER", "50", "PERCENTTOTAL"));
        assertEquals(200.0, stack(1), 0.0);
    }

    @Test
    public void combinationsPermutationsAndMultisets() {
        secondPage();
        // 5 over 2 = 10, 5 * 4 = 20, 6 over 2 = 15
        assertEquals("10.0000", shown("5", "ENTER", "2", "Cy,x"));
        assertEquals("20.0000", shown("5", "ENTER", "2", "Py,x"));
        assertEquals("15.0000", shown("5", "ENTER", "2", "Ty,x"));
        // The same 5 and 2, keyed after 1 MUL_I, make the combination key show "Invalid operation"
        // instead of 10.
        assertEquals("Invalid operation", shown("1", "MUL_I", "5", "ENTER", "2", "Cy,x"));
    }

    @Test
    public void datesAddDaysAndCountDaysBetween() {
        secondPage();
        // FIX 6 shows all digits of a day.monthyear date, e.g. 1.032024 for 1 March 2024.
        press("fix", "6");
        // 31 January 2024 plus 30 days passes a 29-day February and lands on 1 March.
        assertEquals("1.032024", shown("31.012024", "ENTER", "30", "DATEADD"));
        // 2024 has 366 days; 360 in the 30/360 count goes to Y
        assertEquals("366.000000", shown("1.012024", "ENTER", "1.012025", "DATEDIFF"));
        assertEquals(360.0, stack(1), 0.0);
    }

    @Test
    public void dateAddAcrossMonthsYearsAndLeapYears() {
        secondPage();
        press("fix", "6");
        // The cases are a year end, a common-year February, and a leap-year February. 1900 is
        // divisible by 100 but not by 400, so it has no 29 February, while 2000 does.
        assertEquals("1.012024", shown("31.122023", "ENTER", "1", "DATEADD"));
        assertEquals("1.032023", shown("28.022023", "ENTER", "1", "DATEADD"));
        assertEquals("29.022024", shown("28.022024", "ENTER", "1", "DATEADD"));
        assertEquals("1.031900", shown("28.021900", "ENTER", "1", "DATEADD"));
        assertEquals("29.022000", shown("28.022000", "ENTER", "1", "DATEADD"));
        // A negative count, keyed as 1 CHS, steps back across the month start to 28 February.
        assertEquals("28.022023", shown("1.032023", "ENTER", "1", "CHS", "DATEADD"));
    }

    @Test
    public void dateDiffCountsDay31As30By30By360Rules() {
        secondPage();
        press("fix", "0");
        // a first day 31 counts as 30 in the 30/360 count (Y); X has the actual days
        assertEquals("30", shown("31.012024", "ENTER", "1.032024", "DATEDIFF"));
        // In the 30/360 count day 31 becomes 30, so (3 - 1) * 30 + (1 - 30) = 31. That is one more
        // than the 30 actual days across a 29-day February.
        assertEquals(31.0, stack(1), 0.0);
        // a second day 31 counts as 30 when the first is 30 or 31
        assertEquals("61", shown("30.012024", "ENTER", "31.032024", "DATEDIFF"));
        // The actual days are 1 + 29 + 31 = 61, while 30/360 gives (3 - 1) * 30 + (30 - 30) = 60.
        assertEquals(60.0, stack(1), 0.0);
        // and stays 31 otherwise
        assertEquals("44", shown("15.022023", "ENTER", "31.032023", "DATEDIFF"));
        // In 2023 the actual days are 13 + 31 = 44, while 30/360 keeps day 31 and gives 30 + (31 -
        // 15) = 46.
        assertEquals(46.0, stack(1), 0.0);
    }

    @Test
    public void monthDayYearDates() {
        secondPage();
        // m.dy reads and shows month.dayyear, so 12.252023 is 25 December 2023, and 7 days later
        // is 1 January 2024.
        press("fix", "6", "m.dy");
        assertEquals("1.012024", shown("12.252023", "ENTER", "7", "DATEADD"));
        // d.my goes back to day-first order for the next date.
        press("d.my");
        assertEquals("25.122023", shown("18.122023", "ENTER", "7", "DATEADD"));
    }

    @Test
    public void quadraticRootsGoToTheRegisters() {
        secondPage();
        // x^2 - 3x + 2 = (x - 2)(x - 1)
        assertEquals("2.0000", shown("1", "ENTER", "3", "CHS", "ENTER", "2", "EQ2"));
        // The display shows the root count, 2, and the roots go to registers 0 and 1, here 2
        // before 1.
        assertEquals("2.0000", shown("RCL", "0"));
        assertEquals("1.0000", shown("RCL", "1"));
    }

    @Test
    public void quadraticDoubleAndComplexRoots() {
        secondPage();
        // x^2 - 2x + 1 has the double root 1
        assertEquals("2.0000", shown("1", "ENTER", "2", "CHS", "ENTER", "1", "EQ2"));
        // The double root is stored twice, in both registers.
        assertEquals(Arrays.asList("1.0000", "1.0000"), registersShown(2));
        // x^2 + 1: no real root, so in real mode nothing is stored
        assertEquals("0.0000", shown("1", "ENTER", "0", "ENTER", "1", "EQ2"));
        // The registers still hold the earlier roots, so nothing was written for x^2 + 1.
        assertEquals(Arrays.asList("1.0000", "1.0000"), registersShown(2));
        // in complex mode the roots are i and -i
        press("1", "ENTER", "0", "TO-CMPLX");
        assertEquals("2.0000", shown("1", "ENTER", "0", "ENTER", "1", "EQ2"));
        assertEquals("i", shown("RCL", "0"));
        // Root i shows as plain "i", while -i keeps its digits as "-1.0000i".
        assertEquals("-1.0000i", shown("RCL", "1"));
    }

    @Test
    public void cubicRealAndComplexRoots() {
        secondPage();
        // FIX 9 shows nine decimals, so the roots are checked as exact integers to that many
        // places.
        press("fix", "9");
        // x^3 - 6x^2 + 11x - 6 = (x - 1)(x - 2)(x - 3)
        assertEquals("3.000000000", shown("1", "ENTER", "6", "CHS", "ENTER", "11", "ENTER", "6", "CHS", "EQ3"));
        assertEquals(Arrays.asList("1.000000000", "2.000000000", "3.000000000"), registersShown(3));
        // x^3 - 3x + 2 = (x - 1)^2 (x + 2)
        assertEquals("3.000000000", shown("1", "ENTER", "0", "ENTER", "3", "CHS", "ENTER", "2", "EQ3"));
        // The double root 1 appears twice, and "-2..." sorts first.
        assertEquals(Arrays.asList("-2.000000000", "1.000000000", "1.000000000"), registersShown(3));
        // x^3 - 1: one real root 1 in real mode, and -1/2 +- i sqrt(3)/2 in complex mode
        assertEquals("1.000000000", shown("1", "ENTER", "0", "ENTER", "0", "ENTER", "1", "CHS", "EQ3"));
        assertEquals("1.000000000", shown("RCL", "0"));
        // Goes back to FIX 4 and into complex mode before the same cubic.
        press("fix", "4", "1", "ENTER", "0", "TO-CMPLX");
        assertEquals("3.0000", shown("1", "ENTER", "0", "ENTER", "0", "ENTER", "1", "CHS", "EQ3"));
        // Both "-0.5000" strings sort before "1.0000", and '+' precedes '-', so the + root comes
        // first.
        assertEquals(Arrays.asList("-0.5000 + 0.8660i", "-0.5000 - 0.8660i", "1.0000"), registersShown(3));
    }

    @Test
    public void quarticRealRoots() {
        secondPage();
        press("fix", "9");
        // x^4 - 10x^3 + 35x^2 - 50x + 24 = (x - 1)(x - 2)(x - 3)(x - 4)
        assertEquals("4.000000000", shown("10", "CHS", "ENTER", "35", "ENTER", "50", "CHS", "ENTER", "24", "EQ4"));
        assertEquals(Arrays.asList("1.000000000", "2.000000000", "3.000000000", "4.000000000"), registersShown(4));
        // x^4 - 1 has the real roots 1 and -1 (and i, -i)
        assertEquals("2.000000000", shown("0", "ENTER", "0", "ENTER", "0", "ENTER", "1", "CHS", "EQ4"));
        // Only the two real roots are counted and stored, so only registers 0 and 1 are read.
        assertEquals(Arrays.asList("-1.000000000", "1.000000000"), registersShown(2));
    }
}
