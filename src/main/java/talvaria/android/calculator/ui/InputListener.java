package talvaria.android.calculator.ui;

/*
 * Receives input events.
 */
public interface InputListener {

	public void onIndexChosen(final int selected);

	public void onStringChosen(final String name);

	public void onCleared();

	public void onPositionChanged(final int pos);

	public void onCompleted();

}
