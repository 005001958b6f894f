// Stand-in for Google Play services Tasks: a task that is already complete, with a result or an
// exception; listeners are called on the main looper, as the real ones are.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        // Throws IllegalStateException here, where Play services throws RuntimeExecutionException
        // wrapping the failure.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
