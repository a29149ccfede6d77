/*
 * Callback that RpnStack invokes after pushes, pops, rolls, fills and top replacements.
 */
package talvaria.android.calculator.core;

public interface StackListener {
    public void onStackChanged();
}
