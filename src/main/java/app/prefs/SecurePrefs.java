/*
 * Wraps one private SharedPreferences file so that every value passes through a CipherConfig:
 * writers turn booleans and numbers into text and encrypt it, readers decrypt and parse. A value
 * that is absent or fails to decrypt, such as one written under another password, yields the
 * caller's default. Writes collect in an Editor and reach the file only on apply.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.CipherConfig;

/**
 * SharedPreferences whose values are stored encrypted; a value that does not decrypt reads as
 * missing.
 */
public class SecurePrefs {
    private final SharedPreferences prefs;
    private final CipherConfig cipher;

    private SecurePrefs(SharedPreferences prefs, CipherConfig cipher) {
        this.prefs = prefs;
        this.cipher = cipher;
    }

    public static SecurePrefs create(Context c, String name, CipherConfig cipher) {
        return new SecurePrefs(c.getSharedPreferences(name, Context.MODE_PRIVATE), cipher);
    }

    private String read(String key) {
        String stored = prefs.getString(key, null);
        return stored == null ? null : cipher.decrypt(stored);
    }

    public String getString(String key, String def) {
        String value = read(key);
        return value == null ? def : value;
    }

    public boolean getBoolean(String key, boolean def) {
        String value = read(key);
        // Any text other than "true", ignoring case, reads as false.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int def) {
        String value = read(key);
        // A decrypted value that is not a number throws NumberFormatException; only missing or
        // undecryptable values fall back to the default.
        return value == null ? def : Integer.parseInt(value);
    }

    public long getLong(String key, long def) {
        String value = read(key);
        return value == null ? def : Long.parseLong(value);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            // Because of the random IV, writing the same value twice stores different text.
            editor.putString(key, cipher.encrypt(value));
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        public Editor putInt(String key, int value) {
            // Stored as text, so putInt(k, 42) can be read back by getString as "42".
            return putString(key, String.valueOf(value));
        }

        public Editor putLong(String key, long value) {
            return putString(key, String.valueOf(value));
        }

        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
