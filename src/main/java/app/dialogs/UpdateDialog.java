/*
 * Shows an update notice with a single button, built from the given Update's message and path.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.py.eu.models.Update;

import app.R;
import app.util.AppNavigator;

/**
 * Shows the update's message; its button opens the update path.
 */
public class UpdateDialog extends MessageDialog {
    private final Update update;

    public UpdateDialog(Context context, Update update) {
        super(context);
        this.update = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(update.getUpdateMessage(), R.string.update_now,
                v -> AppNavigator.openStore(getContext(), update.getUpdatePath()), 0, null);
    }
}
