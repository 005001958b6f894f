/*
 * Shows a rating prompt with two buttons on MessageDialog; both buttons end by dismissing, and
 * every dismissal tells the optional listener.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;

import app.R;
import app.settings.AppSettings;
import app.util.AppNavigator;

/**
 * Asks for a rating; the rate button marks the app rated (no more prompts) and opens the store. The listener hears when it closes.
 */
public class IntroDialog extends MessageDialog {
    private final OnFinishListener listener;

    public interface OnFinishListener {
        void onFinish();
    }

    public IntroDialog(Context context, OnFinishListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(getContext().getText(R.string.rate_message), R.string.rate_now, v -> {
            // The flag is written before leaving for the store, whether or not the user rates
            // there.
            AppSettings.setRated();
            AppNavigator.openStore(getContext(), "");
            dismiss();
        }, R.string.later, v -> dismiss());
        // A dismiss listener rather than a cancel one, so onFinish follows either button and also
        // a back press, because a cancel dismisses too.
        setOnDismissListener(d -> {
            if (listener != null) listener.onFinish();
        });
    }
}
