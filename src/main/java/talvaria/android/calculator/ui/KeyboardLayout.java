/*
 * Reads keyboard layouts from an XML resource and provides their geometry at the current screen
 * scale. parse walks the document and builds one KeyboardLayout per layout element. Each layout
 * either reads its own key elements up to its closing tag or, given based_on, copies and rescales
 * an earlier layout from the same list, so a base must come before the layouts derived from it.
 * Positions are stored in layout units. fitToSize or setScale then sets scaleFactor, which the
 * display and indicator getters multiply in, while key size, rows, columns and keys are returned
 * unscaled.
 */
package talvaria.android.calculator.ui;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.RpnCalculator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * A single keyboard layout specification
 */
public final class KeyboardLayout {

	private String layoutImage;
	/**
	 * Layout scale taken from the iscale percentage: 150 gives 1.5. It is multiplied into every
	 * scale set later.
	 */
	private float inputScale = 1;
	/**
	 * Unscaled size in layout units; setScale resizes the image to this size times scaleFactor.
	 */
	private int baseWidth;
	private int baseHeight;
	private String family = "";
	private boolean landscape;
	private String nextLayout;
	private String prevLayout;
	private boolean secondary;
	private String secondaryKeys;

	/**
	 * Edition flags; the initial 3 and 0 are always replaced in the constructor by
	 * parseEditionFlags results, and for a derived layout then by its base's values.
	 */
	private int mode = 3;
	private int favorite = 0;
	private String imageFin = null;
	private String imageSci = null;

	private List keys;
	/**
	 * Y positions of key rows and x positions of columns, in layout units. A derived layout may
	 * share these list objects with its base.
	 */
	private List rows = new ArrayList();
	private List cols = new ArrayList();

	private int keyWidth;
	private int keyHeight;
	private int displayX;
	private int displayY;
	private int displayWidth;
	private int displayHeight;
	private float textSize;
	private float flagTextSize;
	private int flagX;
	private int flagY;
	private int hypX;
	private int hypY;
	private int anglesX;
	private int anglesY;
	private int formatX;
	private int formatY;
	private int modeX;
	private int modeY;
	private int dmyX;
	private int dmyY;
	private int pmtX;
	private int pmtY;
	private int macroX;
	private int macroY;

	/**
	 * inputScale times the last scale passed to setScale, and 1 until then. It is multiplied into
	 * the display and indicator positions and the image size.
	 */
	private float scaleFactor = 1;

	/**
	 * Bitmap handed in through setImage; setScale replaces it with a resized copy when the size
	 * differs.
	 */
	private Bitmap image;

	/**
	 * Reads one layout element's attributes, with the parser positioned on its start tag;
	 * previousLayouts holds the layouts parsed so far, for based_on. When keys are read inline,
	 * the parser is left on the layout's end tag. With based_on, it stays on the start tag, and
	 * parse then passes over any child elements.
	 */
	private KeyboardLayout(List previousLayouts, XmlResourceParser parser) throws XmlPullParserException, IOException {
		family = parser.getAttributeValue(null, "family");
		// iscale is a percentage with a default of 100; for example, 75 gives 0.75.
		inputScale = (float) parser.getAttributeIntValue(null, "iscale", 100) / 100;
		baseWidth = parser.getAttributeIntValue(null, "width", 0);
		baseHeight = parser.getAttributeIntValue(null, "height", 0);

		final String orientation = parser.getAttributeValue(null, "orientation");
		// A missing or different orientation value leaves the layout in portrait.
		if (orientation != null && orientation.equals("landscape")) {
			landscape = true;
		}
		layoutImage = parser.getAttributeValue(null, "layout-image");
		imageFin = parser.getAttributeValue(null, "layout-image-FIN");
		imageSci = parser.getAttributeValue(null, "layout-image-SCI");

		// rows and cols hold comma-separated integers, for example "40,90,140".
		readIntList(parser, "rows", rows);
		readIntList(parser, "cols", cols);

		keyWidth = parser.getAttributeIntValue(null, "keyWidth", 0);
		keyHeight = parser.getAttributeIntValue(null, "keyHeight", 0);

		displayX = parser.getAttributeIntValue(null, "xdisplay", 0);
		displayY = parser.getAttributeIntValue(null, "ydisplay", 0);
		displayWidth = parser.getAttributeIntValue(null, "wdisplay", 0);
		displayHeight = parser.getAttributeIntValue(null, "hdisplay", 0);
		// The defaults are 18 and 12 when the attributes are absent; the density step below may
		// enlarge both.
		textSize = parser.getAttributeIntValue(null, "fonttext", 18);
		flagTextSize = parser.getAttributeIntValue(null, "fontflags", 12);

		flagX = parser.getAttributeIntValue(null, "xflag", 0);
		flagY = parser.getAttributeIntValue(null, "yflag", 0);
		hypX = parser.getAttributeIntValue(null, "xhyp", 0);
		hypY = parser.getAttributeIntValue(null, "yhyp", 0);
		anglesX = parser.getAttributeIntValue(null, "xangles", 0);
		anglesY = parser.getAttributeIntValue(null, "yangles", 0);
		formatX = parser.getAttributeIntValue(null, "xformat", 0);
		formatY = parser.getAttributeIntValue(null, "yformat", 0);

		modeX = parser.getAttributeIntValue(null, "xmode", 0);
		modeY = parser.getAttributeIntValue(null, "ymode", 0);
		dmyX = parser.getAttributeIntValue(null, "xdmy", 0);
		dmyY = parser.getAttributeIntValue(null, "ydmy", 0);
		pmtX = parser.getAttributeIntValue(null, "xpmt", 0);
		pmtY = parser.getAttributeIntValue(null, "ypmt", 0);
		macroX = parser.getAttributeIntValue(null, "xmacro", 0);
		macroY = parser.getAttributeIntValue(null, "ymacro", 0);

		nextLayout = parser.getAttributeValue(null, "next-layout");
		prevLayout = parser.getAttributeValue(null, "prev-layout");

		secondary = parser.getAttributeBooleanValue(null, "is-secondary", false);
		secondaryKeys = parser.getAttributeValue(null, "secondary-keys");

		/*
		 * Scale font sizes up when the device density is below the layout's font density.
		 */
		final float nativeDensity = (float) parser.getAttributeIntValue(null, "fontdensity", 0) / DisplayMetrics.DENSITY_DEFAULT;
		// fontdensity 320 gives 320/160 = 2.0; with a display density of 1.5, both font sizes grow
		// by 2.0/1.5, about 1.33. A missing fontdensity gives 0 and skips this step.
		if (nativeDensity > 0) {
			final float density = Settings.getInstance().getDisplayDensity();
			if (density < nativeDensity) {
				final float scale = nativeDensity / density;
				flagTextSize *= scale;
				textSize *= scale;
			}
		}
		
		final String mode = parser.getAttributeValue(null, "mode");
		this.mode = Settings.getInstance().parseEditionFlags(mode);

		// The fav flags are later compared with 2 in isPreferred.
		final String fav = parser.getAttributeValue(null, "fav");
		this.favorite = Settings.getInstance().parseEditionFlags(fav);	

		final String basedOn = parser.getAttributeValue(null, "based_on");
		// Without based_on, the keys follow as child elements: each key start tag becomes a
		// KeySpec, and the loop returns at the layout's end tag.
		if (basedOn == null || basedOn.equals("")) {
			this.keys = new ArrayList();

			int event = parser.getEventType();
			while (true) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// The first event checked is the layout's own start tag, which matches neither
					// name.
					if (parser.getName().equalsIgnoreCase("key")) {
						keys.add(new KeySpec(this, parser));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("layout")) {
						return;
					}
					break;
				}
				event = parser.next();
			}
		} else {
			// When a base is found, copyBasedOn overrides the parsed mode, favorite, orientation,
			// geometry and keys. Family, images, font sizes, iscale and the navigation and
			// secondary attributes keep the values read above.
			copyBasedOn(basedOn, previousLayouts, parser);
		}
	}

	/**
	 * Lowers the text size in 0.5 steps from size until the view's line height is below height,
	 * leaving the view set to that size. For example, if lines are too tall down to 10.5, it tries
	 * 12, 11.5, 11 and 10.5 and returns 10.5. The loop stops at 4 when nothing above fits, and a
	 * size of 4 or less is returned without touching the view.
	 */
	public static float fitTextSize(final TextView view, final int height, float size) {
		final float stepSize = (float) 0.5;
		float current = (float) size;
		for (; current > 4; current -= stepSize) {
			view.setTextSize(current);
			final int h = view.getLineHeight();
			if (h < height) {
				return current;
			}
		}
		return current;
	}

	/**
	 * Builds all layouts from a resource in document order. Each layout gets the list built so
	 * far, so based_on can only refer to a layout listed earlier. An XML or IO error ends the
	 * walk, and the layouts completed before it are returned.
	 */
	public static final List parse(final XmlResourceParser parser) {
		final List database = new ArrayList();
		try {
			int event;
			// Moves past START_DOCUMENT onto the first tag.
			parser.next();
			// The event type is reread on each pass because a layout constructor may have advanced
			// the parser up to the layout's end tag; next() then moves past it.
			while ((event = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("layout")) {
						database.add(new KeyboardLayout(database, parser));
					}
					break;
				}
				parser.next();
			}
		} catch (final XmlPullParserException e) {
		} catch (final IOException e) {
		}
		return database;
	}

	/**
	 * Replaces the list contents with the integers of a comma-separated attribute; a missing or
	 * empty attribute leaves the list empty. Values must have no spaces, for example "40,90",
	 * because each part goes to Integer.parseInt as it is.
	 */
	private static void readIntList(final XmlResourceParser parser, final String attribute, final List list) {
		list.clear();
		final String values = parser.getAttributeValue(null, attribute);
		if (values == null || values.equals("")) {
			return;
		}
		final String[] parts = values.split(",");
		for (final String intValue : parts) {
			list.add(Integer.parseInt(intValue));
		}
	}

	/**
	 * Takes the first earlier layout whose layoutImage equals basedOn and copies its geometry,
	 * scaled. If no layout matches, nothing is copied, and the keys stay unset.
	 */
	private void copyBasedOn(final String basedOn, final List previousLayouts, final XmlResourceParser parser) {
		KeyboardLayout other = null;
		for (final Iterator i = previousLayouts.iterator(); i.hasNext();) {
			final KeyboardLayout layout = (KeyboardLayout) i.next();
			if (layout.layoutImage.equals(basedOn)) {
				other = layout;
				break;
			}
		}
		if (other != null) {
			boolean originallyInPixels = false;
			// based_on_scale is an integer factor with a default of 1; 0 means separate x and y
			// factors are derived from the two layouts' sizes. For example, a 480x800 layout based
			// on a 320x480 one gets xscale 1.5 and yscale about 1.667. With based_on_scale 2, both
			// factors are 2.
			double scale = parser.getAttributeIntValue(null, "based_on_scale", 1);
			if (scale == 0) {
				originallyInPixels = true;
			}

			final double xscale = originallyInPixels ? ((double) baseWidth / other.baseWidth) : scale;
			final double yscale = originallyInPixels ? ((double) baseHeight / other.baseHeight) : scale;
			// With an integer factor, this layout's size comes from the base and replaces its own
			// width and height attributes.
			if (!originallyInPixels) {
				baseWidth = (int) (other.baseWidth * xscale);
				baseHeight = (int) (other.baseHeight * xscale);
			}

			mode = other.mode;
			favorite = other.favorite;
			landscape = other.landscape;
			// These lists are shared with the base object; they are replaced by scaled copies
			// below only in the size-derived case.
			rows = other.rows;
			cols = other.cols;

			// Each coordinate is multiplied and truncated, for example 45 * 1.5 = 67.5 becomes 67.
			keyWidth = (int) (other.keyWidth * xscale);
			keyHeight = (int) (other.keyHeight * yscale);
			displayX = (int) (other.displayX * xscale);
			displayY = (int) (other.displayY * yscale);
			displayWidth = (int) (other.displayWidth * xscale);
			displayHeight = (int) (other.displayHeight * yscale);
			flagX = (int) (other.flagX * xscale);
			flagY = (int) (other.flagY * yscale);
			hypX = (int) (other.hypX * xscale);
			hypY = (int) (other.hypY * yscale);
			anglesX = (int) (other.anglesX * xscale);
			anglesY = (int) (other.anglesY * yscale);
			formatX = (int) (other.formatX * xscale);
			formatY = (int) (other.formatY * yscale);
			modeX = (int) (other.modeX * xscale);
			modeY = (int) (other.modeY * yscale);
			dmyX = (int) (other.dmyX * xscale);
			dmyY = (int) (other.dmyY * yscale);
			pmtX = (int) (other.pmtX * xscale);
			pmtY = (int) (other.pmtY * yscale);
			macroX = (int) (other.macroX * xscale);
			macroY = (int) (other.macroY * yscale);
			if (originallyInPixels) {
				rows = new ArrayList();
				for (Iterator i = other.rows.iterator(); i.hasNext();) {
					final Integer value = (Integer) i.next();
					rows.add((int) (value * yscale));
				}
				cols = new ArrayList();
				for (Iterator i = other.cols.iterator(); i.hasNext();) {
					final Integer value = (Integer) i.next();
					cols.add((int) (value * xscale));
				}
			}

			// The key list itself is new; each entry comes from KeySpec.scale with both factors.
			keys = new ArrayList();
			for (final Iterator i = other.keys.iterator(); i.hasNext();) {
				final KeySpec key = (KeySpec) i.next();
				keys.add(key.scale(xscale, yscale));
			}
		}
	}

	/**
	 * Indicator positions are stored in layout units and returned multiplied by scaleFactor and
	 * truncated; for example, modeX 100 at scale 1.5 gives 150.
	 */
	public final int getModeX() {
		return (int) (modeX * scaleFactor);
	}

	public final int getModeY() {
		return (int) (modeY * scaleFactor);
	}

	public final int getDmyX() {
		return (int) (dmyX * scaleFactor);
	}

	public final int getDmyY() {
		return (int) (dmyY * scaleFactor);
	}

	public final int getPmtX() {
		return (int) (pmtX * scaleFactor);
	}

	public final int getPmtY() {
		return (int) (pmtY * scaleFactor);
	}

	public final int getMacroX() {
		return (int) (macroX * scaleFactor);
	}

	public final int getMacroY() {
		return (int) (macroY * scaleFactor);
	}

	public final String getNextLayout() {
		return nextLayout;
	}

	/**
	 * An unset or empty prev-layout falls back to next-layout.
	 */
	public final String getPrevLayoutOrNext() {
		return prevLayout == null || prevLayout.equals("") ? nextLayout : prevLayout;
	}

	public final boolean isSecondary() {
		return secondary;
	}

	public final String getSecondaryKeys() {
		return secondaryKeys;
	}

	public final boolean hasSecondaryKeys() {
		return secondaryKeys != null && !secondaryKeys.equals("");
	}

	public final float getScaleFactor() {
		return scaleFactor;
	}

	/*
	 * Fits the flag font to the space between the flags and the first (or second) key row.
	 */
	public final float getFittedTextSize(final TextView field) {
		// Example: with rows 30,80 and flagY 40, the first gap is 30-40 = -10, so the second row
		// is used: 80-40 = 40. With no rows, height stays 0.
		int height = 0;
		if (rows.size() > 0) {
			height = (Integer) rows.get(0) - flagY;
			if (height <= 0 && rows.size() > 1) {
				height = (Integer) rows.get(1) - flagY;
				if (height <= 0) {
					return flagTextSize;
				}
			}
		}
		return fitTextSize(field, height, flagTextSize);
	}

	/**
	 * Returned in layout units without scaleFactor, unlike the display and indicator getters.
	 */
	public final int getRow(final int row) {
		return (Integer) rows.get(row);
	}

	public final String getFamily() {
		return family;
	}

	public final void setScale(final float scale) {
		// The given scale is combined with iscale, so scale 2 on a layout with iscale 75 gives
		// scaleFactor 1.5.
		scaleFactor = inputScale * scale;

		// A set image is resized to the scaled layout size, and an equal size keeps the bitmap.
		// Without an image only the factor changes, and a later setImage does not resize.
		if (image != null) {
			final int w = (int) (baseWidth * scaleFactor);
			final int h = (int) (baseHeight * scaleFactor);
			final int imageWidth = image.getWidth();
			final int imageHeight = image.getHeight();
			if (w != imageWidth || h != imageHeight) {
				image = Bitmap.createScaledBitmap(image, w, h, false);
			}
		}
	}

	/**
	 * Picks the largest scale at which the layout, with iscale applied, fits both bounds. For
	 * example, a 320x480 base with iscale 1 in 720x1000 gives 2.25 for the width and about 2.083
	 * for the height, so 2.083 is used.
	 */
	public final void fitToSize(final int maxWidth, final int maxHeight) {
		final float widthScale = (float) maxWidth / (baseWidth * inputScale);
		final float heightScale = (float) maxHeight / (baseHeight * inputScale);

		float scale = heightScale < widthScale ? heightScale : widthScale;
		// Enlargements under 10 percent are dropped (1.05 becomes 1), while any shrink is kept.
		if (scale > 1 && scale < 1.1) {
			scale = 1;
		}

		setScale(scale);
	}

	public final void setImage(final Bitmap value) {
		this.image = value;
	}

	public final int getMode() {
		return mode;
	}

	/**
	 * Maps a screen value back to layout units; for example, 300 at scaleFactor 1.5 gives 200.
	 */
	public final int unscale(final float value) {
		return (int) (value / scaleFactor);
	}

	public final int getColumn(final int column) {
		return (Integer) cols.get(column);
	}

	public final boolean isPreferred() {
		// A layout is preferred only in the financial-only edition, and only when its fav flags
		// equal 2.
		return ((Settings.getInstance()).isFinancialOnly() && favorite == 2);
	}

	public final int getOrientation() {
		return landscape ? 1 : 0;
	}

	public final int getScaledWidth() {
		// Logs both scaled sizes on each call, then returns the width.
		RpnCalculator.logFormatted("total width=%s, height=%s", (int) (baseWidth * scaleFactor), (int) (baseHeight * scaleFactor));
		return (int) (baseWidth * scaleFactor);
	}

	public final int getScaledHeight() {
		return (int) (baseHeight * scaleFactor);
	}

	/**
	 * The layout's own size at scale 1, whatever fitToSize made of it since.
	 */
	public final int getBaseWidth() {
		return (int) (baseWidth * inputScale);
	}

	public final int getBaseHeight() {
		return (int) (baseHeight * inputScale);
	}

	public final String getLayoutImage() {
		return layoutImage;
	}

	/**
	 * The financial edition prefers the FIN image, the scientific one the SCI image. A missing or empty
	 * entry falls back to layoutImage.
	 */
	public final String getImageForMode() {
		final Settings settings = Settings.getInstance();
		if (settings.isFinancialOnly()) {
			if (imageFin != null && !imageFin.equals("")) {
				return imageFin;
			}
		} else if (settings.isScientificOnly()) {
			if (imageSci != null && !imageSci.equals("")) {
				return imageSci;
			}
		}
		return layoutImage;
	}

	public final Bitmap getImage() {
		return image;
	}

	public final boolean hasImage() {
		return image != null;
	}

	/**
	 * Returns the stored list, not a copy, so changes made through it reach this layout.
	 */
	public final List getKeys() {
		return keys;
	}

	/**
	 * Key size in layout units, not multiplied by scaleFactor.
	 */
	public final int getKeyWidth() {
		return keyWidth;
	}

	public final int getKeyHeight() {
		return keyHeight;
	}

	/**
	 * The display rectangle and the flag, hyp, angles and format positions scale the same way as
	 * the indicator positions above.
	 */
	public final int getDisplayX() {
		return (int) (displayX * scaleFactor);
	}

	public final int getDisplayY() {
		return (int) (displayY * scaleFactor);
	}

	public final int getDisplayWidth() {
		return (int) (displayWidth * scaleFactor);
	}

	public final int getDisplayHeight() {
		return (int) (displayHeight * scaleFactor);
	}

	/**
	 * Text size after the density adjustment, not multiplied by scaleFactor.
	 */
	public final float getTextSize() {
		return textSize;
	}

	public final int getFlagX() {
		return (int) (flagX * scaleFactor);
	}

	public final int getFlagY() {
		return (int) (flagY * scaleFactor);
	}

	public final int getHypX() {
		return (int) (hypX * scaleFactor);
	}

	public final int getHypY() {
		return (int) (hypY * scaleFactor);
	}

	public final int getAnglesX() {
		return (int) (anglesX * scaleFactor);
	}

	public final int getAnglesY() {
		return (int) (anglesY * scaleFactor);
	}

	public final int getFormatX() {
		return (int) (formatX * scaleFactor);
	}

	public final int getFormatY() {
		return (int) (formatY * scaleFactor);
	}
}
