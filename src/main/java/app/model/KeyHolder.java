/*
 * Holds one string key, set by the constructor and read through getKey or the public field.
 */
package app.model;

public class KeyHolder {
    public KeyHolder(String key) {
        this.key = key;
    }
    public String key;

    public String getKey() {
        return this.key;
    }
}
