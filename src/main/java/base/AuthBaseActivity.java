package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

/**
 * Base of the sign-in screen. It sets its own layout after super.onCreate.
 */
public abstract class AuthBaseActivity extends AppCompatActivity {
    /**
     * Applies the app language of the settings (prefLang) to the screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.setAppLocale(newBase));
    }
}
