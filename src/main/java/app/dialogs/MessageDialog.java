/*
 * Gives the app's dialogs one layout with a message and up to two buttons; subclasses call
 * showMessage from onCreate and pass string resource ids for the labels.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.R;

/**
 * A dialog_message dialog: a message with one button, or two.
 */
abstract class MessageDialog extends Dialog {
    MessageDialog(Context context) {
        super(context);
    }

    /**
     * Shows the message and its buttons; a negative text of 0 hides the negative button.
     */
    protected void showMessage(CharSequence message, int positiveText, View.OnClickListener onPositive,
                               int negativeText, View.OnClickListener onNegative) {
        // The layout must be set first, because the lookups below search it.
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.message_text)).setText(message);
        TextView positive = findViewById(R.id.positive_button);
        positive.setText(positiveText);
        positive.setOnClickListener(onPositive);
        TextView negative = findViewById(R.id.negative_button);
        if (negativeText == 0) {
            // Hidden and given no listener, so onNegative is ignored and callers pass null.
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(negativeText);
            negative.setOnClickListener(onNegative);
        }
    }
}
