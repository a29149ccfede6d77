/*
 * Binds an annotated static method to its flag bits and runs it against the engine. execute calls
 * the method with the engine alone, while invoke also passes the register digit chosen after a
 * prompt. Bit 1 refreshes the display, bit 2 pushes a non-null result, bit 4 saves X as last X,
 * bit 8 asks for a digit, bits 0x10000 and 0x20000 choose the prompt, and the sign bit marks a
 * persistent entry. Errors go to Settings.reportError.
 */
package talvaria.android.calculator;

import java.lang.reflect.Method;

import talvaria.android.calculator.core.CalcFunction;
import talvaria.android.calculator.core.CalculatorException;
import talvaria.android.calculator.core.CalcState;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.core.RpnStack;
import talvaria.android.calculator.core.Value;
import talvaria.android.calculator.ui.DisplayPresenter;

/**
 * Wraps a @CalcFunction method. The bits of its flags() decide how results reach the stack and
 * the display.
 */
public final class FunctionEntry {

	private final CalcFunction binding;
	private final Method method;
	// bit set taken from the annotation's flags()
	private final int flags;

	public FunctionEntry(CalcFunction annotation, Method method) {
		binding = annotation;
		this.method = method;
		flags = binding.flags();
	}

	public final String getFunctionName() {
		return binding.name();
	}

	public static void showMacroPrompt(Settings settings) {
		settings.getPresenter().showPrompt(StringIds.exponentPrompt);
	}

	public final void showArgumentPrompt(Settings settings) {
		DisplayPresenter presenter = settings.getPresenter();

		// The extended prompt is checked first, so it wins when both bits are set.
		if ((flags & 0x20000) == 131072) {
			presenter.showPrompt(StringIds.extendedArgumentPrompt);
		} else if ((flags & 0x10000) == 65536) {
			presenter.showPrompt(StringIds.argumentPrompt);
		}

	}

	public final boolean invoke(Settings settings, int i) {
		RpnCalculator calc = settings.getEngine();
		DisplayPresenter ui = settings.getPresenter();

		boolean success;

		try {
			// The null receiver means the bound method must be static and take (engine, Integer).
			Value val = (Value) method.invoke(null, new Object[] { calc,
					Integer.valueOf(i) });

			if ((flags & 1) == 1)
				ui.showCurrentValue();

			if (val != null) {
				if ((flags & 2) == 2)
					calc.getStack().push(val);

				ui.showText(val.format(calc.getFlags()));
			}

			success = true;
		} catch (Exception exception) {
			settings.reportError(exception);
			success = false;
		}

		return success;
	}

	public final boolean takesArgument() {
		return (flags & 8) == 8;
	}

	public final void execute(Settings settings) {
		RpnCalculator engine = settings.getEngine();
		DisplayPresenter presenter = settings.getPresenter();
		RpnStack stack = engine.getStack();
		CalcState state = engine.getFlags();

		try {
			if ((flags & 4) == 4)
				engine.getRegisters().setLastX(stack.peek());

			// Functions run through execute take only the engine.
			Value value = (Value) method.invoke(null, new Object[] { engine });
			// NaN or Infinity from a complex result fails like a thrown error and is not pushed.
			if (value != null && !value.isFinite())
				throw new CalculatorException();

			// Bit 1 shows the number being typed or the stack top. A non-null result shown below
			// replaces that text.
			if ((flags & 1) == 1) {
				presenter.showCurrentValue();
				Value display = engine.getDisplay();

				if (display.isEditing())
					presenter.showText(display.format(state));
				else
					presenter.showText(stack.peek().format(state));
			}

			if (value != null) {
				if ((flags & 2) == 2)
					stack.push(value);

				presenter.showText(value.format(state));
			}
		} catch (Exception exception) {
			// A failure also stops a macro that is playing, so later keys do not act on a bad
			// state.
			settings.reportError(exception);

			Calculator calculator = Calculator.getInstance();
			if (calculator.isExecuting())
				calculator.stopMacro();
		}
	}

	public final boolean isPersistent() {
		// The sign bit is 0x80000000, which equals -2147483648 as an int.
		return (flags & 0x80000000) == -2147483648;
	}

	/**
	 * True unless the entry takes an argument and also has bit 1 set.
	 */
	public final boolean needsCommit() {
		// For example, flags 8|1 give false, while 8 alone or 0 give true.
		return !takesArgument() || (flags & 1) != 1;
	}
}
