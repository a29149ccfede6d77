package talvaria.android.calculator.ui;

import android.widget.TextView;

/**
 * Caches a row's text views. A field is null when the inflated layout lacks its id.
 */
final class StatsViewHolder {

    //
    // VARIABLES.
    //
    TextView indexText;
    TextView labelText;
    TextView valueText;

    //
    // UTILITIES.
    //

    /**
     * Replaces backslash escapes, including four-digit hex "u" escapes,
     * with the characters they stand for.
     *
     * @param str input string, which might contain escapes.
     * @return unescaped string.
     */
    static String unescape(final String str) {
        final int len = str.length();
        final StringBuffer buf = new StringBuffer(len);
        for (int i = 0; i < len; ) {
            char c = str.charAt(i++);
            // Any other escaped character is kept and its backslash dropped, so "\\n" gives "n". A
            // lone trailing backslash stays.
            if (c == '\\' && i < len) {
                c = str.charAt(i++);
                if (c == 'u') {
                    // Exactly four hex digits must follow "u", otherwise substring or parseInt
                    // throws. For example, "0041" gives 65, 'A'.
                    final String hex = str.substring(i, i + 4);
                    c = (char) Integer.parseInt(hex, 16);
                    i += 4;
                }
            }

            buf.append(c);
        }

        return (buf.toString());
    }
}
