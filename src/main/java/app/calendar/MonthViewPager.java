/*
 * Feeds a ViewPager from a PagerObserver: the nested PageAdapter forwards each of the pager's
 * requests (page count, making, removing and matching a page) to the observer, so the observer
 * alone decides the pages.
 */
package app.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.calendar.adapter.PagerObserver;

/**
 * Swipes through the days of a month's shared schedule, one page per day, with the pages that a
 * PagerObserver makes.
 */
public final class MonthViewPager extends ViewPager {

    public MonthViewPager(Context context) {
        super(context);
    }

    /**
     * Overloads ViewPager.setAdapter rather than overriding it; each call wraps pages in a new
     * PageAdapter.
     */
    public final void setAdapter(PagerObserver pages) {
        super.setAdapter(new PageAdapter(pages));
    }

    /**
     * Hands the pager's requests to the PagerObserver.
     */
    public static final class PageAdapter extends PagerAdapter {

        public final PagerObserver pages;

        public PageAdapter(PagerObserver pages) {
            this.pages = pages;
        }

        @Override
        public final int getCount() {
            return pages.getCount();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return pages.instantiateItem(container, position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            pages.destroyItem(container, position, object);
        }

        /**
         * ViewPager uses this to tie a child view to the object instantiateItem returned, so the
         * observer must match the two.
         */
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return pages.isViewFromObject(view, object);
        }
    }
}
