/*
 * Turns key presses into calculator actions and records or replays them as macros. handleKeyPress
 * picks a function label from the key spec, the f/g/hyp modifiers and the gesture action, then
 * hands it to handleKey. handleKey tries, in order: the modifier keys, a function waiting for a
 * register digit, UI commands, number entry, replay tokens, and finally a lookup in the function
 * table that is filled by reflection. While recording, every key that reaches appendInput is added
 * to the bank -1 buffer, and runMacro feeds stored entries back through handleKey. pendingFunction
 * and digitBase carry state from one key to the next.
 */
package talvaria.android.calculator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import talvaria.android.calculator.core.CalcFunction;
import talvaria.android.calculator.core.CalcCoreFunctionsAnnunciators;
import talvaria.android.calculator.core.CalcCoreFunctionsArithmetic;
import talvaria.android.calculator.core.CalcCoreFunctionsComplex;
import talvaria.android.calculator.core.CalcCoreFunctionsConversions;
import talvaria.android.calculator.core.CalcCoreFunctionsDates;
import talvaria.android.calculator.core.CalcCoreFunctionsEquations;
import talvaria.android.calculator.core.CalcCoreFunctionsFinances;
import talvaria.android.calculator.core.CalcCoreFunctionsMacros;
import talvaria.android.calculator.core.CalcCoreFunctionsRegisters;
import talvaria.android.calculator.core.CalcCoreFunctionsStats;
import talvaria.android.calculator.core.CalcCoreFunctionsSystem;
import talvaria.android.calculator.core.CalcState;
import talvaria.android.calculator.core.Complex;
import talvaria.android.calculator.core.KeyValue;
import talvaria.android.calculator.core.KeyValueStore;
import talvaria.android.calculator.core.RecordingListener;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.core.RpnStack;
import talvaria.android.calculator.core.Unit;
import talvaria.android.calculator.core.Value;
import talvaria.android.calculator.ui.DisplayPresenter;
import talvaria.android.calculator.ui.KeySpec;

public final class Calculator {

	private static Calculator instance;

	/**
	 * Lazily creates the single instance. The first call also fills keyNames and the function
	 * table, because the constructor does that work.
	 */
	public static Calculator getInstance() {
		if (instance == null) {
			instance = new Calculator();

		}

		return instance;
	}

	/**
	 * ActionHandler objects that receive the integer action codes sent by notifyListeners.
	 */
	private final List listeners;
	/**
	 * Set while a digit-taking function waits for its register digit. resetPending clears it.
	 */
	private FunctionEntry pendingFunction = null;
	// offset added to a register digit after a prefix key (1000 for
	// STAT-ADD, 2000 for EEX)
	private int digitBase = 0;
	/**
	 * Holds the input that currentInput had before the last committed key.
	 */
	private String previousInput = "";
	private String currentInput = "";
	/**
	 * In enter-duplicating mode this is true only for the key handled right after ENTER.
	 */
	private boolean enterPressed = false;
	/**
	 * Labels handled as number entry by Value.appendKey.
	 */
	private static final List keyNames;
	/**
	 * Maps each function label to its FunctionEntry.
	 */
	private static final Dictionary functions;

	/**
	 * KeyValueStore programs, one per bank, including the recording buffer.
	 */
	private final List programs;
	private boolean recording;
	private boolean executing;
	private final List recordingListeners;
	/**
	 * Recording buffer. Keys recorded while recording is on are appended here.
	 */
	private final KeyValueStore macroBuffer;

	private Calculator() {
		listeners = new ArrayList();
		pendingFunction = null;
		digitBase = 0;
		previousInput = "";
		currentInput = "";
		enterPressed = false;
		programs = new ArrayList();
		recording = false;
		executing = false;
		recordingListeners = new ArrayList();
		macroBuffer = new KeyValueStore(-1);
		// Adding the buffer to programs lets findMacro(-1) return it.
		programs.add(macroBuffer);

		keyNames.add("0");
		keyNames.add("1");
		keyNames.add("2");
		keyNames.add("3");
		keyNames.add("4");
		keyNames.add("5");
		keyNames.add("6");
		keyNames.add("7");
		keyNames.add("8");
		keyNames.add("9");
		keyNames.add(".");
		keyNames.add(",");
		keyNames.add("CHS");
		keyNames.add("EEX");
		keyNames.add("BACKSPACE");

		// Order matters here: if two classes bind the same label, the class registered later wins.
		registerFunctions(CalcCoreFunctionsAnnunciators.class);
		registerFunctions(CalcCoreFunctionsArithmetic.class);
		registerFunctions(CalcCoreFunctionsComplex.class);
		registerFunctions(CalcCoreFunctionsConversions.class);
		registerFunctions(CalcCoreFunctionsDates.class);
		registerFunctions(CalcCoreFunctionsEquations.class);
		registerFunctions(CalcCoreFunctionsFinances.class);
		registerFunctions(CalcCoreFunctionsMacros.class);
		registerFunctions(CalcCoreFunctionsRegisters.class);
		registerFunctions(CalcCoreFunctionsStats.class);
		registerFunctions(CalcCoreFunctionsSystem.class);
	}

	static {
		keyNames = new ArrayList();
		functions = new Hashtable();
	}

	/**
	 * Only @CalcFunction methods are registered, keyed by label. If a label is bound twice, the
	 * entry registered last replaces the earlier one.
	 */
	private static void registerFunctions(Class type) {
		// getDeclaredMethods includes private methods of the class but not inherited ones.
		Method[] methods = type.getDeclaredMethods();

		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			CalcFunction annotation = method.getAnnotation(CalcFunction.class);

			if (annotation != null) {
				functions.put(annotation.name(), new FunctionEntry(annotation,
						method));
			}
		}

	}

	/**
	 * Records a key and its argument. With commit true it also shifts currentInput into
	 * previousInput. Prefix keys pass false, so they are recorded while recording is on but do not
	 * change currentInput.
	 */
	private void appendInput(String suffixKnown, String suffixUnknown,
			boolean commit) {
		if (commit) {
			previousInput = currentInput;
			currentInput = suffixKnown + suffixUnknown;
		}

		if (recording)
			macroBuffer.addEntry(suffixKnown, suffixUnknown);
	}

	/**
	 * Unknown names are logged and ignored. A digit-taking entry is parked as pending and waits for a
	 * digit key instead of running.
	 */
	private void dispatchFunction(String name, Settings settings,
			RpnCalculator engine, Value display) {
		FunctionEntry entry = (FunctionEntry) functions.get(name);

		if (entry == null) {
			RpnCalculator
					.logFormatted("don't know how to handle function %s", name);
			return;
		}

		// Finishes any number being typed so the function sees it on the stack.
		if (entry.needsCommit())
			commitPending(engine, display);

		if (entry.takesArgument()) {
			entry.showArgumentPrompt(settings);
			pendingFunction = entry;
		} else {
			if (!settings.isFirstRun() && entry.isPersistent())
				notifyListeners(100);

			// With the constants or conversion setting on, these two labels open a chooser (codes
			// 4 and 9) instead of executing. During playback the key then does nothing at all.
			if (entry.getFunctionName().equals("CONST-PI")
					&& settings.isShowConstants()) {
				if (!executing)
					notifyListeners(4);
			} else if (entry.getFunctionName().equals("TO-H10")
					&& settings.isShowConversion()) {
				if (!executing)
					notifyListeners(9);
			} else
				entry.execute(settings);
		}
	}

	/**
	 * Does nothing unless a number is being typed. In enter-duplicating mode the typed value was
	 * already placed on the stack at its first digit, so it is not pushed again here.
	 */
	private static void commitPending(RpnCalculator engine, Value display) {
		if (!display.isEditing())
			return;

		display.finishEditing();
		if (!Settings.getInstance().isEnterDuplicating())
			engine.getStack().push(display);
		engine.clearDisplay();
	}

	private void resetPending(Settings settings) {
		settings.getPresenter().hidePrompt();
		pendingFunction = null;
		digitBase = 0;
	}

	private void handleKey(Settings settings, String key, String argument) {
		RpnCalculator engine = settings.getEngine();
		CalcState state = engine.getFlags();
		Value display = engine.getDisplay();
		RpnStack stack = engine.getStack();

		// An empty key cancels a pending digit function.
		if (key.equals("")) {
			resetPending(settings);

		} else if (key.equals("f")) {
			// "H" means hyperbolic was on before handleKeyPress cleared the modifiers, so it is
			// set again here. For hyp itself, "H" leaves it cleared, which turns it off.
			if (argument.equals("H"))
				state.setModifier(256);

			// Bit 1 is f, bit 2 is g and bit 256 is hyperbolic, matching the masks read in
			// handleKeyPress.
			state.toggleModifier(1);

		} else if (key.equals("g")) {
			if (argument.equals("H"))
				state.setModifier(256);

			state.toggleModifier(2);

		} else if (key.equals("hyp")) {
			if (!argument.equals("H"))
				state.toggleModifier(256);

		} else if (pendingFunction != null) {
			String pendingFunctionName = pendingFunction.getFunctionName();

			// Keys after RCL that are not digits: RCL again pastes, STAT-ADD moves digits to base
			// 1000 (digit 5 gives 1005), EEX moves them to base 2000, and finance keys recall a
			// solver value at once.
			if (pendingFunctionName.equals("RCL")) {
				if (key.equals("RCL")) {
					appendInput(key, argument, false);
					resetPending(settings);
					dispatchFunction("PASTE", settings, engine, display);
					return;
				}

				if (key.equals("STAT-ADD")) {
					appendInput(key, argument, false);
					digitBase = 1000;
					settings.getPresenter().showPrompt(
							StringIds.statRecallPrompt);
					return;

				} else if ((key.equals("FIN-FV") || key
						.equals("FIN-I")) || key.equals("FIN-N")
						|| key.equals("FIN-PMT") || key.equals("FIN-PV")
						|| key.equals("FIN-12D") || key.equals("FIN-CF0")
						|| key.equals("FIN-CFJ") || key.equals("FIN-NJ")) {
					double value = 0.0D;

					if (key.equals("FIN-FV"))
						value = engine.getFinanceSolver().getFv();
					else if (key.equals("FIN-I"))
						value = engine.getFinanceSolver().getI();
					else if (key.equals("FIN-N"))
						value = engine.getFinanceSolver().getN();
					else if (key.equals("FIN-PMT"))
						value = engine.getFinanceSolver().getPmt();
					else if (key.equals("FIN-PV"))
						value = engine.getFinanceSolver().getPv();
					else if (key.equals("FIN-12D"))
						value = 12D * engine.getFinanceSolver().getI();
					else if (key.equals("FIN-CF0"))
						value = engine.getFinanceSolver().getInitialCashFlow();
					else if (key.equals("FIN-CFJ"))
						value = engine.getFinanceSolver().getCashFlow();
					else if (key.equals("FIN-NJ"))
						value = engine.getFinanceSolver().getCashFlowCount();

					commitPending(engine, display);
					CalcState flags = engine.getFlags();
					display = new Value(flags, value);
					engine.getStack().push(display);
					settings.getPresenter().showText(
							display.format(flags));
					// Recorded only. currentInput is left unchanged.
					appendInput(key, argument, false);
					resetPending(settings);
					return;

				} else if (key.equals("EEX")) {
					appendInput(key, argument, false);
					digitBase = 2000;
					FunctionEntry.showMacroPrompt(settings);
					return;
				}

			} else if (pendingFunctionName.equals("STO")) {
				if (key.equals("STO")) {
					appendInput(key, argument, false);
					resetPending(settings);
					dispatchFunction("COPY", settings, engine, display);
					return;
				}

				// After STO, these keys store the real part of X in the solver and show that
				// stored value again.
				if ((key.equals("FIN-CFJ") || key.equals("FIN-NJ"))) {
					commitPending(engine, display);
					double value = engine.getStack().pop().complexValue()
							.getReal();

					if (key.equals("FIN-CFJ"))
						engine.getFinanceSolver().addCashFlow(value);
					else
						engine.getFinanceSolver().setCashFlowCount(value);

					CalcState flags = engine.getFlags();
					display = new Value(flags, value);
					engine.getStack().push(display);
					settings.getPresenter().showText(
							display.format(flags));
					appendInput(key, argument, false);
					resetPending(settings);
					return;
				}

				if (key.equals("EEX")) {
					appendInput(key, argument, false);
					digitBase = 2000;
					FunctionEntry.showMacroPrompt(settings);
					return;
				}

			}
			// Any other key ends the prompt. A non-digit cancels the pending function without
			// running itself. A digit runs the function with digit + digitBase; for example, EEX
			// then 3 gives 2003.
			settings.getPresenter().hidePrompt();
			int position = parseDigit(key, digitBase);

			if (position < 0) {
				appendInput(key, argument, true);
				resetPending(settings);
				return;
			} else {
				// The reference is kept because resetPending clears the field before the call.
				FunctionEntry function = pendingFunction;
				resetPending(settings);
				appendInput(key, argument, true);
				function.invoke(settings, position);
				return;
			}
		} else {
			// During playback, UI commands and macro keys skip this block and go through the
			// general dispatch path.
			if (!executing) {
				if (handleCommand(key))
					return;

				if (key.equals("MACRO-RECORD")) {
					toggleMacroRecording();
					return;
				}

				if (key.equals("MACRO-PLAY")) {
					playMacro();
					return;
				}
			}

			boolean enterPressed_prev = enterPressed;
			boolean enterDup = settings.isEnterDuplicating();
			enterPressed = false;

			// In enter-duplicating mode ENTER copies X onto the stack and is then still dispatched
			// as a function by its label.
			if (enterDup && key.equals("ENTER")) {
				enterPressed = true;
				stack.push(stack.peek());
			}

			if (keyNames.contains(key)) {
				// The first digit of a new entry puts the display on the stack. It replaces the
				// duplicate left by ENTER, or else is pushed. CHS is left out so it can act on an
				// existing value.
				if ((enterDup && !display.isEditing())
						&& !key.equalsIgnoreCase("CHS")) {
					if (enterPressed_prev)
						stack.replaceTop(display);
					else
						stack.push(display);
				}

				// If appendKey rejects the key, it falls through and is dispatched by name.
				if (display.appendKey(key)) {
					appendInput(key, argument, true);
					settings.getPresenter().showText(
							display.format(engine.getFlags()));
					return;
				}
			}

			// Replays a number recorded by enterQuantity. A malformed argument enters 0.
			if (key.equals("__K_DOUBLE")) {
				commitPending(engine, display);
				double value = 0.0D;

				try {
					value = Double.parseDouble(argument);
				} catch (Exception exception) {
					// malformed input keeps 0
				}

				enterDouble(settings, value);
				return;
			}
			// Replays a recorded conversion. argument holds the two full unit names separated by
			// "/S/", as written by enterUnitConversion.
			if (key.equals("__K_UNITS")) {
				commitPending(engine, display);
				// As in enterUnitConversion, the source value is stored in the registers.
				Value from = engine.getStack().pop();
				engine.getRegisters().setLastX(from);
				Complex value = from.complexValue();

				try {
					String tokens[] = argument.split("/S/");

					if (tokens.length == 2) {
						Unit fromUnit = settings.findUnit(tokens[0]);
						Unit toUnit = settings.findUnit(tokens[1]);

						if (fromUnit != null && toUnit != null)
							value = Unit.convert(fromUnit, toUnit, value);
					}
				} catch (Exception exception) {
					// unconverted value is entered on failure
				}

				enterQuantity(settings, value);
				return;
			}

			// The lookup name is key followed by argument, so with hyperbolic on the name gains
			// an "H" suffix.
			appendInput(key, argument, true);
			dispatchFunction(
					key + argument, settings, engine, display);
		}
	}

	/**
	 * Records the entered value as a __K_DOUBLE token so a macro replay enters the same number,
	 * then pushes and shows it.
	 */
	private void enterQuantity(Settings settings, Complex value) {
		RpnCalculator engine = settings.getEngine();
		CalcState state = engine.getFlags();
		DisplayPresenter presenter = settings.getPresenter();
		RpnStack stack = engine.getStack();
		Value v = new Value(state, value);
		appendInput("__K_DOUBLE", Double.toString(v.doubleValue()), true);
		stack.push(v);
		presenter.showText(v.format(state));
	}

	/**
	 * Returns digit + start for a single digit 0 to 9, otherwise -1. For example, ("7", 1000)
	 * gives 1007, while "12" or "x" gives -1.
	 */
	private static int parseDigit(String label, int start) {
		try {
			int digit = Integer.parseInt(label);

			if (digit >= 0 && digit <= 9)
				return digit + start;
		} catch (Exception exception) {
		}

		return -1;
	}

	/**
	 * Leaves a clean entry state: the typed number is committed, modifiers are cleared and any
	 * pending prompt is dropped.
	 */
	private void finishEntry(Settings settings) {
		RpnCalculator engine = settings.getEngine();
		CalcState state = engine.getFlags();
		Value display = engine.getDisplay();
		commitPending(engine, display);
		state.clearModifiers();
		resetPending(settings);
	}

	/**
	 * Static form of commitPending that uses the Settings singleton.
	 */
	public static final void commitEntry() {
		RpnCalculator engine = Settings.getInstance().getEngine();
		Value display = engine.getDisplay();
		commitPending(engine, display);
	}

	/**
	 * Codes used in this class: 0 off, 1 help, 2/3 next/previous, 4 constants, 5 memories, 6
	 * registers, 7 stats, 8 finance, 9 conversions, 10 options menu, 100 user activity.
	 */
	private void notifyListeners(int name) {
		for (int index = 0; index < listeners.size(); index++) {
			ActionHandler handler = (ActionHandler) listeners.get(index);
			handler.performAction(name);
		}
	}

	/**
	 * Banks are matched by the store's bank. An unknown bank gets a new empty store that is kept,
	 * so this never returns null. The recording buffer is bank -1.
	 */
	private KeyValueStore findMacro(int bank) {
		for (int index = 0; index < programs.size(); index++) {
			KeyValueStore program = (KeyValueStore) programs.get(index);
			if (program.getBank() == bank)
				return program;
		}

		KeyValueStore macro = new KeyValueStore(bank);
		programs.add(macro);
		return macro;
	}

	/**
	 * Returns "" while recording. Otherwise findMacro always returns a store, creating an empty
	 * one for an unknown bank.
	 */
	public final String getMacroText(int bank) {
		if (recording)
			return "";

		KeyValueStore macro = findMacro(bank);
		return macro != null ? macro.serialize() : "";
	}

	/**
	 * Ignored while recording, so the buffer being filled is not overwritten.
	 */
	public final void setMacroText(String data, int bank) {
		if (recording)
			return;

		KeyValueStore macro = findMacro(bank);
		if (macro != null) {
			macro.parse(data);
		}
	}

	public final void addRecordingListener(RecordingListener handler) {
		recordingListeners.add(handler);
	}

	public final void addListener(ActionHandler handler) {
		listeners.add(handler);
	}

	public final void enterDouble(Settings settings, double value) {
		enterQuantity(settings, new Complex(value, 0.0D));
	}

	/**
	 * Reads and clears the modifiers first, so f, g and hyp apply to this key only. The f variant
	 * wins when both f and g are set. Action 2 prefers the gesture label when it is non-empty, 3
	 * and 4 navigate, and 5 and 6 take the F or G label whatever the modifiers. Hyperbolic is
	 * passed on as the argument "H".
	 */
	public final void handleKeyPress(Settings settings, int action,
			KeySpec spec) {
		CalcState flags = settings.getEngine().getFlags();
		int state = flags.getModifiers();
		flags.clearModifiers();
		String name = null;
		String gesture = null;

		if (spec == null) {
			name = null;
		} else if ((state & 1) == 1) {
			name = spec.functionF;
			gesture = spec.gestureF;
		} else if ((state & 2) == 2) {
			name = spec.functionG;
			gesture = spec.gestureG;
		} else {
			name = spec.function;
			gesture = spec.gesture;
		}

		switch (action) {
		case 2:
			name = (gesture != null) && (gesture.length() > 0) ? gesture : name;
			break;

		case 3:
			name = "L-next";
			break;

		case 4:
			name = "L-prev";
			break;

		case 5:
			name = spec.functionF;
			break;

		case 6:
			name = spec.functionG;
			break;
		}

		// Null or empty labels are ignored.
		if ((name != null) && (name.length() > 0)) {
			handleKey(settings, name, (spec != null) && ((state & 0x100) == 256)
					? "H"
					: "");
		}
	}

	/**
	 * Pops X, converts it and pushes the result. X is saved as last X, and the two full unit names
	 * are recorded so __K_UNITS can replay the conversion.
	 */
	public final void enterUnitConversion(Settings settings, Unit fromUnit,
			Unit toUnit) {
		RpnCalculator engine = settings.getEngine();
		DisplayPresenter presenter = settings.getPresenter();
		CalcState state = engine.getFlags();
		RpnStack stack = engine.getStack();
		Value from = stack.pop();
		Complex value = Unit.convert(fromUnit, toUnit, from.complexValue());
		appendInput("__K_UNITS", fromUnit.getFullName() + "/S/" + toUnit.getFullName(), true);
		engine.getRegisters().setLastX(from);
		Value to = new Value(state, value);
		stack.push(to);
		presenter.showText(to.format(state));
	}

	/**
	 * Returns true when the command was handled by notifying listeners with its action code, and
	 * false otherwise.
	 */
	public final boolean handleCommand(String command) {
		boolean success = true;

		if (command.equals("L") || command.equals("L-next")) {
			notifyListeners(2);
		} else if (command.equals("L-prev")) {
			notifyListeners(3);
		} else if (command.equals("OFF")) {
			notifyListeners(0);
		} else if (command.equals("HELP")) {
			notifyListeners(1);
		} else if (command.equals("OPTIONS-MENU")) {
			notifyListeners(10);
		} else if (command.equals("OPTION-CONST")) {
			// Commits the typed number first so the chosen constant or conversion acts on a value
			// already on the stack.
			commitEntry();
			notifyListeners(4);
		} else if (command.equals("OPTION-CONV")) {
			commitEntry();
			notifyListeners(9);
		} else if (command.equals("OPTION-MEMS")) {
			notifyListeners(5);
		} else if (command.equals("OPTION-REGS")) {
			notifyListeners(6);
		} else if (command.equals("OPTION-STATS")) {
			notifyListeners(7);
		} else if (command.equals("OPTION-RFIN")) {
			notifyListeners(8);
		} else {
			success = false;
		}

		return success;
	}

	public final void notifyUserAction() {
		if (!Settings.getInstance().isFirstRun())
			notifyListeners(100);
	}

	/**
	 * An unknown index gets a new empty bank. Running it only finishes the current entry.
	 */
	public final void runProgramById(int index) {
		runMacro(findMacro(index));
	}

	public final void setRecordedMacroText(String contents) {
		setMacroText(contents, -1);
	}

	public final void removeRecordingListener(RecordingListener handler) {
		recordingListeners.remove(handler);
	}

	public final void removeListener(ActionHandler handler) {
		listeners.remove(handler);
	}

	/**
	 * Copies the recording buffer into a bank. This is ignored during playback or recording.
	 */
	public final void storeProgram(int index) {
		if (executing || recording)
			return;

		KeyValueStore macro = findMacro(index);
		macro.copyFrom(macroBuffer);
	}

	public final String getPreviousInput() {
		return previousInput;
	}

	public final String getRecordedMacroText() {
		return getMacroText(-1);
	}

	public final boolean isRecording() {
		return recording;
	}

	public final boolean isExecuting() {
		return executing;
	}

	/**
	 * Starting a recording empties the buffer first. Stopping keeps what was recorded.
	 */
	public final void toggleMacroRecording() {
		if (executing)
			return;

		Settings settings = Settings.getInstance();
		RpnCalculator engine = settings.getEngine();
		Value display = engine.getDisplay();
		commitPending(engine, display);
		if (recording) {
			recording = false;
			notifyRecordingChanged(false);
		} else {
			if (!settings.isFirstRun())
				notifyListeners(100);
			macroBuffer.getEntries().clear();
			recording = true;
			notifyRecordingChanged(true);
		}
	}

	/**
	 * Discards a recording in progress. Clearing executing makes runMacro stop before the next
	 * key.
	 */
	public final void stopMacro() {
		if (recording)
			macroBuffer.getEntries().clear();
		executing = false;
		recording = false;
		notifyRecordingChanged(false);
	}

	public final void playMacro() {
		runMacro(macroBuffer);
	}

	private void notifyRecordingChanged(boolean recording) {
		for (int index = 0; index < recordingListeners.size(); index++) {
			RecordingListener handler = (RecordingListener) recordingListeners.get(index);
			handler.onRecordingChanged(recording);
		}
	}

	/**
	 * The playing flag stops a macro from starting itself again while it plays. Recording is
	 * suspended so replayed keys are not recorded a second time.
	 */
	private void runMacro(KeyValueStore macro) {
		if (macro.isPlaying())
			return;

		// Saved so a macro run from inside another macro restores the outer state.
		boolean execFlag = executing;
		boolean recFlag = recording;
		Settings settings = Settings.getInstance();
		if (!execFlag && !settings.isFirstRun())
			notifyListeners(100);
		finishEntry(settings);
		recording = false;
		notifyRecordingChanged(false);

		try {
			executing = true;
			macro.setPlaying(true);
			Iterator keys = macro.getEntries().iterator();

			// Checking executing lets stopMacro end playback after the current key.
			while (keys.hasNext() && executing) {
				KeyValue key = (KeyValue) keys.next();
				handleKey(settings, key.key, key.value);
			}
		} catch (Exception exception) {
			settings.reportError(exception);
		}

		finishEntry(settings);
		macro.setPlaying(false);

		// If the run was not stopped, executing goes back to its earlier value, which stays true
		// for a nested run. A stopped run leaves it false.
		if (executing)
			executing = execFlag;

		// playing the recording buffer itself ends the recording
		if (recFlag)
			if (macro == macroBuffer) {
				recording = false;
			} else {
				recording = true;
				notifyRecordingChanged(true);
			}
	}
}
