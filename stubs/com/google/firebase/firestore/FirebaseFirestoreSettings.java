// Stand-in for Cloud Firestore's settings. The stand-in keeps no local cache, so persistence has
// nothing to change.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
