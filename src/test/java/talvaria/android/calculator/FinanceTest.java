package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.calculator.ui.FinanceDialog;

/**
 * Job 10: the time-value-of-money registers N, i, PV, PMT, FV stored and solved, FIN-12P, FIN-12D,
 * BEG/END, AMORT, INT, FIN-FIN, RCL of the registers, and the finance dialog.
 * The expected values are textbook results, worked out by hand from the TVM equation.
 */
public class FinanceTest extends CalculatorTestBase {

    @Test
    public void mortgagePaymentIsSolvedFromTheOtherRegisters() {
        // 30 years of monthly payments at 6% a year on 100,000: 599.55 a month
        press("L", "360", "FIN-N", "0.5", "FIN-I", "100000", "FIN-PV", "FIN-PMT");
        assertEquals("-599.5505", display());
    }

    @Test
    public void eachRegisterKeySolvesItsRegisterRightAfterAnotherRegisterKey() {
        press("L");
        // 100 at 10% for 2 periods grows to 121
        press("2", "FIN-N", "10", "FIN-I", "100", "FIN-PV", "FIN-FV");
        assertEquals("-121.0000", display());

        // 360 payments of 599.55 at 0.5% repay a loan of 99,999.91
        press("FIN-FIN", "360", "FIN-N", "0.5", "FIN-I", "599.55", "CHS", "FIN-PMT", "FIN-PV");
        assertEquals("99,999.9124", display());

        // 10,000 repaid by 200 a period at 1%: ln 2 / ln 1.01 = 69.66 periods, stored rounded up
        press("FIN-FIN", "1", "FIN-I", "10000", "FIN-PV", "200", "CHS", "FIN-PMT", "FIN-NF");
        assertEquals("69.6607", display());
        press("FIN-N");
        assertEquals("70.0000", display());
        press("RCL", "FIN-N");
        assertEquals(70.0, stack(0), 0.0);

        // a loan of 10,000 repaid by 30 yearly payments of 888.27 bears 8% (7.99995%, as the
        // payment at 8% is 888.2743 before it is rounded to the cent)
        press("FIN-FIN", "30", "FIN-N", "10000", "FIN-PV", "888.27", "CHS", "FIN-PMT", "FIN-I");
        assertEquals("7.9999", display());
        press("RCL", "FIN-I");
        assertEquals(7.99995, stack(0), 1e-5);
    }

    @Test
    public void registerKeysStoreXAndTwelveTimesKeysScaleNAndI() {
        press("L", "30", "FIN-12P");
        assertEquals("360.0000", display());
        press("100000", "FIN-PV", "6", "FIN-12D");
        assertEquals("0.5000", display());
        // FIN-12D counts as a register key, so FIN-PMT after it solves
        press("FIN-PMT");
        assertEquals("-599.5505", display());
        // after ENTER, a register key stores X instead of solving
        press("1", "ENTER", "FIN-FV");
        assertEquals("1.0000", display());
        assertEquals(1.0, stack(0), 0.0);

        press("RCL", "FIN-N");
        assertEquals(360.0, stack(0), 0.0);
        press("RCL", "FIN-I");
        assertEquals(0.5, stack(0), 0.0);
        press("RCL", "FIN-12D");
        assertEquals(6.0, stack(0), 0.0);
        press("RCL", "FIN-PV");
        assertEquals(100000.0, stack(0), 0.0);
        press("RCL", "FIN-PMT");
        assertEquals(-599.5505, stack(0), 1e-4);
        press("RCL", "FIN-FV");
        assertEquals("1.0000", display());
        assertEquals(1.0, stack(0), 0.0);
    }

    @Test
    public void paymentsAtTheBeginningOfEachPeriodAreSmaller() {
        press("L", "FIN-BEG");
        assertEquals("DEG D.MY FIX 4 RUN BEGIN INV", annunciators());
        // the END payment discounted by one period: 599.5505 / 1.005
        press("360", "FIN-N", "0.5", "FIN-I", "100000", "FIN-PV", "FIN-PMT");
        assertEquals("-596.5677", display());
        // FIN-END counts as a register key, so FIN-PMT after it solves again, at the end
        press("FIN-END");
        assertEquals("DEG D.MY FIX 4 RUN END INV", annunciators());
        press("FIN-PMT");
        assertEquals("-599.5505", display());
    }

    @Test
    public void amortizationGoesOnFromTheBalanceLeft() {
        press("L", "360", "FIN-N", "0.5", "FIN-I", "100000", "FIN-PV", "599.55", "CHS", "FIN-PMT");
        // first year: balance 100000*1.005^12 - 599.55*(1.005^12 - 1)/0.005 = 98,771.9948
        press("12", "FIN-AMORT");
        assertEquals("-5,966.5948", display());
        assertEquals(-5966.5948, stack(0), 1e-4);
        assertEquals(-1228.0052, stack(1), 1e-4);
        assertEquals(12.0, stack(2), 0.0);
        press("RCL", "FIN-PV");
        assertEquals(98771.9948, stack(0), 1e-4);
        // second year: balance 97,468.2489
        press("12", "FIN-AMORT");
        assertEquals(-5890.8541, stack(0), 1e-4);
        assertEquals(-1303.7459, stack(1), 1e-4);
        press("RCL", "FIN-PV");
        assertEquals(97468.2489, stack(0), 1e-4);
        // N went on by the 24 periods amortized
        press("RCL", "FIN-N");
        assertEquals(384.0, stack(0), 0.0);
    }

    @Test
    public void aFirstPaymentAtTheBeginningBearsNoInterest() {
        press("L", "FIN-BEG", "0.5", "FIN-I", "100000", "FIN-PV", "600", "CHS", "FIN-PMT");
        press("1", "FIN-AMORT");
        assertEquals(0.0, stack(0), 1e-9);
        assertEquals(-600.0, stack(1), 1e-9);
        // the second one pays 0.5% on the 99,400 left
        press("1", "FIN-AMORT");
        assertEquals(-497.0, stack(0), 1e-9);
        assertEquals(-103.0, stack(1), 1e-9);
        press("RCL", "FIN-PV");
        assertEquals(99297.0, stack(0), 1e-9);
    }

    @Test
    public void simpleInterestOverDaysOn360And365DayYears() {
        // 450 at 7% for 60 days: 450*0.07*60/360 = 5.25 in X, the principal with that interest
        // negated in Y, and 450*0.07*60/365 = 5.1781 in Z
        press("L", "60", "FIN-N", "7", "FIN-I", "450", "FIN-PV", "FIN-INT");
        assertEquals("5.2500", display());
        assertEquals(-455.25, stack(1), 1e-9);
        assertEquals(5.1781, stack(2), 1e-4);
    }

    @Test
    public void finClearsTheRegistersAndLeavesComplexMode() {
        press("L", "360", "FIN-N", "0.5", "FIN-I", "100000", "FIN-PV", "3", "ENTER", "4", "TO-CMPLX");
        press("FIN-FIN");
        assertEquals("0.0000", display());
        press("RCL", "FIN-N");
        assertEquals(0.0, stack(0), 0.0);
        press("RCL", "FIN-I");
        assertEquals(0.0, stack(0), 0.0);
        press("RCL", "FIN-PV");
        assertEquals(0.0, stack(0), 0.0);
        // back in real mode, the registers work again
        press("2", "FIN-N", "10", "FIN-I", "100", "FIN-PV", "FIN-FV");
        assertEquals("-121.0000", display());
    }

    @Test
    public void financeFunctionsRejectIntegerAndComplexModes() {
        String[] names = { "FIN-N", "FIN-I", "FIN-PV", "FIN-PMT", "FIN-FV", "FIN-NF", "FIN-12P", "FIN-12D",
                "FIN-AMORT", "FIN-INT" };
        assertRejectedInIntegerAndComplexModes(names);
    }

    @Test
    public void financeDialogListsTheRegistersFromTheKeyAndTheMenu() {
        press("L", "360", "FIN-N", "0.5", "FIN-I", "100000", "FIN-PV", "OPTION-RFIN");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FinanceDialog);
        assertTrue(dialog.isShowing());
        assertEquals("N 360.0000|i 0.5000|PV 100,000.0000|PMT 0.0000|FV 0.0000|", financeRows(dialog));
        dialog.dismiss();

        // the menu opens it again, with the registers as they are now
        press("FIN-PMT");
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(9));
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("N 360.0000|i 0.5000|PV 100,000.0000|PMT -599.5505|FV 0.0000|", financeRows(dialog));
    }

}
