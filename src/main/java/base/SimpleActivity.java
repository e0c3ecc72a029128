package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

/**
 * Base of screens without a toolbar or drawer, such as the splash screen.
 */
public abstract class SimpleActivity extends AppCompatActivity {
    /**
     * Applies the app language of the settings (prefLang) to the screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.setAppLocale(newBase));
    }
}
