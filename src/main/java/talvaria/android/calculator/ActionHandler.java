/*
 * A single callback through which numeric action codes reach a handler.
 */
package talvaria.android.calculator;

public interface ActionHandler {

	public void performAction(int intValue);
	
}
