package talvaria.android.calculator;

import android.content.Context;
import android.widget.Button;

/**
 * Change log dialog with a button.
 */
public final class ChangelogButtonDialog extends ChangelogDialog {

	/**
	 * Constructor for this dialog class.
	 * 
	 * @param context
	 */
	public ChangelogButtonDialog(final Context context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initView() {
		// Runs from the superclass constructor. The listener is attached only when the layout has
		// the button.
		setContentView(LayoutIds.changelog_button_dialog);
		setCanceledOnTouchOutside(true);

		final Context context = getContext();
        final Button button = (Button) findViewById(ResourceIds.dialog_button);
        if (button != null) {
        	button.setOnClickListener(new DialogButtonListener(this, context));
        }
	}

}
