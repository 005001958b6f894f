/*
 * Form screen that collects two text inputs and sends them through ServerRepository.submitFeedback
 * when the submit menu item is tapped. submit() trims both inputs and stops at the first failing
 * check with a toast. It then shows a progress dialog, which the callback dismisses before closing
 * the screen. onCreate must run before submit, since it binds the two EditText fields.
 */
package com.py.eu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import server.ServerRepository;

import app.R;

import app.util.MiscUtils;

import app.util.SystemUtils;

import com.valtavo.ui.BaseActivity;

public class Fb extends BaseActivity implements View.OnClickListener {
    EditText usernameInput;
    EditText passwordInput;

    private void submit() {
        hideKeyboard();
        String pass = passwordInput.getText().toString().trim();
        String username = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            MiscUtils.showToastById(context, R.string.error_username_empty);
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            MiscUtils.showToastById(context, R.string.error_password_empty);
            return;
        }
        // The second input must pass SystemUtils.isValidEmail; otherwise an invalid-email toast is
        // shown and nothing is sent.
        if (!SystemUtils.isValidEmail(pass)) {
            MiscUtils.showToastById(context, R.string.error_email_invalid);
            return;
        }

        showProgressDialog();
        ServerRepository.submitFeedback(username, pass, new ServerRepository.FeedbackCallback() {
            @Override
            public void onFailure() {
                // Returns early when context is null, leaving the dialog shown and the screen
                // open.
                if (context == null) return;
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onSuccess() {
                if (context == null) return;
                dismissProgressDialog();
                MiscUtils.showToastById(Fb.this, R.string.feedback_success);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setToolbarTitle(getString(R.string.feedback_title));

        usernameInput = findViewById(R.id.username_input);
        passwordInput = findViewById(R.id.password_input);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            submit();
        }
        // The super call still runs after submit, so other items fall through to BaseActivity
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }
}
