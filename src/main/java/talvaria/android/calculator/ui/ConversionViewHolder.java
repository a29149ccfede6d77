/*
 * Holds a conversion row's text views, cached by UnitConversionAdapter between rebinds.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class ConversionViewHolder {

    //
    // VARIABLES.
    //
    TextView expressionText;
    TextView descriptionText;
}
