/*
 * Hosts a StatisticFragment in a drawer screen, marks the statistic drawer item as checked and
 * passes the launching intent's extras to the fragment as its arguments.
 */
package com.dormevo.melnobex;

import app.shift.ui.BaseDrawerActivity;

import app.melnobex.ui.StatisticFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Statistic activity class. */
public class StatisticActivity extends BaseDrawerActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupScreen(R.layout.activity_single, savedInstanceState);
        setTitle(R.string.homeStatistics);
        navigationView.setCheckedItem(R.id.menuStatistic);

        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            StatisticFragment fragment = new StatisticFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.flContainer, fragment);
            transaction.commit();
        }
    }

}
