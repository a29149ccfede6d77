/*
 * Holds an ordered list of key/value string pairs for one numbered bank, and converts it to and
 * from a "key:value;key:value" text form. It also carries a playing flag. parse only acts on an
 * empty store with non-empty input, and it then clears the flag, so a caller restoring state calls
 * parse first and setPlaying after it. copyFrom replaces the entries with those of another store.
 */
package talvaria.android.calculator.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KeyValueStore {
    /**
     * Raw list of KeyValue objects; getEntries returns this same list, not a copy.
     */
    private final List entries = new ArrayList();
    private final int bank;
    private boolean playing = false;

    public KeyValueStore(int bank) {
        this.bank = bank;
    }

    public final List getEntries() {
        return entries;
    }

    public final int getBank() {
        return bank;
    }

    /**
     * The KeyValue instances are shared, not copied; their fields are final. The playing flag is
     * not copied.
     */
    public final void copyFrom(KeyValueStore other) {
        entries.clear();
        Iterator i = other.entries.iterator();
        while (i.hasNext())
            entries.add(i.next());
    }

    /**
     * Entries past the 1000th are dropped silently, which also limits how many pairs parse can
     * load.
     */
    public final void addEntry(String key, String value) {
        if (entries.size() < 1000)
            entries.add(new KeyValue(key, value));
    }

    public final String serialize() {
        // Example: entries a→1 and b→2 give "a:1;b:2", and an empty store gives "".
        String vars = "";
        try {
            StringBuilder s = new StringBuilder();
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                KeyValue e = (KeyValue) it.next();
                if (s.length() > 0)
                    s.append(";");
                s.append(e.key).append(":").append(e.value);
            }
            vars = s.toString();
        } catch (Exception e) {
            vars = "";
        }
        return vars;
    }

    /**
     * Parses "key:value" pairs separated by ';'. Does nothing<br/>
     * if the store already holds entries.
     */
    public final void parse(String dumpedVariables) {
        if (entries.size() <= 0 && dumpedVariables != null && dumpedVariables.length() > 0) {
            try {
                String[] pairs = dumpedVariables.split(";");
                if (pairs != null) {
                    String[] values = null;
                    for (String pair : pairs) {
                        // Each pair is split on ':' and only the first two parts are used: "x:5"
                        // stores x→5, "x" stores x with an empty value, and ":5" is skipped
                        // because its name is empty.
                        values = pair.split(":");
                        if (values != null) {
                            if (values.length > 0) {
                                String name = values[0];
                                if (name != null && name.length() > 0) {
                                    String value = "";
                                    if (values.length > 1) {
                                        value = values[1];
                                        if (value == null)
                                            value = "";
                                    }
                                    addEntry(name, value);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any exception the partly loaded entries are dropped, so the store is left
                // empty.
                entries.clear();
            }
            // Reset even after a successful parse; callers set it with setPlaying.
            playing = false;
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
