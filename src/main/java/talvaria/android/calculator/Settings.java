/*
 * Keeps the calculator's process-wide settings and shared UI objects in one lazily created
 * instance, and moves them to and from Android SharedPreferences. load() reads preference keys
 * into fields, the engine's CalcState and NumberFormatter's static separators, restores macros
 * through Calculator, then refreshes the current presenter. save() writes back only part of those
 * keys, notably not the selection or separator modes. Layout, preset and unit-group lists arrive
 * through setters and are searched by findLayout and findUnit. LayoutListeners added with
 * addListener hear of every setActiveLayout call.
 */
package talvaria.android.calculator;

import android.content.SharedPreferences;
import android.text.ClipboardManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import talvaria.android.NumberFormatter;
import talvaria.android.calculator.core.CalcState;
import talvaria.android.calculator.core.OperationException;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.core.Unit;
import talvaria.android.calculator.core.UnitGroup;
import talvaria.android.calculator.ui.DisplayPresenter;
import talvaria.android.calculator.ui.KeyboardLayout;
import talvaria.android.calculator.ui.LayoutListener;
import talvaria.android.calculator.ui.NullDisplayPresenter;

public final class Settings {
    
    /**
     * Created by the first getInstance() call and returned unchanged on later calls.
     */
    private static Settings instance = null;
    private ClipboardManager clipboard = null;
    private final RpnCalculator engine = new RpnCalculator();
    /**
     * Starts as NullDisplayPresenter, so showMessage and showText can run before a real presenter
     * is attached.
     */
    private DisplayPresenter presenter = NullDisplayPresenter.getInstance();
    /**
     * An empty string means the text has not been built yet; setPresenter then formats it from the
     * top of the engine's stack.
     */
    private String displayText = "";
    /**
     * Read in load() from the string preference "LSelnMode". A stored 5, or any value while
     * selectionLocked is set, becomes 0.
     */
    private int selectionMode = 0;
    private int scaleMode = 0;
    private float displayDensity;
    private List layouts = null;
    private KeyboardLayout activeLayout = null;
    private List presets = null;
    private List unitGroups = null;
    private int displayHeight;
    /**
     * Filled only by load(). save() always writes the constant 140 under the same key, whatever
     * this holds.
     */
    private int lastRunVersion = 0;
    private boolean firstRun = true;
    private boolean historyEnabled  = true;
    private boolean selectionLocked = false;
    private boolean vibrateOnKeypress = true;
    private int keypressVibrateMillis = 30;
    private int longpressVibrateMillis = 50;
    private int displayWidth;
    // Bit 1: scientific edition, bit 2: financial edition
    private int editionFlags = 3;
    private boolean showConstants = false;
    private boolean showConversion = false;
    private boolean enterDuplicating = false;
    private boolean useGesture = false;

    /**
     * Raw list of LayoutListener objects, each called in registration order by setActiveLayout.
     */
    private List /*LayoutListener*/ listeners = new ArrayList();

    private Settings() {
    }
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
    
    // Parses a comma separated list of "S" (scientific) and "F" (financial) into flag bits
    public static int parseEditionFlags(String text) {
    	// Example: "S,F" gives 1|2 = 3, "F" gives 2, and "X" gives 0. Elements are not trimmed, so
    	// " S" matches neither letter.
    	int result = 0;
    	if ((text == null) || text.equals("")) {
    		// A null or empty text enables both editions, the same as "S,F".
    		result = 3;
    	} else {
    		String[] data = text.split(",");
    		for(String element : data) {
    			if (element.equals("S")) {
    				result = result | 1;
    			}
    			else if (element.equals("F")) {
    				result = result | 2;
    			}
    		} 
    	}
    	return result;
    }
    private void showMessage(int messageId) {
        presenter.showMessage(messageId);
    }
    public void setDisplayDensity(float displayDensity) {
        this.displayDensity = displayDensity;
    }
    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }
    public void save(SharedPreferences prefs) {
    	// One try covers every put. If any step throws, commit() is never reached, nothing is
    	// stored, and the error is dropped silently.
    	try {
        CalcState state = engine.getFlags();
        SharedPreferences.Editor editor = prefs.edit();

		// Records the version that wrote these preferences, which load() later reads into
		// lastRunVersion.
		editor.putInt("LastRunVersionId", 140);

		editor.putInt("NumberSet", state.getNumericMode());
        editor.putInt("OutputFormat", state.getDisplayMode());
        editor.putInt("OutputPrecision", state.getDigits());
        editor.putInt("UomAngles", state.getAngleMode());

		editor.putBoolean("VibrateOnKeypress", vibrateOnKeypress);
		editor.putInt("KeypressVibrateDelay", keypressVibrateMillis);
		editor.putInt("LongpressVibrateDelay", longpressVibrateMillis);

		// Macro texts come from the Calculator singleton, not from fields of this class.
		editor.putString("Macro", Calculator.getInstance().getRecordedMacroText());

		editor.putBoolean("ShowConstantsOnPI", showConstants);
		editor.putBoolean("ShowConversionOnToH10", showConversion);
		editor.putBoolean("IsEnterDuplicating", enterDuplicating);
		editor.putBoolean("UseGesture", useGesture);

		// Macros 0..9 go to keys "Macro0".."Macro9"; the recorded macro uses the bare key
		// "Macro".
		for(int i=0; i<10; i++) {
			editor.putString("Macro" + i, Calculator.getInstance().getMacroText(i));
		}

        // commit() writes to storage synchronously before save() returns.
        editor.commit();
    	} catch (Exception e) {}
    }
    public void setClipboard(ClipboardManager clipboard) {
        this.clipboard = clipboard;
    }
    public void reportError(Exception e) {
        try{
			// Only the exception itself or its direct cause is checked; deeper causes get the
			// generic message. If e is null, e.getCause() throws, the catch swallows it, and
			// genericError is shown.
			if(e instanceof OperationException || e.getCause() instanceof OperationException) {
    			showMessage(StringIds.operationError);
    			return;
			}
		} catch (Exception nullException) {}
		showMessage(StringIds.genericError);
    }
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
    public void setLayouts(List layouts) {
        this.layouts = layouts;
    }
    public void setActiveLayout(KeyboardLayout activeLayout) {
        this.activeLayout = activeLayout;
        // The new layout, even null, is passed to each listener after the field is set, so
        // listeners reading getActiveLayout() see the new value.
        for (Iterator i = listeners.iterator(); i.hasNext();)
            ((LayoutListener)i.next()).onLayoutChanged(activeLayout);
    }
    /**
     * A null argument is replaced by NullDisplayPresenter, so the presenter field is never null.
     */
    public void setPresenter(DisplayPresenter presenter) {
        if (presenter != null) {
            if (displayText.length() == 0)
                displayText = engine.getStack().peekAt(0).format(engine.getFlags());
            this.presenter = presenter;
            // The new presenter gets the text at once, so it never starts out blank.
            this.presenter.showText(displayText);
        } 
        else
            this.presenter = NullDisplayPresenter.getInstance();
    }
    public void addListener(LayoutListener listener) {
        listeners.add(listener);
    }
    public float getDisplayDensity() {
        return displayDensity;
    }
    /**
     * Requires setLayouts() first; returns the first layout whose image string equals the
     * argument, or null.
     */
    public KeyboardLayout findLayout(String layoutImage) {
        for (Iterator i = layouts.iterator(); i.hasNext();) { 
            KeyboardLayout layout = (KeyboardLayout)i.next();
            if (layout.getLayoutImage().equals(layoutImage))
                return layout;
        }
        return null;
    }
    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }
    public void load(SharedPreferences prefs) {
		String s;
		// Every read in this block defaults to the field's current value, so a missing key leaves
		// the in-memory setting as it was.
		lastRunVersion = prefs.getInt("LastRunVersionId", lastRunVersion);
		int version = lastRunVersion;
		vibrateOnKeypress = prefs.getBoolean("VibrateOnKeypress", vibrateOnKeypress);
		keypressVibrateMillis = prefs.getInt("KeypressVibrateDelay", keypressVibrateMillis);
		longpressVibrateMillis = prefs.getInt("LongpressVibrateDelay", longpressVibrateMillis);
		showConstants = prefs.getBoolean("ShowConstantsOnPI", showConstants);
		showConversion = prefs.getBoolean("ShowConversionOnToH10", showConversion);
		enterDuplicating = prefs.getBoolean("IsEnterDuplicating", enterDuplicating);
		useGesture = prefs.getBoolean("UseGesture", useGesture);

		try {
			s = prefs.getString( "LSelnMode", "0" );
			// A non-numeric string throws here and also skips the scaleMode read below. Both then
			// keep their earlier values.
			selectionMode = Integer.parseInt( s );
			scaleMode = prefs.getInt("LScaleMode", scaleMode);
		} 
		catch(Exception e) 
		{}

		
		// Mode 5 is never restored from storage and falls back to 0.
		if (selectionMode == 5)
			selectionMode = 0;
		if (selectionLocked)
			selectionMode =0;

		try {
			s = prefs.getString( "OutputFormatMode", "0" );
			// Sets NumberFormatter's shared static separators, so the choice applies to every
			// formatter user. Values outside 0..5 leave them unchanged.
			switch (Integer.parseInt( s )) {
			case 0:
				NumberFormatter.decimalSeparator = ".";
				NumberFormatter.groupSeparator = ",";
				NumberFormatter.groupSize = 3;
				break;
			case 1:
				NumberFormatter.decimalSeparator = ",";
				NumberFormatter.groupSeparator = ".";
				NumberFormatter.groupSize = 3;
				break;
			case 2:
				NumberFormatter.decimalSeparator = ",";
				NumberFormatter.groupSeparator = " ";
				NumberFormatter.groupSize = 3;
				break;
			case 3:
				NumberFormatter.decimalSeparator = ".";
				NumberFormatter.groupSeparator = "";
				// Modes 3 and 4 use an empty group separator and a group size of 0.
				NumberFormatter.groupSize = 0;
				break;
			case 4:
				NumberFormatter.decimalSeparator = ",";
				NumberFormatter.groupSeparator = "";
				NumberFormatter.groupSize = 0;
				break;
			case 5: 
			    {
					// Use the separators of the device locale
					Locale current = Locale.getDefault();
					NumberFormat nf = NumberFormat.getInstance(current);
					// Locale formats that are not DecimalFormat leave the separators unchanged.
					if (nf instanceof DecimalFormat) {
						DecimalFormat df = (DecimalFormat) nf;
						DecimalFormatSymbols ds = df.getDecimalFormatSymbols();
						// Concatenating with "" turns the char separator into the String type that
						// NumberFormatter uses.
						NumberFormatter.decimalSeparator = "" + ds.getDecimalSeparator ();
						NumberFormatter.groupSeparator = "" + ds.getGroupingSeparator ();
						NumberFormatter.groupSize = df.getGroupingSize();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {}


		// Unlike the fields above, absent keys fall back to fixed defaults (1, 0, 4, 2), not to
		// the engine's current values. These reads are not inside a try.
		CalcState state = engine.getFlags();
		state.setNumericMode(prefs.getInt("NumberSet", 1));
		state.setDisplayMode(prefs.getInt("OutputFormat", 0));
		state.setDigits(prefs.getInt("OutputPrecision", 4));
		state.setAngleMode(prefs.getInt("UomAngles", 2));

		try {
			s = prefs.getString("Macro", "");
			Calculator.getInstance().setRecordedMacroText(s);
		} 
    	catch (Exception e) {}

		// Keys "Macro0" through "Macro9" match what save() writes. A missing key restores an empty
		// string.
		for(int i=0; i<10; i++) {
			try {
				// Each macro is restored separately, so one failing key does not stop the other
				// nine.
				s = prefs.getString("Macro" + i, "");
				Calculator.getInstance().setMacroText(s, i);
			} catch (Exception nullException) {}
		}

        // The presenter field is never null, so this block always runs.
        DisplayPresenter display = this.presenter;
        if (display != null) {
            // Clearing the text makes setPresenter reformat the top of the stack with the flags
            // just loaded, instead of reusing text built under the old format.
            this.displayText = "";
            setPresenter(display);
        }
    }
    public void setPresets(List presets) {
        this.presets = presets;
    }
    public void removeListener(LayoutListener listener) {
        listeners.remove(listener);
    }
    public int getDisplayWidth() {
        return displayWidth;
    }
    /**
     * Requires setUnitGroups() first; searches groups and their units in list order and returns the
     * first full-name match, or null.
     */
    public Unit findUnit(String fullName) {
        // Groups and units are searched in list order, so a name shared by two units returns the
        // first. Full names must match exactly, case included.
        for(Iterator i = unitGroups.iterator(); i.hasNext();) {
            UnitGroup group = (UnitGroup)i.next();
            for(Iterator j = group.getUnits().iterator(); j.hasNext();) {
                Unit unit = (Unit)j.next();
                if (unit.getFullName().equals(fullName))
                    return unit;
            }
        }
        return null;
    }
    public void setUnitGroups(List unitGroups) {
        this.unitGroups = unitGroups;
    }
    /**
     * Example: with editionFlags 2, hasEdition(1) gives 2&1 = 0, so false, while hasEdition(2)
     * gives true.
     */
    public boolean hasEdition(int flag) {
    	boolean result = false;
    	// 3 is treated as always present, so asking for both bits succeeds even when editionFlags
    	// lacks one; any other flag value returns false.
    	if (flag == 3) {
    		result = true;
    	}
    	else if (flag == 1){
    		// Tests just the one bit, so editionFlags 3 passes both single-bit checks.
    		result = (editionFlags & 1) == 1;
    	}
    	else if (flag == 2) {
    		result = (editionFlags & 2) == 2;
    	}
    	return result;
    }
    public int getDisplayHeight() {
        return displayHeight;
    }
    public ClipboardManager getClipboard() {
        return clipboard;
    }
    public RpnCalculator getEngine() {
        return engine;
    }
    public DisplayPresenter getPresenter() {
        return presenter;
    }
    public int getSelectionMode() {
        return selectionMode;
    }
    public List getLayouts() {
        return layouts;
    }
    public KeyboardLayout getActiveLayout() {
        return activeLayout;
    }
    public List getPresets() {
        return presets;
    }
    public List getUnitGroups() {
        return unitGroups;
    }
    public boolean isFirstRun() {
        return firstRun;
    }
    /**
     * firstRun is neither saved nor loaded here, so it lasts only for this instance.
     */
    public void clearFirstRun() {
        firstRun = false;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public boolean isVibrateOnKeypress() {
    	return vibrateOnKeypress;
    }
    public int getKeypressVibrateMillis() {
    	return keypressVibrateMillis;
    }
    public int getLongpressVibrateMillis() {
    	return longpressVibrateMillis;
    }
    public boolean isScientificOnly() {
    	// Exact equality: editionFlags 3 or 0 makes both isScientificOnly and isFinancialOnly
    	// false.
    	return editionFlags == 1;
    }
    public boolean isFinancialOnly() {
    	return editionFlags == 2;
    }
    public boolean isShowConstants() {
        return showConstants;
    }
    public boolean isShowConversion() {
        return showConversion;
    }
    public boolean isEnterDuplicating() {
        return enterDuplicating;
    }
    public boolean isUseGesture() {
        return useGesture;
    }
	
}
