/*
 * Callback interface for views that react to a keyboard layout change.
 */
package talvaria.android.calculator.ui;

public interface LayoutListener {
    void onLayoutChanged(KeyboardLayout layout);
}
