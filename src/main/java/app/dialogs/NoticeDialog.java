/*
 * Shows a one-button notice whose button dismisses the dialog and then runs the callback; closing
 * it with back runs nothing.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;

import app.R;

/**
 * Tells that another VPN is up; its button runs the callback.
 */
public class NoticeDialog extends MessageDialog {
    private final Runnable onButton;

    public NoticeDialog(Context context, Runnable onButton) {
        super(context);
        this.onButton = onButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(getContext().getText(R.string.notice_message), R.string.ok, v -> {
            dismiss();
            onButton.run();
        }, 0, null);
    }
}
