package app.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.net.AppPreferences;

import base.SimpleActivity;

import com.dormevo.melnobex.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Base of the screens with a toolbar. A subclass calls setupLayout (also named setupScreen and
 * setContentView(int, Bundle)) from onCreate instead of super.onCreate: it creates the activity,
 * shows the layout and makes its toolbar the action bar with up navigation.
 */
public abstract class BaseActivity extends SimpleActivity {

    public AppPreferences preferences;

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
