package com.dormevo.melnobex;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevo.melnobex.bean.ShiftSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.MonthViewPager;
import app.melnobex.ui.ScheduleFragment;
import app.shift.ui.BaseDrawerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends' shared schedules (issue 15, job 2): B's synced shifts in A's month pager; the schedule shared as a photo. */
@RunWith(RobolectricTestRunner.class)
public class FriendScheduleTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void friendsShiftsShowInTheMonthPagerAndShareAsPhoto() {
        FreshInstall.signIn("schedule.a@gmail.com");
        FriendsTest.newInstall(app);
        // B puts "Late" on the 3rd and the 10th and sends it up by a sync from the drawer
        BaseDrawerActivity b = (BaseDrawerActivity) FreshInstall.signIn("schedule.b@gmail.com");
        subscribe();
        ShiftSetting late = StatisticTest.shiftType(b, "Late", "14:00", "22:00", 0f);
        StatisticTest.put(b, late, StatisticTest.month(0, 3), 0, 0, 0f);
        StatisticTest.put(b, late, StatisticTest.month(0, 10), 0, 0, 0f);
        b.signInRow.performClick();
        assertEquals("1", runSync("schedule.b@gmail.com", 3));
        FriendsTest.invite(FriendsTest.friends(b), "schedule.a@gmail.com");

        // A approves and opens the friends' schedule: its sync (type 4) ends, the month's pages show
        FriendsTest.newInstall(app);
        Activity a = FreshInstall.signIn("schedule.a@gmail.com");
        subscribe();
        FriendsTest.friends(a).recentList.getChildAt(0).findViewById(R.id.btnAction).performClick();
        Launcher.settle();
        FriendScheduleActivity schedule = (FriendScheduleActivity) Launcher.open(a, R.id.menuFriendSchedule);
        assertEquals("1", runSync("schedule.a@gmail.com", 4));
        ScheduleFragment fragment = (ScheduleFragment) schedule.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        MonthViewPager pager = (MonthViewPager) fragment.scheduleContainer.getChildAt(0);
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), pager.getAdapter().getCount());
        assertEquals(List.of("schedule.b", "Late"), texts(pager, 3));
        assertEquals(List.of("schedule.b"), texts(pager, 4));
        assertEquals(List.of("schedule.b", "Late"), texts(pager, 10));

        // the schedule as a photo: <start>_schedule.jpg in the cache, sent through the chooser
        CalendarTest.menu(schedule, R.id.menuSharePhoto);
        File photo = new File(schedule.getCacheDir(), StatisticTest.month(0, 1).replace("-", "") + "_schedule.jpg");
        assertTrue(photo.length() > 0);
        Intent send = shadowOf(schedule).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(photo.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + schedule.getPackageName()));

        // the next month: its own days, without this month's shifts
        CalendarTest.menu(schedule, R.id.menu_next);
        pager = (MonthViewPager) fragment.scheduleContainer.getChildAt(0);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), pager.getAdapter().getCount());
        assertEquals(List.of(), texts(pager, 3));
    }

    private static void subscribe() {
        FinanceApp.purchaseOrders.put("com.dormevo.melnobex.standard.monthly", "order");
        ContentResolver.setMasterSyncAutomatically(true);
    }

    /**
     * Runs the app's sync adapter as the system does for the account's last sync request, which
     * must be of the given type; gives the status the sync broadcast.
     */
    private static String runSync(String email, int syncType) {
        Account account = new Account(email, SyncTest.AUTHORITY + ".account");
        assertEquals(syncType, ShadowContentResolver.getStatus(account, SyncTest.AUTHORITY).syncExtras.getInt("syncType"));
        return SyncTest.runAdapter(email);
    }

    /** The texts of the day's page under its date header: each friend's name and that day's shift names. */
    private static List<String> texts(MonthViewPager pager, int day) {
        List<String> out = new ArrayList<>();
        List<View> views = new ArrayList<>();
        views.add((View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), day - 1));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return out.subList(1, out.size());
    }
}
