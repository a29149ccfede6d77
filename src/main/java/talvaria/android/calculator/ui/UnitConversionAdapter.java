/*
 * Supplies the rows of the conversion picker, one per unit of the group. Each row shows the value
 * on top of the engine's stack, converted from the selected unit into that row's unit and
 * formatted by Value with the engine's flags, next to the unit's symbol. The source unit's own row
 * is drawn bold and in yellow. Values are recomputed on every bind from the current stack top. Row
 * views are recycled through a ConversionViewHolder kept in each view's tag.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.Complex;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.core.Unit;
import talvaria.android.calculator.core.UnitGroup;
import talvaria.android.calculator.core.Value;

public final class UnitConversionAdapter extends BaseAdapter {

    //
    // VARIABLES.
    //
    private final LayoutInflater inflater;
    private final UnitGroup program;
    /**
     * The unit converted from, compared by reference with each row's unit to choose the
     * highlighted row.
     */
    private final Unit selected;
    private final int layoutRes;

    //
    // CONSTRUCTORS.
    //
    public UnitConversionAdapter(final Context context, final UnitGroup program,
                               final Unit selected, final int layoutRes) {

        this.inflater = LayoutInflater.from(context);
        this.program = program;
        this.selected = selected;
        this.layoutRes = layoutRes;

    }

    /**
     * How many list items.
     */
    public int getCount() {
        // The row count follows the group's unit list, the same list ConversionClickListener
        // indexes, so a row's position is also its target unit's index.
        return this.program.getUnits().size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ConversionViewHolder holder;

        // When view is not null, we can reuse it directly, there is no need to re-inflate it.
        // We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout parameters are not applied against
            // the list.
            convertView = this.inflater.inflate(this.layoutRes, null);

            // Use a ViewHolder and store references to children in it.
            holder = new ConversionViewHolder();
            holder.expressionText = (TextView) convertView
                    .findViewById(ResourceIds.name);
            holder.descriptionText = (TextView) convertView
                    .findViewById(ResourceIds.description);

            convertView.setTag(holder);
        } else {
            //	Get holder back.
            holder = (ConversionViewHolder) convertView.getTag();
        }

        final Unit function;
        if (position >= 0 && position < this.program.getUnits().size()) {
            function = (Unit) this.program.getUnits().get(position);
        } else {
            function = null;
        }
        final Unit selectedFunction = this.selected;
        final RpnCalculator engine = Settings.getInstance().getEngine();
        // Read on every bind, so each row reflects the stack top at the moment that row is drawn.
        final Value currentState = engine.getStack().peek();

        if (holder.expressionText != null) {
            // On the source unit's own row, source and target are the same unit, so it shows the
            // value in its own unit.
            final Complex result = Unit.convert(selectedFunction, function,
                    currentState.complexValue());
            final Value value = new Value(engine.getFlags(), result);

            // Reference equality: only the exact Unit object passed in as selected gets the
            // highlight, not an equal copy.
            if (selectedFunction == function) {
                // The value is wrapped in bold and font tags and parsed by Html.fromHtml, so it
                // renders bold and yellow rather than showing the tags.
                holder.expressionText.setText(Html.fromHtml("<b>"
                        + "<font color='yellow'>"
                        + value.toString()
                        + "</font>"
                        + "</b>"));
            } else {
                // Also parsed as HTML, so any markup in the formatted value is rendered rather
                // than shown literally.
                holder.expressionText.setText(Html.fromHtml(value.toString()));
            }
        }

        if (holder.descriptionText != null) {
            // The symbol is parsed as HTML too, so it may carry markup such as superscripts.
            holder.descriptionText.setText(Html.fromHtml(function.getSymbol()));
        }

        return (convertView);
    }
}
