/*
 * Lists string resource identifiers in alphabetical order, so the UI can look up localized text
 * such as menu titles, mode labels, prompts and error messages by constant.
 */
package talvaria.android.calculator;

/**
 * Identifiers of the string resources.
 */
public final class StringIds {
	public static final int alg = R.string.alg;
	public static final int argumentPrompt = R.string.argumentPrompt;
	public static final int baseFormat = R.string.baseFormat;
	public static final int binary = R.string.binary;
	public static final int decimal = R.string.decimal;
	/**
	 * degrees, grads and radians share names with the three angle modes that CalcState stores as
	 * 2, 1 and 0.
	 */
	public static final int degrees = R.string.degrees;
	/**
	 * Shares its name with CalcState's date format 0, written d.my there.
	 */
	public static final int dmy = R.string.dmy;
	public static final int engineeringFormat = R.string.engineeringFormat;
	public static final int error = R.string.error;
	public static final int exit_prompt = R.string.exit_prompt;
	public static final int exponentPrompt = R.string.exponentPrompt;
	public static final int extendedArgumentPrompt = R.string.extendedArgumentPrompt;
	public static final int genericError = R.string.genericError;
	public static final int grads = R.string.grads;
	public static final int hexadecimal = R.string.hexadecimal;
	public static final int inverse = R.string.inverse;
	public static final int memoryCleared = R.string.memoryCleared;
	public static final int memoryEnabled = R.string.memoryEnabled;
	/**
	 * The menu_ entries keep the resource names' underscores, while prompts and formats here use
	 * camel case; callers must use these exact spellings.
	 */
	public static final int menu_about = R.string.menu_about;
	public static final int menu_calculators = R.string.menu_calculators;
	public static final int menu_finance = R.string.menu_finance;
	public static final int menu_play_recording = R.string.menu_play_recording;
	public static final int menu_programs = R.string.menu_programs;
	public static final int menu_registers = R.string.menu_registers;
	public static final int menu_settings = R.string.menu_settings;
	public static final int menu_stack = R.string.menu_stack;
	public static final int menu_stack_list = R.string.menu_stack_list;
	public static final int menu_start_recording = R.string.menu_start_recording;
	public static final int menu_stop_recording = R.string.menu_stop_recording;
	public static final int no = R.string.no;
	public static final int normalFormat = R.string.normalFormat;
	public static final int octal = R.string.octal;
	public static final int operationError = R.string.operationError;
	/**
	 * paused and running, with error above, share names with the CalcState status values 0, 1 and
	 * 2.
	 */
	public static final int paused = R.string.paused;
	public static final int radians = R.string.radians;
	public static final int running = R.string.running;
	public static final int scientificFormat = R.string.scientificFormat;
	public static final int statRecallPrompt = R.string.statRecallPrompt;
	public static final int yes = R.string.yes;
}
