/*
 * Adapter listing the constants of one ConstantGroup. Each row shows the constant's description,
 * symbol and formula value as HTML-rendered text. The row count and the row content both read the
 * group's constant list on every call, and rows are recycled through a ConstantViewHolder stored
 * in the view's tag.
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
import talvaria.android.calculator.core.Constant;
import talvaria.android.calculator.core.ConstantGroup;

public final class ConstantListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Source of the rows; getCount and getView query its constant list on each call rather than
	 * keeping a copy.
	 */
	private final ConstantGroup calculator;
	private final int layoutRes;

	public ConstantListAdapter(final Context context, final ConstantGroup calculator, final int layout) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.calculator = calculator;
		this.layoutRes = layout;
	}

	@Override
	public final int getCount() {
		return this.calculator.getConstants().size();
	}

	@Override
	public final Object getItem(final int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		ConstantViewHolder holder;
		View view;
		// A new row looks up its three text views once; a view missing from the layout stays null,
		// and that part of the row is skipped below.
		if (convertView == null) {
			view = this.inflater.inflate(this.layoutRes, null);
			holder = new ConstantViewHolder();
			holder.primaryView = (TextView) view.findViewById(ResourceIds.label);
			holder.secondaryView = (TextView) view.findViewById(ResourceIds.symbol);
			holder.tertiaryView = (TextView) view.findViewById(ResourceIds.formula);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ConstantViewHolder) view.getTag();
		}
		final Constant item = position >= 0 && position < this.calculator.getConstants().size() ? (Constant) this.calculator.getConstants().get(position) : null;
		if (holder.primaryView != null) {
			// Html.fromHtml renders any markup in the stored strings instead of showing the tags
			// literally; the same applies to the symbol and the formula value.
			holder.primaryView.setText(Html.fromHtml(item.getDescription()));
		}
		if (holder.secondaryView != null) {
			holder.secondaryView.setText(Html.fromHtml(item.getSymbol()));
		}
		if (holder.tertiaryView != null) {
			holder.tertiaryView.setText(Html.fromHtml(item.getFormulaValue()));
		}
		return view;
	}
}
