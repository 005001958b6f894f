/*
 * Shows a spinner made in code, with no layout file, inside a plain Dialog that a back press can
 * still cancel unless a caller changes that.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinner shown while a screen loads.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
