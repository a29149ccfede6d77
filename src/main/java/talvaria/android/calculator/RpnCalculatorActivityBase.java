package talvaria.android.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.Iterator;
import java.util.List;

import talvaria.android.calculator.core.ConstantGroup;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.core.UnitGroup;
import talvaria.android.calculator.ui.ConstantGroupListDialog;
import talvaria.android.calculator.ui.FinanceDialog;
import talvaria.android.calculator.ui.KeyboardLayout;
import talvaria.android.calculator.ui.UnitGroupListDialog;
import talvaria.android.calculator.ui.StackListDialog;
import talvaria.android.calculator.ui.RpnCalculatorView;
import talvaria.android.calculator.ui.StatisticsDialog;
import talvaria.android.calculator.ui.RegisterListDialog;

/**
 * The base Activity class for RPN Calculator application.
 */
@SuppressWarnings("deprecation")
public abstract class RpnCalculatorActivityBase extends Activity implements ActionHandler {

	/**
	 * Shared by all instances. It holds flat name/id pairs ending with a null entry, and the first
	 * constructed activity fills it. Scans step by two and stop at the null, so an odd count or a
	 * missing terminator breaks every lookup.
	 */
	protected static Object[] drawableMap = null;
	
	/**
	 * Runs the subclass override before the subclass constructor body, so initDrawableTable may
	 * only touch static state.
	 */
	protected RpnCalculatorActivityBase() {
		// Initialize drawable resource map
		if (drawableMap == null) {
			initDrawableTable();
		}
	}
	
	/**
	 * Initializes internal drawable resources table.
	 */
	protected abstract void initDrawableTable();
	
	/**
	 * Gives each layout on the secondary-key chain its bitmap, starting at current. A name with no
	 * table entry, or with id 0, leaves the image null and moves on. The walk stops at a layout
	 * that already has an image, at one with no secondary keys, or at an unknown secondary name.
	 */
	private void loadBitmaps(final KeyboardLayout current) {
		KeyboardLayout ml = current;
		String key = null;
		Object value = null;
		for (int i = 0; ml.getImage() == null; ) {
			key = ml.getImageForMode();
			for (i = 0; drawableMap[i] != null; i+= 2) {
				if (key.equals((String)drawableMap[i])) {
					value = drawableMap[i + 1];
					if ((Integer)value != 0) {
						ml.setImage(
								BitmapFactory.decodeResource(this.getResources(), (Integer)value));
						break;
					}
				}
			}
			if (ml.hasSecondaryKeys()) {
				ml = Settings.getInstance().findLayout(ml.getSecondaryKeys());
				if (ml == null) break;
			} else {
				break;
			}
		}
	}
	
	/**
	 * @param next "Next" or "Previous" 
	 */
	private final void navigateLayout(final boolean next) {
		final Settings settings = Settings.getInstance();
		
		KeyboardLayout ml, current = settings.getActiveLayout();
		ml = current;
		String name;
		do {
			name = next ? ml.getNextLayout() : ml.getPrevLayoutOrNext();
			ml = Settings.getInstance().findLayout(name);
			// Leaves the view unchanged when a name is unknown or the cycle returns to the current
			// layout. Without this the loop would never end once no other layout qualifies.
			if (ml == null || ml == current) return;
			if (settings.hasEdition(ml.getMode())) {
				break;
			}
		} while (1 == 1);
		// Found a matching layout
		if (!ml.hasImage()) {
			loadBitmaps(ml);
		}
		if (current != null) {
			// Carries the current scale over so zoom survives a layout switch.
			ml.setScale(current.getScaleFactor());
		}
		Settings.getInstance().setActiveLayout(ml);
	}

	@Override
	public final void performAction(final int action) {
		// Codes 0x04 to 0x09 map to the dialog ids of onCreateDialog. Code 0x01 and anything
		// unlisted are ignored.
		switch (action) {
		case 0x00:
			finish();
			break;
		case 0x02:
			navigateLayout(true);
			break;
		case 0x03:
			navigateLayout(false);
			break;
		case 0x04:
			showDialog(5);
			break;
		case 0x05:
			showDialog(2);
			break;
		case 0x06:
			showDialog(3);
			break;
		case 0x07:
			showDialog(4);
			break;
		case 0x08:
			showDialog(7);
			break;
		case 0x09:
			showDialog(6);
			break;
		case 0x0a:
			openOptionsMenu();
			break;
		case 0x64:
			// Every fifth request shows dialog 100
			try {
				// The counter is static, so taps add up across activity instances. The dialog is
				// created directly rather than through showDialog, so each fifth tap builds a new,
				// unmanaged dialog.
				tapCount++;
				if (tapCount >= 5) {
					tapCount = 0;
					Dialog dialog = onCreateDialog(100);
					if (dialog != null) {
						dialog.show();
					}
				}
			} catch (Exception e) {
				// Just don't show it ...
			}
			break;
		default:
			break;
		}
	}

	private static int tapCount = 0;

	/**
	 * Arrange this calculator activity view by selecting one of the available
	 * layouts.
	 * 
	 * <p />
	 * 
	 * Current select method is to try to find a layout that have an equal or close
	 * size to the specified size.
	 * 
	 * @param width
	 *            Display width. If negative, the size stored in the
	 *            application settings is used.
	 * @param height
	 *            Display height. If negative, the size stored in the
	 *            application settings is used.
	 */
	public final void selectLayout(int width, int height) {
		// Non-negative sizes are stored through setDisplayWidth and setDisplayHeight and reused when the
		// method is called with negatives. A stored value of zero or less makes that later call
		// return without choosing a layout.
		RpnCalculator.logFormatted("Activity.selectLayout(%1$d,%2$d)", width, height);

		final Settings settings = Settings.getInstance();
		if ((width >=0) && (height >= 0)) {
			settings.setDisplayWidth(width);
			settings.setDisplayHeight(height);
		} else {
			width = settings.getDisplayWidth();
			height = settings.getDisplayHeight();
			if (width <= 0) return;
			if (height <= 0) return;
		}

		final List<KeyboardLayout> layouts = settings.getLayouts();

		boolean found = false;
		// A square display counts as portrait (orientation 0).
		boolean wide = width > height;
		KeyboardLayout best = null, ml;
		KeyboardLayout alt  = null;
		KeyboardLayout last = null;		
		// bdiff is only read after best is set. adiff starts at 100 but is overwritten when the
		// first oversized layout is seen.
		int diff = -100;
		int bdiff = diff;		
		int adiff = -diff;

		Iterator<KeyboardLayout> iterator = layouts.iterator();
		while (iterator.hasNext()) {
			ml = iterator.next();
			
			// Check if resources are available for this layout.
			boolean available = true;
			if (ml.getImage() == null) {
				available = false;
				String key = ml.getImageForMode();
				for (int i = 0; drawableMap[i] != null; i+= 2) {
					if (key.equals((String)drawableMap[i])) {
						available = true;
						break;
					}
				}
			}
			// Resource for this layout is missing.
			// We jump to next available layout.
			if (!available) continue;
			
			// We jump to next layout if
			// 	- We do not have a matching orientation
			//  - This is a secondary (only reachable using another primary layout)
			//  - This layout mode does not match current output mode
			if ((ml.getOrientation() != (wide ? 1 : 0)) ||
					(ml.isSecondary()) || !(settings.hasEdition(ml.getMode())))
				continue;
			
			// Despite its name, this keeps the first eligible layout, which is the last-resort
			// fallback.
			if (last == null) last = ml;
			// In modes 1 to 4 the first layout of the requested family ends the search. In the
			// default mode the choice goes by size.
			switch (settings.getSelectionMode()) {
			case 1:
				if (ml.getFamily().equalsIgnoreCase("small")) {
					found = true;
					best = ml;
				}
				break;
			case 2:
				if (ml.getFamily().equalsIgnoreCase("medium")) {
					found = true;
					best = ml;
				}				
				break;
			case 3:
				if (ml.getFamily().equalsIgnoreCase("large")) {
					found = true;
					best = ml;
				}
				break;
			case 4:
				if (ml.getFamily().equalsIgnoreCase("800x480")) {
					found = true;
					best = ml;
				}
				break;
			default:
				// The comparison uses width when wide, otherwise height. For example, a display
				// height of 800 against a layout height of 760 at scale 1 gives diff 40, meaning the layout
				// fits with 40 spare.
				if (wide)
					diff = width - ml.getBaseWidth();
				else
					diff = height - ml.getBaseHeight();
				// An exact match ends the search, except in the financial edition where only a preferred
				// layout ends it. A later exact match can still replace a non-preferred one.
				if (diff == 0) {
					best = ml;
					bdiff = 0;
					if (settings.isFinancialOnly()) {
						found = ml.isPreferred();
					} else {
						found = true;
					}
					break;
				}
				// The layout is smaller than the display. Keep the smallest surplus, and on a tie
				// prefer a preferred layout.
				if (diff > 0) {
					if (best == null) {
						best = ml;
						bdiff = diff;
					} else if ((diff == bdiff) && ml.isPreferred()) {
						best = ml;
						bdiff = diff;
					} else if (diff < bdiff) {
						best = ml;
						bdiff = diff;
					}
					break;
				}
				// The layout is larger than the display. alt keeps the one that overshoots least
				// (diff closest to zero).
				if (alt == null) {
					alt = ml;
					adiff = diff;
					break;
				}
				if ((diff == adiff) && ml.isPreferred()) {
					alt = ml;
					adiff = diff;
					break;
				}
				if (diff > adiff) {
					alt = ml;
					adiff = diff;
					break;
				}
			}
			if (found) break;
		}

		// Fallback order is the best fitting layout, then the least oversized one, then the first
		// eligible one.
		if (best == null)
			best = (alt == null) ? last : alt;
		if (best != null) {
			if (!best.hasImage()) {
				loadBitmaps(best);
			}
			best.fitToSize(width, height);
			Settings.getInstance().setActiveLayout(best);
		}
	}

	/**
	 * Asks for confirmation. "Yes" moves the task to the background rather than finishing, so the
	 * calculator state is kept.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(StringIds.exit_prompt))
			.setCancelable(false)
			.setPositiveButton(this.getString(StringIds.yes), new MoveToBackListener(this))
			.setNegativeButton(this.getString(StringIds.no), new CancelDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		RpnCalculator.log("Activity.onCreate");
		super.onCreate(savedInstanceState);

		final Resources resources = getResources();
		final Settings settings = Settings.getInstance();
		
		// Retrieve and store density scale factor to allow a proper conversion
		// of pixel-independent size to pixel width.
		// The density is stored before the layouts are parsed and the view is created.
		settings.setDisplayDensity(resources.getDisplayMetrics().density);

		// Parse resources and populate main lists.
		settings.setLayouts(KeyboardLayout.parse(resources.getXml(XmlResourceIds.keyboardLayoutsXml)));
		settings.setPresets(ConstantGroup.parseGroups(resources.getXml(XmlResourceIds.constantsXml)));
		settings.setUnitGroups(UnitGroup.parseGroups(resources.getXml(XmlResourceIds.unitsXml)));

		// Paired with removeListener in onDestroy.
		Calculator.getInstance().addListener(this);

		// Retrieve the system clipboard
		ClipboardManager clipboard;
		// If this fails, the clipboard is stored as null, and users of the setting must handle
		// that.
		try {
			clipboard = (ClipboardManager) 
				getSystemService(Context.CLIPBOARD_SERVICE);
			settings.setClipboard(clipboard);
		} catch (Exception e) {
			settings.setClipboard((ClipboardManager) null);
		}

		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Setting content view which is the same RpnCalculatorView object
		setContentView(new RpnCalculatorView(this));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Unknown ids return null. Id 1 picks its class from the first-run flag at creation time.
		Dialog dialog = null;
		switch (id) {
		case 1:
			if (Settings.getInstance().isFirstRun()) {
				dialog = new ChangelogDialog(this);
			} else {
				dialog = new ChangelogButtonDialog(this);
			}
			break;
		case 2:
			dialog = new RegisterListDialog(this);
			break;
		case 3:
			dialog = new StackListDialog(this);
			break;
		case 4:
			dialog = new StatisticsDialog(this);
			break;
		case 5:
			dialog = new ConstantGroupListDialog(this);
			break;
		case 6:
			dialog = new UnitGroupListDialog(this);
			break;
		case 7:
			dialog = new FinanceDialog(this);
			break;
		case 100:
			dialog = new ChangelogButtonDialog(this);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Called to instanciate the main options menu content.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Enable Alt+[X] shortcuts when displaying menu
		menu.setQwertyMode(true);

		// Macros
		MenuItem item1 = menu.add(2, 100, 0, StringIds.menu_start_recording);
		// The three macro items must be added first, because onPrepareOptionsMenu finds them by
		// position 0 to 2. Their ids must stay in step with onOptionsItemSelected.
		item1.setAlphabeticShortcut('x');
		item1.setIcon(DrawableIds.ic_menu_start_conversation);
		MenuItem item2 = menu.add(2, 101, 1, StringIds.menu_stop_recording);
		item2.setAlphabeticShortcut('x');
		item2.setIcon(DrawableIds.ic_menu_block);
		MenuItem item3 = menu.add(2, 102, 2, StringIds.menu_play_recording);
		item3.setAlphabeticShortcut('x');
		item3.setIcon(DrawableIds.ic_menu_play_clip);
		
		// Display history related items only if history is enabled
		if (Settings.getInstance().isHistoryEnabled()) {
			MenuItem item = menu.add(1, 4, 2, StringIds.menu_stack_list);
			item.setAlphabeticShortcut('x');
			item.setIcon(DrawableIds.ic_menu_recent_history);
			item = menu.add(1, 5, 3, StringIds.menu_registers);
			item.setAlphabeticShortcut('x');
			item.setIcon(DrawableIds.ic_menu_picture);
			item = menu.add(1, 6, 4, StringIds.menu_stack);
			item.setAlphabeticShortcut('x');
			item.setIcon(DrawableIds.ic_menu_compose);
			// Finance is offered unless the edition is scientific only.
			if (!Settings.getInstance().isScientificOnly()) {
				item = menu.add(1, 9, 4, StringIds.menu_finance);
				item.setAlphabeticShortcut('x');
				item.setIcon(DrawableIds.ic_menu_view);
			}
			item = menu.add(1, 7, 5, StringIds.menu_calculators);
			item.setAlphabeticShortcut('x');
			item.setIcon(DrawableIds.ic_menu_chart);
			item = menu.add(1, 8, 5, StringIds.menu_programs);
			item.setAlphabeticShortcut('x');
			item.setIcon(DrawableIds.ic_menu_bitmap);
		}

		// Preferences menu
		item1 = menu.add(0, 3, 5, StringIds.menu_settings);
		item1.setAlphabeticShortcut('o');
		item1.setIcon(DrawableIds.ic_menu_preferences);
		
		// About
		item1 = menu.add(0, 1, 6, StringIds.menu_about);
		item1.setAlphabeticShortcut('?');
		item1.setIcon(DrawableIds.ic_menu_info);
		
		return true;
	}

	@Override
	public void onDestroy() {
		// Undoes what onCreate set up: the clipboard reference and the calculator listener.
		RpnCalculator.log("Activity.onDestroy");
		super.onDestroy();

		// Remove allocated resources
		Settings.getInstance().setClipboard((ClipboardManager) null);
		
		// Remove core reference
		Calculator.getInstance().removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eaten = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			// The search key opens the same dialog as action 0x05 (dialog 2).
			performAction(0x05);
			eaten = true;
			break;
		default:
			eaten = super.onKeyDown(keyCode, event);
			break;
		}

		return eaten;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		try {
			// Ids 100 and 101 both toggle recording. Any exception reports the item as unhandled.
			switch (item.getItemId()) {
			case 1:
				// "About" menu item
				showDialog(1);
				break;
			case 2:
				// "Exit"
				performAction(0x00);
				break;
			case 3:
				// "Settings" menu item
				startActivity(new Intent(this, UserPreferences.class));
				break;
			case 4:
				showDialog(2);
				break;
			case 5:
				showDialog(3);
				break;
			case 6:
				showDialog(4);
				break;
			case 7:
				showDialog(5);
				break;
			case 8:
				showDialog(6);
				break;
			case 9:
				showDialog(7);
				break;
			case 100:
			case 101:
				// "Start/Stop Recording"
				Calculator.getInstance().toggleMacroRecording();
				break;
			case 102:
				// "Play recording"
				Calculator.getInstance().playMacro();
				break;
			default:
				handled = false;
				break;
			}
		} catch (Exception e) {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		RpnCalculator.log("Activity.onPause");
		super.onPause();

		// Macro playback is stopped before settings are saved. Both failures are swallowed so
		// pausing never throws.
		try {
			Calculator.getInstance().stopMacro();
		} catch (Exception ignored) {
			// Not applicable
		}

		// Save user preferences here ...
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			Settings.getInstance().save(prefs);
		} catch (Exception ignored) {
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean handled = false;
		if (super.onPrepareOptionsMenu(menu)) {
			if (menu != null) {
				final Calculator calculator = Calculator.getInstance();

				// Relies on the first three items being start, stop and play recording, as added
				// in onCreateOptionsMenu.
				MenuItem item1 = menu.getItem(0);
				MenuItem item2 = menu.getItem(1);
				MenuItem item3 = menu.getItem(2);
				if (item3 != null) {
					item3.setVisible(!calculator.isExecuting());					
				}

				if ((item1 != null) && (item2 != null)) {
					boolean isRecording = calculator.isRecording();
					item1.setVisible(!isRecording);
					item2.setVisible(isRecording);
				}

				// Commits any pending entry whenever the menu is about to show.
				Calculator.commitEntry();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	protected void onResume() {
		RpnCalculator.log("Activity.onResume");
		super.onResume();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Must run before selectLayout, because the (-1, -1) call reads the size saved in the
		// settings.
		Settings.getInstance().load(prefs);

		// Select appropriate layout based on display size
		this.selectLayout(-1, -1);
	}

	@Override
	protected void onStart() {
		RpnCalculator.log("Activity.onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		RpnCalculator.log("Activity.onStop");
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		RpnCalculator.logFormatted("Activity.onWindowFocusChanged(%s)", hasFocus);
		super.onWindowFocusChanged(hasFocus);

		// Applied twice on every focus change
		Settings.getInstance().getEngine().getFlags().update(1);
		Settings.getInstance().getEngine().getFlags().update(1);
	}
	
}
