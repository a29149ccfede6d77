package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 7: complex numbers, polar and angle conversions. Job 8: big-integer mode (numeric mode 0).
 */
public class ComplexBigIntTest extends CalculatorTestBase {

    private String shown(String... keys) {
        press(keys);
        return display();
    }

    @Test
    public void complexNumbersAreBuiltMultipliedAndTurnedBackIntoReals() {
        assertEquals("1.0000 + 2.0000i", shown("1", "ENTER", "2", "TO-CMPLX"));
        // (1 + 2i)(3 + 4i) = 3 + 4i + 6i - 8
        assertEquals("-5.0000 + 10.0000i", shown("3", "ENTER", "4", "TO-CMPLX", "MUL"));
        assertEquals("-5.0000", shown("TO-REAL"));
        assertEquals(1, engine().getFlags().getNumericMode());
    }

    @Test
    public void complexFunctionsOfOneValue() {
        // in real mode NORM takes X and Y
        assertEquals("5.0000", shown("3", "ENTER", "4", "NORM"));
        assertEquals("3.0000 - 4.0000i", shown("3", "ENTER", "4", "TO-CMPLX", "CONJ"));
        // (3 - 4i) i = 4 + 3i
        assertEquals("4.0000 + 3.0000i", shown("MUL_I"));
        // atan(3/4) = 36.8699 degrees
        assertEquals("36.8699", shown("ARG"));
        assertEquals("5.0000", shown("3", "ENTER", "4", "TO-CMPLX", "NORM"));
        // MUL_I on a real switches to complex mode: 2i
        assertEquals("2.0000i", shown("TO-REAL", "2", "MUL_I"));
        assertEquals(2, engine().getFlags().getNumericMode());
    }

    @Test
    public void complexDivisionSubtractionAndSquareRoot() {
        // (1 + 2i) / (3 + 4i) = (1 + 2i)(3 - 4i) / 25 = (11 + 2i) / 25
        assertEquals("0.4400 + 0.0800i", shown("1", "ENTER", "2", "TO-CMPLX", "3", "ENTER", "4", "TO-CMPLX", "DIV"));
        assertEquals("-2.0000 - 2.0000i", shown("1", "ENTER", "2", "TO-CMPLX", "3", "ENTER", "4", "TO-CMPLX", "SUB"));
        // in complex mode the square root of -4 is 2i, not NaN
        assertEquals("2.0000i", shown("4", "CHS", "SQRT"));
    }

    @Test
    public void inverseHyperbolicFunctionsInComplexMode() {
        press("1", "ENTER", "0", "TO-CMPLX");
        // asinh 2 = ln(2 + sqrt 5), acosh 2 = ln(2 + sqrt 3), as in real mode
        assertEquals("1.4436", shown("2", "hyp", "ASIN"));
        assertEquals("1.3170", shown("2", "hyp", "ACOS"));
        // acosh 0 = ln(i) = i pi/2
        assertEquals("1.5708i", shown("0", "hyp", "ACOS"));
    }

    @Test
    public void complexValuesAreFormattedByPartsInEachDisplayMode() {
        // a zero imaginary part prints the real part only, an imaginary part of exactly 1 no digits
        assertEquals("3.0000", shown("3", "ENTER", "0", "TO-CMPLX"));
        assertEquals("i", shown("1", "MUL_I"));
        assertEquals("3.0000 + i", shown("3", "ENTER", "1", "TO-CMPLX"));
        assertEquals("1.20E+003 + 5.00E-002i", shown("sci", "2", "1200", "ENTER", ".05", "TO-CMPLX"));
        assertEquals("1.20E+003 + 50.00E-003i", shown("eng", "2", "1200", "ENTER", ".05", "TO-CMPLX"));
    }

    @Test
    public void polarAndRectangularConversions() {
        // y = 4 in X, x = 3 in Y: r = 5 goes to Y, the angle to X
        assertEquals("53.1301", shown("3", "ENTER", "4", "TO-POL"));
        assertEquals(5.0, stack(1), 1e-12);
        // r = 2 at 30 degrees: x = 1.7321 to Y, y = 1 to X
        assertEquals("1.0000", shown("2", "ENTER", "30", "TO-REC"));
        assertEquals(Math.sqrt(3), stack(1), 1e-12);
        // the angle follows the angle mode: 53.1301 degrees are 0.9273 radians
        assertEquals("0.9273", shown("rad", "3", "ENTER", "4", "TO-POL"));
        // in complex mode one value carries radius and angle
        assertEquals("5.0000 + 0.9273i", shown("3", "ENTER", "4", "TO-CMPLX", "TO-POL"));
        assertEquals("3.0000 + 4.0000i", shown("TO-REC"));
    }

    @Test
    public void degreesRadiansAndHoursMinutesSeconds() {
        press("fix", "6");
        assertEquals("57.295780", shown("1", "TO-DEG"));
        assertEquals("3.141593", shown("180", "TO-RAD"));
        // 12.5125 degrees are 12 degrees 30 minutes 45 seconds, written 12.3045
        assertEquals("12.304500", shown("12.5125", "TO-HMS"));
        assertEquals("12.512500", shown("12.3045", "TO-H10"));
        // 1.2 degrees are 1 degree 12 minutes; 3 seconds are 3 / 3600 = 0.000833 degrees
        assertEquals("1.120000", shown("1.2", "TO-HMS"));
        assertEquals("0.000833", shown("0.0003", "TO-H10"));
        // a fraction of a second counts: 30 minutes 45.5 seconds are 0.512639 degrees
        assertEquals("12.512639", shown("12.30455", "TO-H10"));
        // these conversions take real values only
        assertEquals("Invalid operation", shown("3", "ENTER", "4", "TO-CMPLX", "TO-HMS"));
    }

    @Test
    public void bigIntegerModeDoesExactIntegerArithmetic() {
        changeSetting("NumberSet", 0);
        assertEquals("0", display());
        assertEquals("3", shown("25", "ENTER", "7", "DIV"));
        // beyond the range of long and of exact doubles
        assertEquals("15241578753153483936144", shown("123456789012", "SQR"));
        assertEquals("123456789012", shown("SQRT"));
    }

    @Test
    public void bigIntegerRulesOfSquareRootFactorialAndEntry() {
        changeSetting("NumberSet", 0);
        // the integer square root rounds down
        assertEquals("9", shown("99", "SQRT"));
        assertEquals("120", shown("5", "FACT"));
        // exact past the range of long
        assertEquals("51090942171709440000", shown("21", "FACT"));
        // no decimal point in integer entry
        assertEquals("15", shown("1.5"));
    }

    @Test
    public void bigIntegerDisplayInEachRadix() {
        changeSetting("NumberSet", 0);
        assertEquals("FF", shown("255", "hex"));
        assertEquals("377", shown("oct"));
        assertEquals("11111111", shown("bin"));
        // a digit beyond the radix is not taken: 1, 0, 1 are typed
        assertEquals("101", shown("1", "0", "2", "1"));
        assertEquals("5", shown("dec"));
        assertEquals("-FF", shown("255", "CHS", "hex"));
    }

    @Test
    public void bigIntegerModeRejectsWhatItCannotDo() {
        changeSetting("NumberSet", 0);
        assertEquals("Invalid operation", shown("30", "SIN"));
        assertEquals(30.0, stack(0), 0.0);
        assertEquals("Error", shown("4", "CHS", "SQRT"));
    }
}
