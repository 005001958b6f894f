package com.py.eu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.api.ServerRepository;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.MenuRes;
import app.res.StringRes;

import app.util.MiscUtils;

import app.util.SystemUtils;

/**
 * Feedback form, submitted from the options menu.
 */
public class Fb extends BaseActivity implements View.OnClickListener {
    EditText usernameInput;
    EditText passwordInput;

    /**
     * Fields are checked in this order: username, password, then isValidEmail on the password
     * text. Each failed check shows a toast and returns before the progress dialog appears.
     */
    private void submit() {
        hideKeyboard();
        String pass = passwordInput.getText().toString().trim();
        String usename = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(usename)) {
            MiscUtils.showToastByResId(context, StringRes.error_username_empty);
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            MiscUtils.showToastByResId(context, StringRes.error_password_empty);
            return;
        }
        if (!SystemUtils.isValidEmail(pass)) {
            MiscUtils.showToastByResId(context, StringRes.error_email_invalid);
            return;
        }

        showProgressDialog();
        ServerRepository.submitFeedback(usename, pass, new ServerRepository.FeedbackCallback() {
            @Override
            public void onFailure() {
                // The callback may arrive after the screen is gone. A null context skips all UI
                // work, including dismissing the progress dialog.
                if (context == null) return;
                // On failure the dialog closes and the screen finishes without a toast.
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onSuccess() {
                if (context == null) return;
                dismissProgressDialog();
                MiscUtils.showToastById(Fb.this, StringRes.feedback_success);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_feedback);

        setToolbarTitle(getString(StringRes.feedback_title));

        usernameInput = (EditText) findViewById(IdRes.username_input);
        passwordInput = (EditText) findViewById(IdRes.password_input);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.submit) {
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }
}
