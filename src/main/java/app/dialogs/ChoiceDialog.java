package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.R;

/**
 * Asks whether to connect; the listener hears the choice.
 */
public class ChoiceDialog extends Dialog {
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
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.message_text)).setText(R.string.choice_message);
        TextView confirm = findViewById(R.id.positive_button);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        TextView cancel = findViewById(R.id.negative_button);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> cancel());
        setOnCancelListener(d -> listener.onCancel());
    }
}
