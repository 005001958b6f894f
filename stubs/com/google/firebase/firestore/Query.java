// Stand-in for Cloud Firestore's Query over the stand-in's documents (FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    private final String collection;
    private final String field;
    private final Object value;

    Query(String collection, String field, Object value) {
        this.collection = collection;
        this.field = field;
        this.value = value;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(collection, field, value);
    }

    public Task<QuerySnapshot> get() {
        try {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.read(collection).entrySet()) {
                // Gson reads numbers as Double, so an Integer value never matches; Firestore
                // counts 1 and 1.0 equal.
                if (field == null || Objects.equals(e.getValue().get(field), value)) {
                    documents.add(new DocumentSnapshot(e.getKey(), e.getValue()));
                }
            }
            return new Task<>(new QuerySnapshot(documents), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
