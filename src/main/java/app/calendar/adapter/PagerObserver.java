package app.calendar.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a MonthViewPager: how many there are, and how a page's view is made, matched and
 * removed.
 */
public interface PagerObserver {

    int getCount();

    Object instantiateItem(ViewGroup container, int position);

    void destroyItem(ViewGroup container, int position, Object object);

    boolean isViewFromObject(View view, Object object);
}
