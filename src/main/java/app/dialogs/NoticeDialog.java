package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.R;

/**
 * Tells that another VPN is up; its button runs the callback.
 */
public class NoticeDialog extends Dialog {
    private final Runnable onButton;

    public NoticeDialog(Context context, Runnable onButton) {
        super(context);
        this.onButton = onButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.message_text)).setText(R.string.notice_message);
        TextView button = findViewById(R.id.positive_button);
        button.setText(R.string.ok);
        button.setOnClickListener(v -> {
            dismiss();
            onButton.run();
        });
        findViewById(R.id.negative_button).setVisibility(View.GONE);
    }
}
