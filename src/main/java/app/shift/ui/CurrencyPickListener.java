package app.shift.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevo.melnobex.CurrencyActivity;

/**
 * Opens the currency list for a result; the picked currency comes back to the activity's
 * onActivityResult under request code 300.
 */
public final class CurrencyPickListener implements View.OnClickListener {

    public final Activity activity;

    public CurrencyPickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, CurrencyActivity.class);
        activity.startActivityForResult(intent, 300);
    }
}
