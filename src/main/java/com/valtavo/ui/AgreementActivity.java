package com.valtavo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.settings.AppSettings;
import app.R;

public class AgreementActivity extends BaseActivity {
    protected TextView agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        if (AppSettings.isAgreed()) {
            launchMainAndFinish();
        } else {
            agreeButton = findViewById(R.id.agree_button);
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSettings.setAgreementTime(System.currentTimeMillis() / 1000);
                    AppSettings.setAgreed(true);
                    launchMainAndFinish();
                }
            });
        }
    }

    private void launchMainAndFinish() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
