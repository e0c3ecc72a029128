// Stand-in screen for Google Sign-In (com.google.android.gms:play-services-auth), which needs
// Google Play services and a Firebase project that nothing here has. Declared in the app's
// manifest; its views are built in code, so it needs no resources of the app.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the e-mail of the account to sign in with. OK with an e-mail stores that account and
 * returns RESULT_OK with the e-mail in {@link #EXTRA_EMAIL}; OK without one, or back, returns
 * RESULT_CANCELED.
 */
public class SignInHubActivity extends Activity {

    static final String EXTRA_EMAIL = "email";

    public EditText emailText;
    public Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in");
        setResult(RESULT_CANCELED);

        emailText = new EditText(this);
        emailText.setHint("E-mail");
        emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(v -> finishWith(emailText.getText().toString().trim()));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(emailText);
        layout.addView(okButton);
        setContentView(layout);
    }

    private void finishWith(String email) {
        if (!email.isEmpty()) {
            GoogleSignIn.prefs(this).edit().putString(GoogleSignIn.KEY_EMAIL, email).apply();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email));
        }
        finish();
    }
}
