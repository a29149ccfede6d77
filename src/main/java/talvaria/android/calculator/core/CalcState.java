package talvaria.android.calculator.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The calculator flags. Every change is passed to the observers at once; the listeners hear only
 * update(status).
 */
public final class CalcState {
    // 0 big integer, 1 real, 2 complex
    private int numericMode = 1;
    // 0 radians, 1 grads, 2 degrees, as AngleConverter
    private int angleMode = 2;
    // 0 fix, 1 sci, 2 eng
    private int displayMode = 0;
    private int digits = 4;
    private int radix = 10;
    // 0 d.my, 1 m.dy
    private int dateFormat = 0;
    // payments at the end (0) or the beginning (1) of a period
    private int paymentTiming = 0;
    // f = 1, g = 2, hyp = 256
    private int modifiers = 0;
    // 0 paused, 1 running, 2 error
    private int status = 1;
    private final List listeners = new ArrayList();
    private final List observers = new ArrayList();

    public final void addListener(CalcListener listener) {
        listeners.add(listener);
    }

    public final void addObserver(CalcObserver observer) {
        observers.add(observer);
    }

    public final void removeObserver(CalcObserver observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Iterator i = observers.iterator(); i.hasNext();)
            ((CalcObserver) i.next()).onStateChanged();
    }

    /**
     * Sets the status and tells the listeners, then the observers.
     */
    public final void update(int status) {
        this.status = status;
        for (Iterator i = listeners.iterator(); i.hasNext();)
            ((CalcListener) i.next()).onStateChanged();
        changed();
    }

    public final int getStatus() {
        return status;
    }

    public final int getNumericMode() {
        return numericMode;
    }

    public final void setNumericMode(int mode) {
        numericMode = mode;
        changed();
    }

    public final int getAngleMode() {
        return angleMode;
    }

    public final void setAngleMode(int mode) {
        angleMode = mode;
        changed();
    }

    public final int getDisplayMode() {
        return displayMode;
    }

    public final void setDisplayMode(int mode) {
        displayMode = mode;
        changed();
    }

    public final int getDigits() {
        return digits;
    }

    public final void setDigits(int digits) {
        this.digits = digits;
        changed();
    }

    public final int getRadix() {
        return radix;
    }

    public final void setRadix(int radix) {
        this.radix = radix;
        changed();
    }

    public final int getDateFormat() {
        return dateFormat;
    }

    public final void setDateFormat(int format) {
        dateFormat = format;
        changed();
    }

    public final int getPaymentTiming() {
        return paymentTiming;
    }

    public final void setPaymentTiming(int timing) {
        paymentTiming = timing;
        changed();
    }

    public final int getModifiers() {
        return modifiers;
    }

    public final void setModifier(int bit) {
        modifiers |= bit;
        changed();
    }

    public final void toggleModifier(int bit) {
        modifiers ^= bit;
        changed();
    }

    public final void clearModifiers() {
        modifiers = 0;
        changed();
    }
}

// vim: et ts=4 sw=4 :
