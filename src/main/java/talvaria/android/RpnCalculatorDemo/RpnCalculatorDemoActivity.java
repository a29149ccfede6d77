/*
 * Supplies the concrete drawable table for the shared calculator base activity and clears the
 * first-run flag once the base activity has set itself up. The table is a flat array of
 * alternating name strings and resource ids, closed by a single null entry. The base constructor
 * fills it only while the static field is still null, so later activity instances reuse the first
 * table. The base class scans it in steps of two, both to tell whether a keyboard layout has
 * artwork and to decode the bitmap whose name matches the layout's image key.
 */
package talvaria.android.RpnCalculatorDemo;

import android.os.Bundle;

import talvaria.android.calculator.RpnCalculatorActivityBase;
import talvaria.android.calculator.Settings;

/**
 * The main Activity class of this application.
 */
public class RpnCalculatorDemoActivity extends RpnCalculatorActivityBase {
	
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void initDrawableTable() {
		// Initialize drawable resource map (name/id pairs, terminated by null)
		drawableMap = new Object[] {
				// 320x480
				"bmp_320x480x1", R.drawable.bmp_320x480x1,
				"bmp_320x480x2", R.drawable.bmp_320x480x2,
				"bmp_320x480x3", R.drawable.bmp_320x480x3,
				"bmp_320x480x4", R.drawable.bmp_320x480x4,
				// 400x540
				"bmp_400x540x1", R.drawable.bmp_400x540x1,
				"bmp_400x540x2", R.drawable.bmp_400x540x2,
				"bmp_400x540x3", R.drawable.bmp_400x540x3,
				"bmp_400x540x3_fin", R.drawable.bmp_400x540x3_fin,
				// 480x320
				"bmp_480x320x1", R.drawable.bmp_480x320x1,
				"bmp_480x320x2", R.drawable.bmp_480x320x2,
				"bmp_480x320x3", R.drawable.bmp_480x320x3,
				"bmp_480x320x4", R.drawable.bmp_480x320x4,
				// 480x700
				"bmp_480x700x1", R.drawable.bmp_480x700x1,
				"bmp_480x700x2", R.drawable.bmp_480x700x2,
				"bmp_480x700x3", R.drawable.bmp_480x700x3,
				"bmp_480x700x3_fin", R.drawable.bmp_480x700x3_fin,
				// 540x350
				"bmp_540x350x1", R.drawable.bmp_540x350x1,
				"bmp_540x350x2", R.drawable.bmp_540x350x2,
				"bmp_540x350x3", R.drawable.bmp_540x350x3,
				"bmp_540x350x3_fin", R.drawable.bmp_540x350x3_fin,
				// 800x400
				"bmp_800x400x1", R.drawable.bmp_800x400x1,
				"bmp_800x400x2", R.drawable.bmp_800x400x2,
				"bmp_800x400x3", R.drawable.bmp_800x400x3,
				"bmp_800x400x3_fin", R.drawable.bmp_800x400x3_fin,
				// 800x1080
				"bmp_800x1080x1", R.drawable.bmp_800x1080x1,
				"bmp_800x1080x2", R.drawable.bmp_800x1080x2,
				"bmp_800x1080x3", R.drawable.bmp_800x1080x3,
				"bmp_800x1080x3_fin", R.drawable.bmp_800x1080x3_fin,
				// 1080x700
				"bmp_1080x700x1", R.drawable.bmp_1080x700x1,
				"bmp_1080x700x2", R.drawable.bmp_1080x700x2,
				"bmp_1080x700x3", R.drawable.bmp_1080x700x3,
				"bmp_1080x700x3_fin", R.drawable.bmp_1080x700x3_fin,
				// 800x1080 - KEYS
				"bmp_800x1080_options", R.drawable.bmp_800x1080_options,
				"bmp_800x1080_options_fin", R.drawable.bmp_800x1080_options_fin,
				"bmp_800x1080_options_sci", R.drawable.bmp_800x1080_options_sci,
				// 1080x700 - KEYS
				"bmp_1080x700_options", R.drawable.bmp_1080x700_options,
				"bmp_1080x700_options_fin", R.drawable.bmp_1080x700_options_fin,
				"bmp_1080x700_options_sci", R.drawable.bmp_1080x700_options_sci,
				// Kindle Fire - PORTRAIT
				"bmp_kindle_fire_p_x1", R.drawable.bmp_kindle_fire_p_x1,
				"bmp_kindle_fire_p_x2", R.drawable.bmp_kindle_fire_p_x2,
				"bmp_kindle_fire_p_x3", R.drawable.bmp_kindle_fire_p_x3,
				"bmp_kindle_fire_p_x3_fin", R.drawable.bmp_kindle_fire_p_x3_fin,
				// Kindle Fire - WIDE
				"bmp_kindle_fire_w_x1", R.drawable.bmp_kindle_fire_w_x1,
				"bmp_kindle_fire_w_x2", R.drawable.bmp_kindle_fire_w_x2,
				"bmp_kindle_fire_w_x3", R.drawable.bmp_kindle_fire_w_x3,
				"bmp_kindle_fire_w_x3_fin", R.drawable.bmp_kindle_fire_w_x3_fin,
				// End-of-table marker
				null
		};
    }
    
	/**
	 * Once the flag is cleared, a later request for dialog 1 in the base class builds the change
	 * log with a button instead of the plain one, for as long as the flag stays cleared.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This call must come first because it records the display density, parses the layouts,
		// constants and units, registers this activity with the calculator and sets the content
		// view.
		super.onCreate(savedInstanceState);

		// Clearing first run flag.
		Settings.getInstance().clearFirstRun();
	}

	/**
	 * Only delegates, so the base class still drops the clipboard reference from the settings and
	 * removes this activity from the calculator's listeners.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
