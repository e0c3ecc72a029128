package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.net.AppPreferences;
import app.util.AppUtils;

import com.dormevo.melnobex.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Base of every screen. A subclass calls setupLayout (also named setupScreen and
 * setContentView(int, Bundle)) from onCreate instead of super.onCreate: it creates the activity,
 * shows the layout and makes its toolbar the action bar with up navigation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public AppPreferences preferences;

    /**
     * Applies the app language of the settings (prefLang) to the screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.setAppLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
    }

    /**
     * Runs AppCompatActivity.onCreate, shows the layout resId and, when the layout has a toolbar, sets it as the
     * action bar.
     */
    public void setupLayout(int resId, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        setContentView(resId);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setToolbar(toolbar);
        }
    }

    public void setupScreen(int resId, Bundle savedInstanceState) {
        setupLayout(resId, savedInstanceState);
    }

    public void setContentView(int resId, Bundle savedInstanceState) {
        setupLayout(resId, savedInstanceState);
    }

    /**
     * Makes the toolbar the action bar, with the up arrow shown.
     */
    public void setToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // up navigation goes back
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
