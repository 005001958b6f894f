/*
 * Shows a two-button confirmation built on MessageDialog and reports the outcome to a listener
 * that must not be null.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;

import app.R;

/**
 * Asks whether to connect; the listener hears the choice.
 */
public class ChoiceDialog extends MessageDialog {
    private final ChoiceListener listener;

    public interface ChoiceListener {
        void onConfirm();

        void onCancel();
    }

    public ChoiceDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(getContext().getText(R.string.choice_message), R.string.ok, v -> {
            // Dismiss, unlike cancel, does not fire the cancel listener, so OK never also reports
            // onCancel.
            dismiss();
            listener.onConfirm();
        }, R.string.cancel, v -> cancel());
        // Fires for the Cancel button and for back-press or outside-touch cancels alike.
        setOnCancelListener(d -> listener.onCancel());
    }
}
