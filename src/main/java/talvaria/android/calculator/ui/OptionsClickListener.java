/*
 * Click listener that sends the OPTIONS-MENU command to the shared calculator; RpnDisplayView
 * attaches one to each of its text views.
 */
package talvaria.android.calculator.ui;

import android.view.View;

import talvaria.android.calculator.Calculator;

final class OptionsClickListener implements View.OnClickListener {
    final RpnDisplayView owner;

    OptionsClickListener(RpnDisplayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Calculator.getInstance().handleCommand("OPTIONS-MENU");
    }
}
