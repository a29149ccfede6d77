package talvaria.android.calculator.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describes a key binding on the calculator keyboard for<br/>
 * an operation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CalcFunction {
    /**
     * Label of the operation.
     */
    String name();

    /**
     * Code of the operation.
     */
    int flags();
}
