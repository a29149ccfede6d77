package talvaria.android.calculator.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RPN stack: 4 visible levels (X,Y,Z,T) backed by a small queue with listeners.
 */
public final class RpnStack {
    /**
     * Fixed depth: push trims the list back to this size and fill adds exactly this many entries.
     */
    private final int capacity = 4;
    private final List stack = new ArrayList();
    private final List listeners = new ArrayList();

    public RpnStack(Value initialValue) {
        fill(initialValue);
    }

    public final void addListener(StackListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(StackListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        Iterator it = this.listeners.iterator();

        while (it.hasNext()) {
            ((StackListener) it.next()).onStackChanged();
        }

    }

    /**
     * Value at depth <code>i</code>. peekAt(0) is<br/>
     * top of stack. <code>null</code> if <code>i</code> is
     *         out of bounds.
     */
    public final Value peekAt(int i) {
        // Index 0 of the list is the bottom and the last index is the top. So depth i maps to top
        // − i; with 4 items, peekAt(1) reads index 2.
        int top = stack.size() - 1;
        int idx = top - i;
        // A negative depth gives idx > top, so it yields null just like a too-deep one.
        if (idx < 0 || idx > top)
            return null;
        return (Value) stack.get(idx);
    }

    /**
     * Removes the top of the stack and duplicates<br/>
     * the bottom element to keep the stack size.
     * 
     * @return The value removed from the top.
     */
    public final Value pop() {
        // Needs at least two items: after the top is removed, index 0 must still exist to be
        // duplicated.
        int top = stack.size() - 1;
        Value v = (Value) stack.get(top);
        stack.remove(top);
        Value p = (Value) stack.get(0);
        stack.add(0, p);
        notifyListeners();
        return v;
    }

    /**
     * Rolls down the stack elements. The one at level 0<br/>
     * will be rolled to the last.
     * 
     * @return The value that was rolled at first stack level,
     *         or <code>null</code> if the stack is empty.
     */
    public final Value rollDown() {
        // Moves the top item to the bottom and returns the new top. Example: [a,b,c,d] with d on
        // top becomes [d,a,b,c] and returns c.
        int top = stack.size() - 1;
        if (top < 0)
            return null;

        Value v = (Value) stack.get(top);
        stack.remove(top);
        stack.add(0, v);
        notifyListeners();
        // The size is unchanged, so the old top index still addresses the new top.
        return (Value) stack.get(top);
    }

    /**
     * Rolls up the stack elements. The bottom one<br/>
     * becomes the top.
     * 
     * @return The value moved to the top, or <code>null</code>
     *         if the stack is empty.
     */
    public final Value rollUp() {
        int top = stack.size() - 1;
        if (top < 0)
            return null;

        // The bottom item becomes the top. Example: [a,b,c,d] becomes [b,c,d,a] and returns a.
        Value v = (Value) stack.get(0);
        stack.remove(0);
        stack.add(v);
        notifyListeners();
        return v;
    }

    public final void replaceTop(Value val) {
        int top = stack.size() - 1;
        if (top >= 0) {
            stack.set(top, val);
            notifyListeners();
        }
    }

    public final Value push(Value val) {
        stack.add(val);
        int sz = stack.size();
        // Drops the oldest entries from the bottom until the size is back to capacity; with 5
        // items, one is removed.
        for (int i = sz; i > capacity; --i)
            stack.remove(0);
        notifyListeners();
        return val;
    }

    /**
     * Every level receives the same Value instance. A null value leaves the stack empty, but
     * listeners are still notified.
     */
    public final void fill(Value val) {
        stack.clear();
        if (val != null) {
            for (int i = capacity; i > 0; --i) {
                stack.add(val);
            }
        }
        notifyListeners();
    }

    /**
     * Listeners are not notified here. After fill, one shared instance may be reset once per
     * level.
     */
    public final void resetItems() {
        for (int i = stack.size() - 1; i >= 0; --i) {
            Value value = (Value) stack.get(i);
            value.reset();
        }

    }

    /**
     * Requires a non-empty stack; an empty one makes ArrayList.get throw.
     */
    public final Value peek() {
        return (Value) stack.get(stack.size() - 1);
    }

    /**
     * Always returns capacity entries, padded with null when the stack holds fewer.
     */
    public final List getVisibleItems() {
        List l = new ArrayList();
        int i = 0;
        for (; i < capacity; ++i)
            l.add(peekAt(i));

        return l;
    }
}

// vim: et ts=4 sw=4 :
