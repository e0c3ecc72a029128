/*
 * Shows the shift pattern screen: onCreate places a ShiftSummaryFragment in the frame layout, with
 * the launching intent's extras as its arguments, and the add menu item opens
 * ShiftPatternAddActivity for a new pattern.
 */
package com.dormevo.melnobex;

import app.melnobex.ui.ShiftSummaryFragment;

import app.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ShiftPatternActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_frame, savedInstanceState);
        setTitle(R.string.titleShiftPattern);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new ShiftSummaryFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(R.id.frameContent, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add, menu);
        // Returning true lets the inflated add item show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.itemAdd) {
            Intent intent = new Intent();
            intent.setClass(this, ShiftPatternAddActivity.class);
            // A null bean makes ShiftPatternAddActivity start an empty pattern instead of editing
            // one.
            intent.putExtra("bean", (Parcelable) null);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
