/*
 * Presses keys on the calculator and checks the display text, the annunciator line and the stack
 * values for number entry, real arithmetic and scientific functions, display formats and errors.
 * Each test starts from the default state: real mode, degrees and FIX 4. Some tests change a
 * setting first, such as ENTER duplicating, the separators or big-integer mode. stack(n) reads the
 * committed stack, so a number still being typed is seen through display() only. The error tests
 * check the two error texts, whether X is kept and whether a recorded macro stops at the failing
 * key.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Jobs 2 (number entry), 3 (real arithmetic and scientific functions), 4 (display formats) and
 * 21 (errors), and the rules they rest on.
 */
public class EntryArithmeticTest extends CalculatorTestBase {

    /**
     * Tolerance for results computed in floating point, such as sin 30 or cosh 1.
     */
    private static final double EPS = 1e-9;

    // Job 2

    @Test
    public void typedNumberWithExponentIsEnteredAndLiftsTheStack() {
        // The entry is shown as typed until ENTER commits it, and then 150 is shown formatted in
        // FIX 4.
        press("1.5", "EEX", "2");
        assertEquals("1.5E2", display());
        press("ENTER");
        assertEquals("150.0000", display());
        press("2", "MUL");
        assertEquals("300.0000", display());
        assertEquals(300.0, stack(0), EPS);
    }

    @Test
    public void entryIgnoresSecondPointAndSignsTheExponent() {
        // The second point is dropped, so the digits 1, 2 and 5 make "1.25".
        press("1.2.5");
        assertEquals("1.25", display());
        // While the exponent is being typed, CHS changes the sign of the exponent, not of the
        // mantissa.
        press("EEX", "3", "CHS");
        assertEquals("1.25E-3", display());
        press("CHS");
        assertEquals("1.25E3", display());
        // a second EEX and a point in the exponent are ignored
        press("EEX", ".");
        assertEquals("1.25E3", display());
        press("ENTER");
        assertEquals(1250.0, stack(0), EPS);

        // EEX on an empty entry starts with a mantissa of 1; CHS before it signs the mantissa
        press("EEX", "2", "CHS");
        assertEquals("1E-2", display());
        press("ENTER", "4", "CHS", "EEX", "1");
        assertEquals("-4E1", display());
        press("ADD");
        assertEquals(-39.99, stack(0), EPS);
    }

    @Test
    public void backspaceToEmptyDiscardsTheEntryAndChsNegatesACommittedX() {
        // BACKSPACE turns "12" into "1", and a second BACKSPACE empties the entry, so 3 then
        // stands alone: 7 + 3 = 10.
        press("7", "ENTER", "12");
        press("BACKSPACE");
        assertEquals("1", display());
        press("BACKSPACE", "3", "ADD");
        assertEquals(10.0, stack(0), EPS);

        // a lone minus sign left by BACKSPACE empties the entry too
        press("5", "CHS", "BACKSPACE", "ADD");
        assertEquals(10.0, stack(0), EPS);

        // without an entry, BACKSPACE changes nothing and CHS negates X
        press("BACKSPACE");
        assertEquals(10.0, stack(0), EPS);
        // CHS negates X in place without lifting it, so Y stays 0.
        press("CHS");
        assertEquals("-10.0000", display());
        assertEquals(-10.0, stack(0), EPS);
        assertEquals(0.0, stack(1), EPS);
    }

    @Test
    public void enterDuplicatesWhenTheSettingIsOn() {
        // With the setting on, ENTER copies 3 into Y, the typed 4 replaces the copy in X, and 3 *
        // 4 = 12 drops the stack, so Y becomes 0. The 5 typed next lifts 12, giving 12 - 5 = 7.
        changeSetting("IsEnterDuplicating", true);
        press("3", "ENTER");
        assertEquals(3.0, stack(0), EPS);
        assertEquals(3.0, stack(1), EPS);
        // the next number overwrites the copy instead of lifting again
        press("4");
        assertEquals(4.0, stack(0), EPS);
        assertEquals(3.0, stack(1), EPS);
        assertEquals(0.0, stack(2), EPS);
        press("MUL");
        assertEquals("12.0000", display());
        assertEquals(0.0, stack(1), EPS);
        // without ENTER before it, a new number lifts the result
        press("5", "SUB");
        assertEquals(7.0, stack(0), EPS);
    }

    // Job 3

    @Test
    public void arithmeticChainKeepsOperandOrder() {
        // Each operation takes Y op X: (7 - 2) * 3 / 5 = 3.
        press("7", "ENTER", "2", "SUB", "3", "MUL", "5", "DIV");
        assertEquals("3.0000", display());
        assertEquals(3.0, stack(0), EPS);
    }

    @Test
    public void powersRootsAndLogarithms() {
        // POW is Y^X (2^10), POWI is the X-th root of Y (27^(1/3)), LOGX is the base-X log of Y
        // (log2 8), and CURT gives the real cube root -2 of -8.
        press("2", "ENTER", "10", "POW");
        assertEquals(1024.0, stack(0), EPS);
        press("27", "ENTER", "3", "POWI");
        assertEquals(3.0, stack(0), EPS);
        press("8", "ENTER", "2", "LOGX");
        assertEquals(3.0, stack(0), EPS);
        press("8", "CHS", "CURT");
        assertEquals(-2.0, stack(0), EPS);
        press("9", "SQRT");
        assertEquals(3.0, stack(0), EPS);
        press("SQR");
        assertEquals(9.0, stack(0), EPS);
        press("1000", "LOG10");
        assertEquals(3.0, stack(0), EPS);
        press("POW10");
        assertEquals(1000.0, stack(0), EPS);
        press("10", "POW2");
        assertEquals(1024.0, stack(0), EPS);
        press("2", "EXP", "LN");
        assertEquals(2.0, stack(0), EPS);
        press("64", "LOG2");
        assertEquals(6.0, stack(0), EPS);
    }

    @Test
    public void trigonometryInDegrees() {
        // In degrees, SEC 60 = 1/0.5, COSEC 30 = 1/0.5 and COTAN 45 = 1/1.
        press("30", "SIN");
        assertEquals("0.5000", display());
        assertEquals(0.5, stack(0), EPS);
        press("60", "COS");
        assertEquals(0.5, stack(0), EPS);
        press("45", "TAN");
        assertEquals(1.0, stack(0), EPS);
        press("0.5", "ASIN");
        assertEquals("30.0000", display());
        press("0.5", "ACOS");
        assertEquals(60.0, stack(0), EPS);
        press("1", "ATAN");
        assertEquals(45.0, stack(0), EPS);
        press("60", "SEC");
        assertEquals(2.0, stack(0), EPS);
        press("30", "COSEC");
        assertEquals(2.0, stack(0), EPS);
        press("45", "COTAN");
        assertEquals(1.0, stack(0), EPS);
    }

    @Test
    public void angleKeysSwitchTrigonometryAndTheAnnunciator() {
        // The angle mode is the first annunciator word. In radians sin(pi/6) = 0.5 and asin 1 =
        // pi/2, shown as 1.5708.
        press("rad");
        assertEquals("RAD D.MY FIX 4 RUN END INV", annunciators());
        press("CONST-PI", "6", "DIV", "SIN");
        assertEquals(0.5, stack(0), EPS);
        press("1", "ASIN");
        assertEquals("1.5708", display());
        assertEquals(Math.PI / 2, stack(0), EPS);

        // 100 grads are 90 degrees and 50 grads are 45, and acos 0 comes back as 100 grads.
        press("gra");
        assertEquals("GRAD D.MY FIX 4 RUN END INV", annunciators());
        press("100", "SIN");
        assertEquals(1.0, stack(0), EPS);
        press("50", "TAN");
        assertEquals(1.0, stack(0), EPS);
        press("0", "ACOS");
        assertEquals(100.0, stack(0), EPS);

        press("deg");
        assertEquals("DEG D.MY FIX 4 RUN END INV", annunciators());
        press("90", "SIN");
        assertEquals(1.0, stack(0), EPS);
    }

    @Test
    public void hypTurnsTheNextFunctionHyperbolicOnce() {
        // The hyp annunciator shows until one function uses it: sinh 1 = 1.1752, and then it is
        // gone.
        press("1", "hyp");
        assertEquals("hyp DEG D.MY FIX 4 RUN END INV", annunciators());
        press("SIN");
        assertEquals("1.1752", display());
        assertEquals(Math.sinh(1), stack(0), EPS);
        assertEquals("DEG D.MY FIX 4 RUN END INV", annunciators());
        // with f after hyp the inverse hyperbolic function is taken
        press("hyp", "ASIN");
        assertEquals(1.0, stack(0), EPS);
        press("hyp", "COS");
        assertEquals(Math.cosh(1), stack(0), EPS);
        press("hyp", "ACOS");
        assertEquals(1.0, stack(0), EPS);
        press("hyp", "TAN");
        assertEquals(Math.tanh(1), stack(0), EPS);
        press("hyp", "ATAN");
        assertEquals(1.0, stack(0), EPS);
        // with g after hyp the reciprocal hyperbolic function is taken
        press("hyp", "SEC");
        assertEquals("0.6481", display());
        assertEquals(1 / Math.cosh(1), stack(0), EPS);
        // hyp pressed twice is off again
        press("0", "hyp", "hyp", "COS");
        assertEquals(1.0, stack(0), EPS);
        press("60", "COS");
        assertEquals(0.5, stack(0), EPS);
    }

    @Test
    public void roundingFunctions() {
        // RND rounds X to the shown digits: 2/3 at FIX 4 is 0.6667. FLOOR takes -2.5 down to -3
        // and CEIL up to -2, INTG rounds 3.7 to 4, and FRACT of -2.3 is -2.3 - floor(-2.3) = 0.7.
        press("2", "ENTER", "3", "DIV", "RND");
        assertEquals(0.6667, stack(0), EPS);
        press("2.5", "CHS", "CEIL");
        assertEquals(-2.0, stack(0), EPS);
        press("2.5", "CHS", "FLOOR");
        assertEquals(-3.0, stack(0), EPS);
        press("3.7", "INTG");
        assertEquals(4.0, stack(0), EPS);
        press("2.3", "CHS", "FRACT");
        assertEquals(0.7, stack(0), EPS);
        press("7.25", "ABS");
        assertEquals(7.25, stack(0), EPS);
    }

    @Test
    public void factorialInverseAndConstants() {
        // Each constant lifts the stack, so LN10, e and pi end in X, Y and Z.
        press("5", "FACT");
        assertEquals("120.0000", display());
        assertEquals(120.0, stack(0), EPS);
        press("4", "INV");
        assertEquals("0.2500", display());
        press("CONST-PI");
        assertEquals("3.1416", display());
        assertEquals(Math.PI, stack(0), EPS);
        press("CONST-E");
        assertEquals("2.7183", display());
        press("CONST-LN10");
        assertEquals("2.3026", display());
        assertEquals(Math.log(10), stack(0), EPS);
        assertEquals(Math.E, stack(1), EPS);
        assertEquals(Math.PI, stack(2), EPS);
    }

    // Job 4

    @Test
    public void displayFormatsTakeADigitAfterThePrompt() {
        // "Digits?" stays until a digit is pressed. 12,345.6 is shown in SCI 2 as 1.23E+004 and in
        // ENG 1 as 12.3E+003, with the exponent a multiple of 3.
        press("12345.6", "ENTER", "fix");
        assertEquals("Digits?", display());
        press("2");
        assertEquals("12,345.60", display());
        assertEquals("DEG D.MY FIX 2 RUN END INV", annunciators());
        press("sci", "2");
        assertEquals("1.23E+004", display());
        assertEquals("DEG D.MY SCI 2 RUN END INV", annunciators());
        press("eng", "1");
        assertEquals("12.3E+003", display());
        assertEquals("DEG D.MY ENG 1 RUN END INV", annunciators());
        press("CHS");
        assertEquals("-12.3E+003", display());
    }

    @Test
    public void formatsRoundAndCarry() {
        // fix switches to scientific below one unit of the last digit and from 1E16 up
        press("0.00001", "ENTER");
        assertEquals("1.0000E-005", display());
        press("1", "EEX", "16", "ENTER");
        assertEquals("1.0000E+016", display());
        press("1234567.891", "ENTER", "fix", "2");
        assertEquals("1,234,567.89", display());
        press("0.05", "ENTER");
        assertEquals("0.05", display());
        // rounding may carry into the next power
        press("9.996", "ENTER", "sci", "2");
        assertEquals("1.00E+001", display());
        press("999.96", "ENTER", "eng", "1");
        assertEquals("1.0E+003", display());
        press("0.0042", "ENTER", "eng", "2");
        assertEquals("4.20E-003", display());
    }

    @Test
    public void aKeyOtherThanADigitCancelsTheFormatPrompt() {
        // The ADD that cancels the prompt does not run: the format stays FIX 4, and the second ADD
        // gives 3 + 4 = 7.
        press("3", "ENTER", "4", "fix", "ADD");
        assertEquals("DEG D.MY FIX 4 RUN END INV", annunciators());
        assertEquals(3.0, stack(0), EPS);
        press("ADD");
        assertEquals(7.0, stack(0), EPS);
    }

    @Test
    public void outputFormatModeSetsTheSeparators() {
        // Mode 1 uses a comma as the decimal mark and a point between groups; the entry "1234,5"
        // has no grouping until committed. Each change of the setting reformats the shown X at
        // once, with a space between groups in mode 2 and no grouping in mode 3.
        changeSetting("OutputFormatMode", "1");
        press("1234.5");
        assertEquals("1234,5", display());
        press("ENTER", "fix", "2");
        assertEquals("1.234,50", display());
        changeSetting("OutputFormatMode", "2");
        assertEquals("1 234,50", display());
        changeSetting("OutputFormatMode", "3");
        assertEquals("1234.50", display());
    }

    // Job 21

    @Test
    public void anOperationTheModeRejectsShowsTheErrorAndKeepsX() {
        // Big-integer mode rejects SIN and CONST-PI, and each time X keeps its value: 2, and then
        // 2 + 3 = 5, shown without decimals.
        changeSetting("NumberSet", 0);
        press("2", "SIN");
        assertEquals("Invalid operation", display());
        assertEquals(2.0, stack(0), EPS);
        press("3", "ADD");
        assertEquals("5", display());
        press("CONST-PI");
        assertEquals("Invalid operation", display());
        assertEquals(5.0, stack(0), EPS);
    }

    @Test
    public void otherFailuresShowTheGenericError() {
        // A failure the mode does not reject, here an integer quotient by 0, shows the generic
        // "Error".
        press("7", "ENTER", "0", "QUOT");
        assertEquals("Error", display());
    }

    @Test
    public void aResultThatIsNotANumberShowsTheErrorAndIsNotPushed() {
        // 5/0 and ln(-2) give no number, so nothing is pushed and X keeps the 7 entered in
        // between. STAT-MEAN after STAT-CLEAR fails the same way.
        press("5", "ENTER", "0", "DIV");
        assertEquals("Error", display());
        press("7", "ENTER");
        assertEquals("7.0000", display());
        press("2", "CHS", "LN");
        assertEquals("Error", display());
        assertEquals(7.0, stack(0), EPS);
        press("STAT-CLEAR", "STAT-MEAN");
        assertEquals("Error", display());
        // complex mode keeps its complex results
        press("1", "ENTER", "0", "TO-CMPLX", "4", "CHS", "SQRT");
        assertEquals("2.0000i", display());
    }

    @Test
    public void bigIntegerResultsPastADoubleStayExact() {
        changeSetting("NumberSet", 0);
        // Squaring four times raises 10^20 - 1 to the 16th power, about 1E320, which is past the
        // largest double, yet every digit is shown.
        press("99999999999999999999", "SQR", "SQR", "SQR", "SQR");
        assertEquals(new BigInteger("99999999999999999999").pow(16).toString(), display());
    }

    @Test
    public void aFailingOperationStopsARunningMacro() {
        // Keys run while they are recorded. On playback the square root of -1 fails and the macro
        // stops there, leaving the cleared X at 0.
        press("MACRO-RECORD", "1", "CHS", "SQRT", "2", "ADD", "MACRO-RECORD");
        press("CLEAR", "MACRO-PLAY");
        assertEquals("Error", display());
        // 2 ADD was not played
        assertEquals(0.0, stack(0), EPS);

        changeSetting("NumberSet", 0);
        // While recording, SIN fails but recording goes on: 5 + 1 = 6. On playback the macro stops
        // at SIN, so X stays 5 and Y 0.
        press("MACRO-RECORD", "5", "SIN", "1", "ADD", "MACRO-RECORD");
        assertEquals(6.0, stack(0), EPS);
        press("CLEAR", "MACRO-PLAY");
        assertEquals("Invalid operation", display());
        // the keys after SIN were not played
        assertEquals(5.0, stack(0), EPS);
        assertEquals(0.0, stack(1), EPS);
    }
}
