// Stand-in for Cloud Firestore (a server that can't be had here). Its documents come from a JSON
// file named by the system property "firestore.data": {"collection": {"documentId": {fields}}}.
// With no file, or one that can't be read, a query fails, as with no network.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;

public class FirebaseFirestore {
    public static final String DATA_PROPERTY = "firestore.data";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the settings; Firestore would apply them.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public Query collection(String path) {
        return new Query(path, null, null);
    }

    /** Reads every document of a collection from the data file. */
    static Map<String, Map<String, Object>> read(String collection) throws Exception {
        String file = System.getProperty(DATA_PROPERTY);
        if (file == null) throw new java.io.IOException("Firestore unavailable: no " + DATA_PROPERTY);
        // Re-reads the whole file on every query, so edits show on the next get().
        try (Reader reader = new FileReader(file)) {
            Map<String, Map<String, Map<String, Object>>> all = new Gson().fromJson(reader,
                    new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {
                    }.getType());
            Map<String, Map<String, Object>> documents = all == null ? null : all.get(collection);
            return documents == null ? new java.util.LinkedHashMap<>() : documents;
        }
    }
}
