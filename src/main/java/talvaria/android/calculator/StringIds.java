package talvaria.android.calculator;

/**
 * Identifiers of the string resources.
 */
public final class StringIds {
	/** Must equal the id of string/alg. */
	public static final int alg = 0x7F06001F;

	/** Must equal the id of string/argumentPrompt. */
	public static final int argumentPrompt = 0x7F060011;

	/** Must equal the id of string/baseFormat. */
	public static final int baseFormat = 0x7F060027;

	/** Must equal the id of string/binary. */
	public static final int binary = 0x7F060018;

	/** Must equal the id of string/decimal. */
	public static final int decimal = 0x7F06001A;

	/** Must equal the id of string/degrees. */
	public static final int degrees = 0x7F060015;

	/** Must equal the id of string/dmy. */
	public static final int dmy = 0x7F060020;

	/** Must equal the id of string/engineeringFormat. */
	public static final int engineeringFormat = 0x7F060026;

	/** Must equal the id of string/error. */
	public static final int error = 0x7F06001E;

	/** Must equal the id of string/exit_prompt. */
	public static final int exit_prompt = 0x7F06000C;

	/** Must equal the id of string/exponentPrompt. */
	public static final int exponentPrompt = 0x7F060014;

	/** Must equal the id of string/extendedArgumentPrompt. */
	public static final int extendedArgumentPrompt = 0x7F060012;

	/** Must equal the id of string/genericError. */
	public static final int genericError = 0x7F060010;

	/** Must equal the id of string/grads. */
	public static final int grads = 0x7F060017;

	/** Must equal the id of string/hexadecimal. */
	public static final int hexadecimal = 0x7F06001B;

	/** Must equal the id of string/inverse. */
	public static final int inverse = 0x7F060023;

	/** Must equal the id of string/memoryCleared. */
	public static final int memoryCleared = 0x7F060022;

	/** Must equal the id of string/memoryEnabled. */
	public static final int memoryEnabled = 0x7F060021;

	/** Must equal the id of string/menu_about. */
	public static final int menu_about = 0x7F060002;

	/** Must equal the id of string/menu_calculators. */
	public static final int menu_calculators = 0x7F06000A;

	/** Must equal the id of string/menu_finance. */
	public static final int menu_finance = 0x7F060009;

	/** Must equal the id of string/menu_play_recording. */
	public static final int menu_play_recording = 0x7F060005;

	/** Must equal the id of string/menu_programs. */
	public static final int menu_programs = 0x7F06000B;

	/** Must equal the id of string/menu_registers. */
	public static final int menu_registers = 0x7F060007;

	/** Must equal the id of string/menu_settings. */
	public static final int menu_settings = 0x7F060001;

	/** Must equal the id of string/menu_stack. */
	public static final int menu_stack = 0x7F060008;

	/** Must equal the id of string/menu_stack_list. */
	public static final int menu_stack_list = 0x7F060006;

	/** Must equal the id of string/menu_start_recording. */
	public static final int menu_start_recording = 0x7F060003;

	/** Must equal the id of string/menu_stop_recording. */
	public static final int menu_stop_recording = 0x7F060004;

	/** Must equal the id of string/no. */
	public static final int no = 0x7F06000E;

	/** Must equal the id of string/normalFormat. */
	public static final int normalFormat = 0x7F060024;

	/** Must equal the id of string/octal. */
	public static final int octal = 0x7F060019;

	/** Must equal the id of string/operationError. */
	public static final int operationError = 0x7F06000F;

	/** Must equal the id of string/paused. */
	public static final int paused = 0x7F06001C;

	/** Must equal the id of string/radians. */
	public static final int radians = 0x7F060016;

	/** Must equal the id of string/running. */
	public static final int running = 0x7F06001D;

	/** Must equal the id of string/scientificFormat. */
	public static final int scientificFormat = 0x7F060025;

	/** Must equal the id of string/statRecallPrompt. */
	public static final int statRecallPrompt = 0x7F060013;

	/** Must equal the id of string/yes. */
	public static final int yes = 0x7F06000D;
}
