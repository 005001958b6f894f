package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.py.eu.models.Update;

import app.R;
import app.util.AppNavigator;

/**
 * Shows the update's message; its button opens the update path.
 */
public class UpdateDialog extends Dialog {
    private final Update update;

    public UpdateDialog(Context context, Update update) {
        super(context);
        this.update = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.message_text)).setText(update.getUpdateMessage());
        TextView button = findViewById(R.id.positive_button);
        button.setText(R.string.update_now);
        button.setOnClickListener(v -> AppNavigator.openStore(getContext(), update.getUpdatePath()));
        findViewById(R.id.negative_button).setVisibility(View.GONE);
    }
}
