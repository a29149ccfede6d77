package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.calculator.ui.FinanceDialog;

/**
 * Job 11: cash flows CF0, CFj with their counts Nj, NPV and IRR; depreciation SL, SOYD and DB.
 * The expected values are worked out by hand.
 */
public class CashFlowTest extends CalculatorTestBase {

    @Test
    public void netPresentValueOfGroupedCashFlows() {
        // -1000 now, 300 in each of years 1 to 3, 400 in year 4, at 10%:
        // 300/1.1 + 300/1.21 + 300/1.331 + 400/1.4641 - 1000 = 19.2610
        press("L", "1000", "CHS", "FIN-CF0", "300", "FIN-CFJ", "3", "FIN-NJ", "400", "FIN-CFJ");
        press("10", "FIN-I", "FIN-NPV");
        assertEquals("19.2610", display());
    }

    @Test
    public void internalRateOfReturnOfAThirtyYearMortgage() {
        // 100,000 lent at 3% a year is repaid by 360 monthly payments of 421.60: 0.25% a month
        press("L", "100000", "CHS", "FIN-CF0", "421.60", "FIN-CFJ", "360", "FIN-NJ", "FIN-IRR");
        assertEquals("0.2500", display());
        // the rate found is kept as i
        press("RCL", "FIN-I");
        assertEquals(0.25, stack(0), 1e-4);
    }

    @Test
    public void cashFlowsEnteredWithStoAreRecalledListedAndDiscounted() {
        press("L", "1000", "CHS", "FIN-CF0", "300", "STO", "FIN-CFJ", "3", "STO", "FIN-NJ");
        // a count typed with a fraction is cut to its whole part
        press("400", "FIN-CFJ", "2.9", "FIN-NJ");
        assertEquals("2.0000", display());

        press("RCL", "FIN-CF0");
        assertEquals(-1000.0, stack(0), 0.0);
        press("RCL", "FIN-CFJ");
        assertEquals(400.0, stack(0), 0.0);
        press("RCL", "FIN-NJ");
        assertEquals(2.0, stack(0), 0.0);
        // N counts the groups
        press("RCL", "FIN-N");
        assertEquals(2.0, stack(0), 0.0);
        // the finance dialog lists them after the registers, with their counts
        press("OPTION-RFIN");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FinanceDialog);
        assertEquals("N 2.0000|i 0.0000|PV 0.0000|PMT 0.0000|FV 0.0000|CF0 -1,000.0000|CF1 3x 300.0000|"
                + "CF2 2x 400.0000|", financeRows(dialog));
        dialog.dismiss();
        // -1000 + 300 (1/1.1 + 1/1.1^2 + 1/1.1^3) + 400 (1/1.1^4 + 1/1.1^5) = 267.6295
        press("10", "FIN-I", "FIN-NPV");
        assertEquals("267.6295", display());
    }

    @Test
    public void depreciationYearsByStraightLineSumOfDigitsAndDecliningBalance() {
        // cost 10,000, salvage 1,000, life 5 years, declining balance at 200%
        press("L", "10000", "FIN-PV", "1000", "FIN-FV", "5", "FIN-N", "200", "FIN-I");
        // straight line: 9,000 / 5 = 1,800 a year, 3,600 left after year 3
        press("3", "FIN-SL");
        assertEquals("1,800.0000", display());
        assertEquals(3600.0, stack(1), 1e-9);
        // sum of the digits 15: year 2 takes 4/15 of 9,000, leaving 9,000 - 3,000 - 2,400
        press("2", "FIN-SOYD");
        assertEquals("2,400.0000", display());
        assertEquals(3600.0, stack(1), 1e-9);
        // 40% of the book value: 4,000 in year 1, leaving 6,000 - 1,000 to depreciate
        press("1", "FIN-DB");
        assertEquals("4,000.0000", display());
        assertEquals(5000.0, stack(1), 1e-9);
        // book values 6,000, 3,600, 2,160, 1,296: year 5 may take only 296, down to the salvage value
        press("5", "FIN-DB");
        assertEquals("296.0000", display());
        assertEquals(0.0, stack(1), 1e-9);
    }

    @Test
    public void cashFlowAndDepreciationFunctionsRejectIntegerAndComplexModes() {
        String[] names = { "FIN-CF0", "FIN-CFJ", "FIN-NJ", "FIN-NPV", "FIN-IRR", "FIN-SL", "FIN-SOYD", "FIN-DB" };
        assertRejectedInIntegerAndComplexModes(names);
    }

}
