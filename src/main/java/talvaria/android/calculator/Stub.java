/*
 * An empty final class with no members or behaviour.
 */
package talvaria.android.calculator;

public final class Stub {

}
