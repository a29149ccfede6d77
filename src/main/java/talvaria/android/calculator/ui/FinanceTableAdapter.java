/*
 * Adapter that snapshots the finance solver's registers into FinanceRow objects once, in the
 * constructor, and then serves those fixed rows to a list. The five registers N, i, PV, PMT and FV
 * are always listed. When cash flows exist, a CF0 row follows, then one row per further cash flow.
 * Values are formatted with the engine's flags at construction time, so later engine changes
 * appear only once a new adapter is built.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.CalcState;
import talvaria.android.calculator.core.FinanceSolver;
import talvaria.android.calculator.core.RpnCalculator;

public final class FinanceTableAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int layoutRes;
	/**
	 * Rows in display order; they are filled once in the constructor and never changed afterwards.
	 */
	private final List rows;

	public FinanceTableAdapter(final Context context, final RpnCalculator calculator, final int layout) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layout;
		final CalcState flags = calculator.getFlags();
		final FinanceSolver finance = calculator.getFinanceSolver();
		this.rows = new ArrayList();
		// Register rows pass -1 as the repeat, so their repeat column stays empty.
		this.rows.add(new FinanceRow(this, flags, "N", -1, finance.getN()));
		this.rows.add(new FinanceRow(this, flags, "i", -1, finance.getI()));
		this.rows.add(new FinanceRow(this, flags, "PV", -1, finance.getPv()));
		this.rows.add(new FinanceRow(this, flags, "PMT", -1, finance.getPmt()));
		this.rows.add(new FinanceRow(this, flags, "FV", -1, finance.getFv()));
		if (finance.hasCashFlows()) {
			this.rows.add(new FinanceRow(this, flags, "CF0", -1, finance.getInitialCashFlow()));
			// N doubles as the cash flow count here, truncated to int. For example, N = 3.0 gives
			// rows CF1 to CF3 for indices 0 to 2, each with its repeat count and value, after CF0.
			for (int count = (int) finance.getN(), i = 0; i < count; ++i) {
				this.rows.add(new FinanceRow(this, flags, "CF" + (i + 1), (int) finance.getCfRepeat(i), finance.getCfValue(i)));
			}
		}
	}

	@Override
	public final int getCount() {
		return this.rows.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the position, not the row object.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		FinanceRowHolder holder;
		View view;
		// A new row looks up its three views once; a view missing from the layout stays null, and
		// that column is skipped below.
		if (convertView == null) {
			view = this.inflater.inflate(this.layoutRes, null);
			holder = new FinanceRowHolder();
			holder.labelView = (TextView) view.findViewById(ResourceIds.label);
			holder.valueView = (TextView) view.findViewById(ResourceIds.value);
			holder.repeatView = (TextView) view.findViewById(ResourceIds.repeat);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FinanceRowHolder) view.getTag();
		}
		final FinanceRow item = position >= 0 && position < this.rows.size() ? (FinanceRow) this.rows.get(position) : null;
		if (holder.labelView != null) {
			holder.labelView.setText(item.label);
		}
		if (holder.repeatView != null) {
			holder.repeatView.setText(item.repeatText);
		}
		if (holder.valueView != null) {
			holder.valueView.setText(item.valueText);
		}
		return view;
	}
}
