package talvaria.android.calculator.core;

import talvaria.android.NumberFormatter;
import talvaria.android.StringUtil;

/**
 * A calculator value: a BigNum in numeric mode 0, a Complex otherwise, or, while the user types
 * into the display, the typed text and the number it gives.
 */
public final class Value {
    private final CalcState flags;
    // null while empty
    private Numeric number;
    // the typed text ("." as the decimal point, "E" before the exponent); null when not editing
    private String text;

    public Value(CalcState flags) {
        this.flags = flags;
    }

    public Value(CalcState flags, Complex value) {
        this.flags = flags;
        number = value;
    }

    public Value(CalcState flags, BigNum value) {
        this.flags = flags;
        number = value;
    }

    public Value(CalcState flags, double value) {
        this(flags, new Complex(value, 0.0));
    }

    public Value(Value other) {
        flags = other.flags;
        number = other.number;
        text = other.text;
    }

    public final Complex complexValue() {
        if (number instanceof BigNum)
            return new Complex(((BigNum) number).toDouble(), 0.0);
        return number != null ? (Complex) number : Complex.ZERO;
    }

    public final BigNum bigNumValue() {
        if (number instanceof Complex)
            return new BigNum(((Complex) number).toLong());
        return number != null ? (BigNum) number : BigNum.ZERO;
    }

    /** False for a Complex with a NaN or infinite part; a BigNum is exact and always finite. */
    public final boolean isFinite() {
        return !(number instanceof Complex) || Complex.isFinite((Complex) number);
    }

    public final double doubleValue() {
        return complexValue().getReal();
    }

    /**
     * Number entry: digits, "." or "," as the decimal point, CHS, EEX and BACKSPACE. Returns
     * false for a key that does not apply now.
     */
    public final boolean appendKey(String key) {
        boolean integer = flags.getNumericMode() == 0;
        String typed = text != null ? text : "";
        int exponent = typed.indexOf('E');

        if (key.equals("CHS")) {
            if (text == null)
                return false;
            int at = exponent + 1;
            if (typed.startsWith("-", at))
                typed = typed.substring(0, at) + typed.substring(at + 1);
            else
                typed = typed.substring(0, at) + "-" + typed.substring(at);
        } else if (key.equals("BACKSPACE")) {
            if (text == null)
                return false;
            typed = StringUtil.dropLastChar(typed);
            if (typed.length() == 0 || typed.equals("-")) {
                clear();
                return true;
            }
        } else if (key.equals("EEX")) {
            if (integer || exponent >= 0)
                return false;
            typed = (typed.length() == 0 ? "1" : typed) + "E";
        } else if (key.equals(".") || key.equals(",")) {
            if (integer || exponent >= 0 || typed.indexOf('.') >= 0)
                return false;
            typed = (typed.length() == 0 ? "0" : typed) + ".";
        } else {
            int digit = key.length() == 1 ? Character.digit(key.charAt(0), 10) : -1;
            if (digit < 0 || (integer && digit >= flags.getRadix()))
                return false;
            typed = typed + key;
        }

        text = typed;
        // Drops an unfinished exponent, so "1E-" reads as 1.
        String digits = typed.replaceAll("E-?$", "");
        if (integer)
            number = new BigNum(digits, flags.getRadix());
        else
            number = new Complex(Double.parseDouble(digits), 0.0);
        return true;
    }

    public final boolean isEditing() {
        return text != null;
    }

    public final void finishEditing() {
        text = null;
    }

    public final void clear() {
        number = null;
        text = null;
    }

    /**
     * Keeps the number, held again in the kind of the current numeric mode.
     */
    public final void reset() {
        if (text == null && number != null)
            number = flags.getNumericMode() == 0 ? bigNumValue() : complexValue();
    }

    public final String format(CalcState flags) {
        if (text != null)
            return text.replace(".", NumberFormatter.decimalSeparator);
        if (flags.getNumericMode() == 0)
            return bigNumValue().toString(flags.getRadix());
        switch (flags.getDisplayMode()) {
        case 1:
            return Complex.formatScientific(complexValue(), flags.getDigits());
        case 2:
            return Complex.formatEngineering(complexValue(), flags.getDigits());
        default:
            return Complex.formatFixed(complexValue(), flags.getDigits());
        }
    }

    @Override
    public final String toString() {
        return format(flags);
    }
}

// vim: et ts=4 sw=4 :
