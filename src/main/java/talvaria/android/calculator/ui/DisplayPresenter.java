package talvaria.android.calculator.ui;

/*
 * Tells the display what to show.
 */
public interface DisplayPresenter {

	public void showMessage(final int messageId);

	public void showText(final String text);

	public void hidePrompt();

	public void showPrompt(final int promptId);

	public void showCurrentValue();

}
