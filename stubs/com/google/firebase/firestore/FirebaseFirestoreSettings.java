// Stand-in for Cloud Firestore's settings.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    final boolean persistenceEnabled;

    FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    public static class Builder {
        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}
