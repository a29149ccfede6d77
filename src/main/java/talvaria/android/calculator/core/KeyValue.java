/*
 * Immutable pair of a key string and a value string, as stored by KeyValueStore.
 */
package talvaria.android.calculator.core;

public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String name, String value) {
        this.key = name;
        this.value = value;
    }

}
