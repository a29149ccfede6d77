package talvaria.android.calculator.ui;

import android.content.res.XmlResourceParser;

import talvaria.android.calculator.Settings;

/**
 * Holds one key's bounds, its required mode flags, and its function and gesture names for the
 * plain, F and G shifts.
 */
public final class KeySpec {

    //
    // VARIABLES.
    //
    public String function;
    public String functionF;
    public String functionG;
    public String gesture;
    public String gestureF;
    public String gestureG;
    private int mode;
    private int left;
    private int right;
    private int top;
    private int bottom;

    //
    // CONSTRUCTORS.
    //

    /**
     * Constructor. Used by scale().
     */
    private KeySpec() {
        // no initialisation.
    }

    /**
     * Constructor. Reads a key definition from a layout XML element.
     */
    public KeySpec(final KeyboardLayout layout, final XmlResourceParser parser) {

        // getAttributeValue returns null for a missing attribute.
        String str = parser.getAttributeValue(null, "mode");
        final Settings settings = Settings.getInstance();
        this.mode = settings.parseEditionFlags(str);
        this.function = parser.getAttributeValue(null, "function");
        this.functionF = parser.getAttributeValue(null, "functionF");
        this.functionG = parser.getAttributeValue(null, "functionG");
        this.gesture = parser.getAttributeValue(null, "gestureP");
        this.gestureF = parser.getAttributeValue(null, "gestureP_F");
        this.gestureG = parser.getAttributeValue(null, "gestureP_G");

        // Parse the row/col attributes.
        final int row = parser.getAttributeIntValue(null, "row", -1);
        // getAttributeIntValue returns the default when "row" is absent. Only then, or with an
        // explicit -1, are absolute x/y bounds used.
        if (row == -1) {
            //'x' and 'y' are optional, default to origin (0,0).
            final int x = parser.getAttributeIntValue(null, "x", 0);
            final int y = parser.getAttributeIntValue(null, "y", 0);

            // 'width' and 'height' are optional, default to key size.
            this.left = x;
            // For example, x 10 with the default key width of 40 gives left 10 and right 50.
            this.right = x + parser.getAttributeIntValue(null, "width", layout.getKeyWidth());
            this.top = y;
            this.bottom = y + parser.getAttributeIntValue(null, "height", layout.getKeyHeight());
        } else {
            // All attributes optional; 'row' and 'col' default to 0,
            // 'rows' and 'cols' default to 1.
            final int r = parser.getAttributeIntValue(null, "row", 0);
            final int c = parser.getAttributeIntValue(null, "col", 0);
            final int rs = parser.getAttributeIntValue(null, "rows", 1);
            final int cs = parser.getAttributeIntValue(null, "cols", 1);

            this.left = layout.getColumn(c);
            // A span covers cols columns from c. For example, col 2 with cols 3 runs from column
            // 2's start to column 4's start plus one key width.
            this.right = layout.getColumn(c + cs - 1) + layout.getKeyWidth();
            this.top = layout.getRow(r);
            this.bottom = layout.getRow(r + rs - 1) + layout.getKeyHeight();
        }
    }

    public KeySpec scale(double sx, double sy) {

        final KeySpec scaled = new KeySpec();
        scaled.mode = this.mode;
        // The int cast truncates toward zero, so 33 at sx 0.5 gives 16. The strings below are
        // shared references, not copies.
        scaled.left = (int) (this.left * sx);
        scaled.right = (int) (this.right * sx);
        scaled.top = (int) (this.top * sy);
        scaled.bottom = (int) (this.bottom * sy);
        scaled.function = this.function;
        scaled.functionF = this.functionF;
        scaled.functionG = this.functionG;
        scaled.gesture = this.gesture;
        scaled.gestureF = this.gestureF;
        scaled.gestureG = this.gestureG;

        return (scaled);
    }

    //
    // PUBLICS.
    //

    /**
     * Is the key defined/available in the current mode.
     */
    public boolean isAvailable() {
        final Settings settings = Settings.getInstance();
        // The key is available only while Settings has this key's mode flag set.
        return (settings.hasEdition(this.mode));
    }

    /**
     * Whether the given point lies within the key's bounds.
     */
    public boolean contains(final int x, final int y) {
        // Bounds are inclusive on all four edges, so a point on the right or bottom edge counts,
        // and neighbours sharing an edge both contain it.
        return ((x >= this.left && x <= this.right) && (y >= this.top && y <= this.bottom));
    }
}
