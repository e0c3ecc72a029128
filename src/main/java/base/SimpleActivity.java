package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

/**
 * Base of every screen: it applies the app language. Screens without a toolbar or drawer, such as
 * the splash screen, extend it directly.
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
