/*
 * Background job for both the friends screen and the monthly schedule, chosen by mode: 0 treats
 * owner as a FriendsFragment, and any other mode treats it as a ScheduleFragment. fetchData
 * records whether the device is online, sends the request through the owner's service and keeps
 * the ApiResponse, marking success only for status "1". showResult reads those fields to show a
 * no-network toast, build the lists or pager, or open a sync-error dialog, so fetchData must
 * finish first. Cipher-suite and TLS setters reuse succeeded as their guard.
 */
package app.melnobex.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.calendar.MonthViewPager;
import app.common.AppHelper;
import app.dialog.MessageDialog;
import app.format.FormatUtils;
import com.google.gson.Gson;
import presenter.ShiftRepeatPresenter;
import app.shift.ui.MultiTypeAdapter;
import app.task.Task;
import app.util.DateUtils;

import com.dormevo.product.bean.ApiResponse;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.bean.ShiftSchedule;
import com.dormevo.melnobex.service.DownloadApiTask;
import com.dormevo.melnobex.service.FetchApiTask;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ScheduleLoader implements Task {

    /**
     * The fragment constructor passes mode through, and the boolean constructor sets 2, which both
     * switches treat like any non-zero mode.
     */
    public final int mode;
    /**
     * Cast to a fragment by fetchData and showResult; setTlsVersions replaces it with a String
     * array.
     */
    public Object owner;
    /**
     * True only after a response with status "1". It stays false when offline, on an IOException
     * or on any other status, and it also gates the cipher and TLS setters.
     */
    public boolean succeeded;

    /**
     * Kept by fetchData so showResult can tell a missing network apart from a failed request.
     */
    public boolean online;
    public Object response;


    @Override
    public void fetchData() {
        switch (mode) {
            case 0:
                FriendsFragment friendsFragment = (FriendsFragment) owner;
                // When offline, no request is sent at all, and showResult shows a toast rather
                // than the error dialog.
                boolean isOnline = FormatUtils.isOnline();
                this.online = isOnline;
                if (isOnline) {
                    // If the system is online, proceed to fetch the friend lists via API using the service instance.
                    try {
                        ShiftRepeatPresenter presenter = friendsFragment.service;
                        // getClass throws NullPointerException if the fragment's service is still
                        // null, as it is until onActivityCreated runs; that exception is not
                        // caught here.
                        presenter.getClass();
                        Gson helper = new Gson();
                        ApiResponse apiResponse = presenter.request(2, 500L,
                                new DownloadApiTask(helper, 0));
                        this.response = apiResponse;
                        // Putting the literal first makes a null status count as failure instead
                        // of throwing. The response is kept even on failure.
                        if ("1".equals(apiResponse.getStatus())) {
                            this.succeeded = true;
                        }
                    } catch (IOException ioException) {
                        AppHelper.logError(ioException);
                    }
                }
                return;
            default:
                ScheduleFragment scheduleFragment = (ScheduleFragment) owner;

                String currentMonth = scheduleFragment.currentMonth;

                // Determine the first and last day of the current month to use as date range boundaries.
                String[] dateRange = new String[2];
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    // currentMonth must be in "yyyy-MM-dd" form. Any day of the month works,
                    // because only its year and month are used.
                    calendar.setTime(formatter.parse(currentMonth));
                    // + 1 for correct ISO format month
                    String month = DateUtils.twoDigits(calendar.get(Calendar.MONTH) + 1);
                    dateRange[0] = calendar.get(Calendar.YEAR) + "-" + month + "-" + "01";
                    // The last day comes from getActualMaximum, so a 30-day month runs from day 01
                    // to day 30 and a leap-year February ends on 29. That day is always 28 or
                    // more, so it needs no padding, while +1 above turns the zero-based Calendar
                    // month into 1–12.
                    dateRange[1] = calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                } catch (Exception exception) {
                    // On a parse failure the error is logged and both bounds are written to the
                    // fragment as null.
                    AppHelper.logError(exception);
                }
                scheduleFragment.startDate = dateRange[0];
                scheduleFragment.endDate = dateRange[1];

               boolean isOnline2 = FormatUtils.isOnline();
                this.online = isOnline2;
                if (isOnline2) {
                    // If network is available, fetch shift data via API using the current start and end dates.
                    try {
                        ShiftRepeatPresenter presenter = scheduleFragment.service;
                        String s1 = scheduleFragment.startDate;
                        String s2 = scheduleFragment.endDate;
                        presenter.getClass();
                        Gson helper = new Gson();
                        HashMap<String, String> requestParams = new HashMap<>();
                        requestParams.put("startDate", s1);
                        requestParams.put("endDate", s2);
                        // The body is a JSON object with startDate and endDate keys. A HashMap
                        // keeps no insertion order, so the key order in this string is not fixed.
                        String jsonParams = helper.toJson(requestParams);
                        ApiResponse apiResponse = presenter.request(2,
                                500L,
                                new FetchApiTask(jsonParams, helper, 1));
                        this.response = apiResponse;
                        if ("1".equals(apiResponse.getStatus())) {
                            this.succeeded = true;
                        }
                    } catch (IOException ioException) {
                        AppHelper.logError(ioException);
                    }
                }
                return;
        }
    }

    @Override
    public void showResult() {
        switch (mode) {
            case 0:
                FriendsFragment friendsFragment = (FriendsFragment) owner;
                // The online flag is checked before succeeded, so an offline run always gets the
                // toast and never the dialog.
                if (!this.online) {
                    Toast.makeText(friendsFragment.activity, R.string.no_network_sync_again, 1).show();
                } else if (this.succeeded) {
                    // The data must be a list of at least three lists, in the order recent,
                    // pending and blocked; fewer entries make get throw.
                    List list = (List) ((ApiResponse) this.response).getData();
                    // Create a divider for RecyclerView items
                    DividerItemDecoration itemDivider = new DividerItemDecoration(friendsFragment.activity, DividerItemDecoration.VERTICAL);

                    List recentFriends = (List) list.get(0);
                    // An empty list hides its whole section with 8 (View.GONE). A non-empty list
                    // sets the section back to 0 (View.VISIBLE), since an earlier reload may have
                    // hidden it.
                    if (recentFriends.isEmpty()) {
                        // Hide the "Recent Friends" section if no friends exist
                        friendsFragment.rootView.findViewById(R.id.llRecentFriends).setVisibility(8);
                    } else {
                        // Show the "Recent Friends" section and populate it
                        friendsFragment.rootView.findViewById(R.id.llRecentFriends).setVisibility(0);
                        // Recent friends use MultiTypeAdapter with 1. Pending and blocked use
                        // FriendAdapter with location 0 and 1, which differ only in whether the
                        // status view is hidden.
                        MultiTypeAdapter adapter1 = new MultiTypeAdapter(friendsFragment, recentFriends, 1);
                        friendsFragment.recentList.setLayoutManager(new LinearLayoutManager(friendsFragment.activity));
                        // Add divider
                        friendsFragment.recentList.addItemDecoration(itemDivider);
                        friendsFragment.recentList.setAdapter(adapter1);
                    }

                    List pendingFriends = (List) list.get(1);
                    if (pendingFriends.isEmpty()) {
                        // Hide the "Pending Friends" section if no friends exist
                        friendsFragment.rootView.findViewById(R.id.llPendingFriends).setVisibility(8);
                    } else {
                        // Show the "Pending Friends" section and populate it
                        friendsFragment.rootView.findViewById(R.id.llPendingFriends).setVisibility(0);
                        FriendAdapter pendingAdapter = new FriendAdapter(pendingFriends, 0);
                        friendsFragment.pendingList.setLayoutManager(new LinearLayoutManager(friendsFragment.activity));
                        // Add divider
                        friendsFragment.pendingList.addItemDecoration(itemDivider);
                        friendsFragment.pendingList.setAdapter(pendingAdapter);
                    }

                    List blockedFriends = (List) list.get(2);
                    if (blockedFriends.isEmpty()) {
                        // Hide the "Blocked Friends" section if no blocked friends exist
                        friendsFragment.rootView.findViewById(R.id.llBlockedFriends).setVisibility(8);
                    } else {
                        // Show the "Blocked Friends" section and populate it
                        friendsFragment.rootView.findViewById(R.id.llBlockedFriends).setVisibility(0);
                        FriendAdapter blockedAdapter = new FriendAdapter(blockedFriends, 1);
                        friendsFragment.blockedList.setLayoutManager(new LinearLayoutManager(friendsFragment.activity));
                        // Add divider
                        friendsFragment.blockedList.addItemDecoration(itemDivider);
                        friendsFragment.blockedList.setAdapter(blockedAdapter);
                    }
                } else {
                    MessageDialog errorDialog = new MessageDialog(friendsFragment.activity, 0);
                    errorDialog.setTitle(R.string.syncError);
                    errorDialog.show();
                }
                return;
            default:
                ScheduleFragment scheduleFragment = (ScheduleFragment) owner;
                if (!this.online) {
                    Toast.makeText(scheduleFragment.activity, R.string.no_network_sync_again, 1).show();
                } else if (this.succeeded) {
                    // The data must be a flat list of ShiftSchedule items. All three account
                    // structures are rebuilt from scratch, so nothing from an earlier month
                    // remains.
                    ArrayList data = (ArrayList) ((ApiResponse) this.response).getData();
                    // Initialize lists to store account names and emails
                    scheduleFragment.accountNames = new ArrayList<>();
                    scheduleFragment.accountEmails = new ArrayList<>();
                    // Initialize nested maps to organize shifts by account and date
                    scheduleFragment.shiftsByAccount = new HashMap<>();
                    Iterator it = data.iterator();
                    while (it.hasNext()) {
                        ShiftSchedule shiftSchedule = (ShiftSchedule) it.next();
                        // Get the email of the account associated with this shift schedule
                        String email = shiftSchedule.getAccountEmail();
                        String str2 = shiftSchedule.getShiftDate();
                        HashMap hashMap2 = (HashMap) scheduleFragment.shiftsByAccount.get(email);
                        // A new email adds its name and email at the same index in the two lists,
                        // in first-seen order, and MonthPagerAdapter relies on that pairing. For
                        // example, shifts for A, B, A give names [A, B] and one map entry each.
                        if (hashMap2 == null) {
                            hashMap2 = new HashMap();
                            scheduleFragment.shiftsByAccount.put(email, hashMap2);
                            // Add the account name and email to their respective lists
                            scheduleFragment.accountNames.add(shiftSchedule.getAccountName());
                            scheduleFragment.accountEmails.add(email);
                        }
                        // A page later finds its shifts by looking up its own date string, so only
                        // shifts whose date matches that string exactly appear on it.
                        ArrayList arrayList = (ArrayList) hashMap2.get(str2);
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                            hashMap2.put(str2, arrayList);
                        }
                        // Add the shift schedule item to the list
                        arrayList.add(shiftSchedule);
                    }
                    // Every successful load clears the container and builds a new pager and
                    // adapter, so the adapter reads the dates and maps just set.
                    scheduleFragment.scheduleContainer.removeAllViews();
                    MonthViewPager monthViewPager = new MonthViewPager(scheduleFragment.activity);
                    monthViewPager.setAdapter(new MonthPagerAdapter(scheduleFragment, scheduleFragment.activity));
                    scheduleFragment.scheduleContainer.addView(monthViewPager);
                } else {
                    MessageDialog errorDialog = new MessageDialog(scheduleFragment.activity, 0);
                    errorDialog.setTitle(R.string.syncError);
                    errorDialog.show();
                }
                return;
        }
    }

    /**
     * Leaves owner null; the cipher and TLS setters work on such an instance only when succeeded
     * is true.
     */
    public ScheduleLoader(boolean succeeded) {
        this.mode = 2;
        this.succeeded = succeeded;
    }

    public ScheduleLoader(ReportBaseFragment reportBaseFragment, int i) {
        this.mode = i;
        this.owner = reportBaseFragment;
        this.succeeded = false;
    }

    /**
     * Sets only the mode; succeeded stays false, so the cipher and TLS setters throw
     * IllegalStateException.
     */
    public ScheduleLoader(int mode) {
        this.mode = mode;
    }

    /**
     * Maps each suite to its Java name and hands the names to setCipherSuites, which repeats the
     * state check and rejects an empty array.
     */
    public void cipherSuites(okhttp3.CipherSuite... cipherSuites) {
        if (!succeeded) throw new IllegalStateException("no cipher suites for cleartext connections");
        String[] names1 = new String[cipherSuites.length];
        for (int i1 = 0; i1 < cipherSuites.length; i1++) {
            // Get the name of each cipher suite
            names1[i1] = cipherSuites[i1].javaName();
        }
        setCipherSuites(names1);
    }

    public void setCipherSuites(String... cipherSuites) {
        if (!succeeded) throw new IllegalStateException("no cipher suites for cleartext connections");
        if (cipherSuites.length == 0) throw new IllegalArgumentException("At least one cipher suite is required");
        // The copied array is stored in response and replaces any ApiResponse held there.
        response = cipherSuites.clone();
    }

    /**
     * Works like cipherSuites: each version becomes its Java name, then setTlsVersions checks and
     * stores the names.
     */
    public void tlsVersions(okhttp3.TlsVersion... tlsVersions) {
        if (!succeeded) {
            throw new IllegalStateException("no TLS versions for cleartext connections");
        }
        String[] versionNames = new String[tlsVersions.length];
        int i = 0;
        while (i < tlsVersions.length) {
            // Get the name of each TLS version
            versionNames[i] = tlsVersions[i].javaName();
            i++;
        }
        setTlsVersions(versionNames);

    }

    public void setTlsVersions(String... tlsVersions) {
        if (!succeeded) {
            throw new IllegalStateException("no TLS versions for cleartext connections");
        } else if (tlsVersions.length == 0) {
            throw new IllegalArgumentException("At least one TLS version is required");
        } else {
            // The copied names replace the fragment held in owner.
            owner = tlsVersions.clone();
        }
    }
}
