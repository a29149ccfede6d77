/*
 * Keeps the lastX value and the numbered register slots. Only slots that were set are stored;
 * every other index answers with the shared initial value passed to the constructor.
 */
package talvaria.android.calculator.core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class Registers {
    private Hashtable slots = new Hashtable();
    private Value initial;
    private Value lastX;

    public Registers(Value initial) {
        this.initial = initial;
        reset(initial);
    }

    public final Value getLastX() {
        return lastX;
    }

    public final Value getSlot(int i) {
        // Slots are keyed by the index as decimal text, so slot 3 is stored under "3".
        Value v = (Value) slots.get(Integer.toString(i));
        return v != null ? v : initial;
    }

    public final Value setSlot(int i, Value value) {
        slots.put(Integer.toString(i), value);
        return value;
    }

    public final void setLastX(Value value) {
        // A null argument falls back to the initial value, so setLastX never stores null.
        if (value != null)
            lastX = value;
        else
            lastX = initial;
    }

    /**
     * Only lastX and explicitly stored values are reset; unset slots share the initial instance.
     */
    public final void resetAll() {
        lastX.reset();
        Iterator it = slots.values().iterator();

        while (it.hasNext()) {
            Value v = (Value) it.next();
            v.reset();
        }
    }

    public final void reset(Value value) {
        lastX = value;
        slots.clear();
    }

    /**
     * Lists slots 0 to 9 in order, filling unset ones with the initial value.
     */
    public final List getAllSlots() {
        List l = new ArrayList();
        int i = 0;
        for (; i < 10; ++i)
            l.add(getSlot(i));

        return l;
    }
}

// vim: et ts=4 sw=4 :
