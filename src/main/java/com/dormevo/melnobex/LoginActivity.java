/*
 * Runs Google sign-in and turns the result into a Firebase Auth session. onCreate builds the
 * screen, wires a BillingResponseHandler to the progress bar and the two status texts, and ends
 * any previous Google session. A click on the sign-in button opens the Google sign-in screen with
 * request code 9001. onActivityResult turns the returned account's ID token into a Firebase
 * credential and hands completion to a MultiTask. The sign-out and disconnect branches of onClick
 * sign out of Firebase first and then of Google.
 */
package com.dormevo.melnobex;

import app.common.AppHelper;

import app.billing.BillingResponseHandler;

import app.data.db.DatabaseManager;

import app.holiday.MultiTask;

import app.locale.finance.AnalyticsLogger;

import app.shift.ui.LoginCompleteListener;

import base.AuthBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import app.format.FormatUtils;

public class LoginActivity extends AuthBaseActivity implements View.OnClickListener {

    public FirebaseAuth auth;
    public GoogleSignInClient googleSignInClient;

    public LinearProgressIndicator progressIndicator;
    public TextView statusText;
    public TextView errorText;
    public SignInButton signInButton;
    public BillingResponseHandler progressHelper;

    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult;
     * results with any other code are ignored here.
     */
    private static final int defaultCode = 9001;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_login);

        DatabaseManager databaseManager = DatabaseManager.getInstance();
        databaseManager.openDatabase();
        databaseManager.closeDatabase();

        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(this);
        // The sign-in button draws its label with child views; every TextView child gets 20 px of
        // right padding and no other padding.
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setPadding(0, 0, 20, 0);
            }
        }

        TextView appName = findViewById(R.id.title);
        appName.setText(getString(R.string.app_name) + " v6.11.13");

        progressIndicator = findViewById(R.id.progress_bar);
        // Sets the bar's full scale to four; it stays hidden until a sign-in click makes it
        // visible.
        progressIndicator.setMax(4);
        progressIndicator.setVisibility(View.INVISIBLE);
        statusText = findViewById(R.id.login_sign_in_status);
        statusText.setVisibility(View.INVISIBLE);
        errorText = findViewById(R.id.tv_error);
        errorText.setVisibility(View.INVISIBLE);
        // The handler gets the same three views this activity uses, so updates from it and from
        // this class land on one set of widgets.
        BillingResponseHandler handler = new BillingResponseHandler();
        handler.progressIndicator = progressIndicator;
        handler.statusText = statusText;
        handler.errorText = errorText;
        this.progressHelper = handler;

        // requestIdToken asks Google to return an ID token with the account, which
        // onActivityResult passes to GoogleAuthProvider; requestEmail adds the email address.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        auth = FirebaseAuth.getInstance();
        // When Google still remembers an account, both sessions are ended and access is revoked,
        // so each visit to this screen starts signed out and the user picks an account again.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            auth.signOut();
            googleSignInClient.signOut();
            googleSignInClient.revokeAccess();
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sign_in_button) {
            // With no network the sign-in screen is not started and only a long toast is shown.
            if (FormatUtils.isNetworkAvailable(this)) {
                progressIndicator.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.INVISIBLE);
                progressHelper.postOnMainThread(1);
                AnalyticsLogger.logLogin("beforeLogin", "click");
                // The result comes back in onActivityResult under defaultCode.
                startActivityForResult(googleSignInClient.getSignInIntent(), defaultCode);
            } else {
                Toast.makeText(this, R.string.noInternetMsg, Toast.LENGTH_LONG).show();
            }
        } else if (viewId == R.id.sign_out_button) {
            auth.signOut();
            // FirebaseAuth.signOut is a plain call, while the Google sign-out is a task whose
            // completion goes to LoginCompleteListener; the listener gets 0 here and 1 for the
            // revoke branch below.
            googleSignInClient.signOut().addOnCompleteListener(this, new LoginCompleteListener(this, 0));
        } else if (viewId == R.id.disconnect_button) {
            auth.signOut();
            googleSignInClient.revokeAccess().addOnCompleteListener(this, new LoginCompleteListener(this, 1));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == defaultCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in failed or was cancelled, which
                // sends control to the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                account.getId();
                // The second argument is the access token, left null so only the ID token is used.
                AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // The listener is bound to this activity, so it is removed if the activity stops
                // before the Firebase task completes.
                auth.signInWithCredential(authCredential).addOnCompleteListener(this, new MultiTask(this, account, 9, false));
            } catch (ApiException e) {
                AppHelper.reportError(e);
                // Failure path: shows the button again, puts the bar back in determinate mode at
                // zero and shows the error text, after reporting the exception through AppHelper.
                signInButton.setVisibility(View.VISIBLE);
                progressIndicator.setIndeterminate(false);
                progressIndicator.setProgress(0);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.error_signing_in);
            }
        }
    }

    // Back navigation is disabled on the login screen.
    @Override
    public final void onBackPressed() {
    }
}
