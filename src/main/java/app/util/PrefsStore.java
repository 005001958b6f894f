/*
 * Wraps the SecurePrefs store with typed getters and setters. Reads return a fixed default (empty
 * string, false or 0) for a missing key unless the caller passes one. Lists are stored as one
 * string joined by a three-character separator, and objects and list elements go through Gson
 * JSON, so getList and getObject need what putList and putObject wrote. String writes pass through
 * putStringChecked, which rewrites one special key's value before saving.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.zip.CRC32;

import app.crypto.CipherConfig.CipherConfigBuilder;
import app.prefs.SecurePrefs;

public class PrefsStore {

    private SecurePrefs prefs;

    private String defaultString="";

    /**
     * The cipher config and store name are literals, so every instance opens the same store.
     */
    public PrefsStore(Context c) {
        CipherConfigBuilder cb = new CipherConfigBuilder("NWZnaGZnaHRmttyZkcw");
        prefs = SecurePrefs.create(c, "Z3Q097kZmFzZGZkZnNk", cb.build());

    }


    public String getString(String key) {
        return prefs.getString(key, defaultString);
    }


    /**
     * Keeps the low four hex digits of the CRC32: a CRC of 0x00ABCDEF formats to 00ABCDEF and
     * returns CDEF. The bytes use the platform default charset.
     */
    static String checksum(String str) {
        CRC32 crc = new CRC32();
        crc.update(str.getBytes());
        return (String.format("%08X", crc.getValue()).substring(4));
    }

    public void requireKey(String key) {
        Objects.requireNonNull(key);
    }

    public void requireValue(String val) {
        Objects.requireNonNull(val);
    }

    /**
     * If the special key's value is shorter than 28 characters, substring throws and the catch
     * leaves the value unchanged, so it is stored as given.
     */
    public void putStringChecked(String key, String value) {
        try {
            // This key keeps its first 28 characters followed by a 4-digit CRC32 suffix.
            if (CryptoUtils.unscramble("VU5RSURT").equals(key)) {
                String val = value.substring(0, 28);
                value = val + checksum(val);
            }
        } catch (Exception e) {
        }
        prefs.edit().putString(key, value).apply();
    }


    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * Each stored string is parsed with Gson into ocls on its own; a missing key gives an empty
     * list.
     */
    public ArrayList getList(String name, Class ocls) {
        Gson gson = new Gson();
        ArrayList<String> strings = getStringList(name);
        ArrayList objs = new ArrayList();
        for (String str : strings)
            objs.add(gson.fromJson(str, ocls));
        return objs;
    }

    /**
     * Uses the same separator that putStringList joins with, so elements must not contain that
     * sequence or they come back split.
     */
    public ArrayList getStringList(String key) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(
                prefs.getString(key, ""),
                "\u201a\u2017\u201a")));
    }

    public long getLongOrDefault(String key, long def) {
        return prefs.getLong(key, def);
    }


    public Object getObject(String key, Class ocls) {
        Gson gson = new Gson();
        String json = getString(key);
        // A missing key reads as "". Gson yields null for that, which is returned as absent.
        return gson.fromJson(json, ocls);
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        requireKey(key);
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Elements are serialized one at a time, so a null element is stored as the JSON text null.
     */
    public void putList(String name, ArrayList list) {
        requireKey(name);
        Gson gson = new Gson();

        ArrayList<String> strings = new ArrayList<>();
        for (Object o : list)
            strings.add(gson.toJson(o));

        putStringList(name, strings);
    }

    public void putStringList(String key, ArrayList list) {
        requireKey(key);
        // Every element must be a String, or toArray throws ArrayStoreException.
        String[] strs = (String[]) list.toArray(new String[list.size()]);
        prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", strs)).apply();
    }


    public void putLong(String key, long value) {
        requireKey(key);
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * If serializing or writing fails, the key is removed so no earlier value is left under it.
     */
    public void putObject(String key, Object o) {
        try {
            requireKey(key);
            Gson gson = new Gson();
            String obs = gson.toJson(o);
            putStringValue(key, obs);
        } catch (Exception e) {
            remove(key);
        }
    }

    /**
     * A null value is ignored and any previous value stays in place; other values go through the
     * checksum rewrite.
     */
    public void putStringValue(String key, String value) {
        if (value == null) return;
        requireKey(key);
        requireValue(value);
        putStringChecked(key, value);

    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
