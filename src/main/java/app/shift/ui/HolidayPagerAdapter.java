package app.shift.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.melnobex.ui.HolidayListFragment;

/**
 * One HolidayListFragment per year. Page 1000 is the current year, so the pager can move a
 * thousand years either way; each page gets its position as "page_position".
 */
public final class HolidayPagerAdapter extends FragmentStatePagerAdapter {

    public HolidayPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return 2000;
    }

    @Override
    public final Fragment getItem(int position) {
        HolidayListFragment fragment = new HolidayListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
