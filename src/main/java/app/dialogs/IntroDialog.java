package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.R;
import app.settings.AppSettings;
import app.util.AppNavigator;

/**
 * Asks for a rating; the rate button marks the app rated (no more prompts) and opens the store. The listener hears when it closes.
 */
public class IntroDialog extends Dialog {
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
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.message_text)).setText(R.string.rate_message);
        TextView rate = findViewById(R.id.positive_button);
        rate.setText(R.string.rate_now);
        rate.setOnClickListener(v -> {
            AppSettings.setRated();
            AppNavigator.openStore(getContext(), "");
            dismiss();
        });
        TextView later = findViewById(R.id.negative_button);
        later.setText(R.string.later);
        later.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (listener != null) listener.onFinish();
        });
    }
}
