/*
 * Shows a month calendar of shift entries for two schedules, with holiday markers, a line for the
 * next alarm and an edit mode for assigning shift types to days. The lifecycle order matters.
 * onAttach keeps the MainActivity, onCreate builds the DAOs, onCreateView binds the views,
 * onActivityCreated builds the weekday header and the CalendarView, and onResume loads the shift
 * types and refreshes the cells. The CalendarView reports back through this fragment as its
 * CalendarListener: bindDayCell and styleDayCell read the shared scheduleMode to decide which
 * schedule's entries appear. The options menu switches edit mode on and off, opens the repeat
 * screen, or renders the calendar and legend into an image to share.
 */
package app.melnobex.ui;

import androidx.core.view.ViewCompat;
// Only the inlined ViewCompat leftover below used this invented name.
/*
import viewsupport.ViewTagHolder;
*/

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppHelper;
import app.calendar.CalendarListener;
import app.calendar.CalendarView;
import app.calendar.DayAdapter;
import app.calendar.DayViewHolder;
import app.data.db.DatabaseAccessor;
import app.shift.ui.MultiTypeAdapter;
import app.mimeza.HolidayDao;
import app.mimeza.ShiftCalendarQueryTask;
import app.mimeza.ShiftDao;
import app.mimeza.ShiftSettingDao;
import app.util.AppUtils;
import app.util.DateUtils;
import com.dormevo.melnobex.MainActivity;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftDayActivity;
import com.dormevo.melnobex.ShiftRepeatActivity;
import com.dormevo.melnobex.bean.ShiftCalendar;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.sync.bean.HolidayMasterSync;
import com.dormevo.ui.util.ColorUtils;
import tasks.DelayedRunnable;
import insets.WindowInsetsListener;
import app.format.FormatUtils;
import app.base.BaseActivity;
import tooltip.Tooltip;
import tooltip.TooltipBuilder;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the CalendarView's listener for day cells, as the click handler for the previous and
 * next month arrows, and as the listener for the radio group that picks the schedule in edit mode.
 */
public class CalendarFragment extends ReportBaseFragment implements CalendarListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onAttach. The cast there fails unless the host is a MainActivity.
     */
    public MainActivity activity;
    /**
     * Holds the shift entries per date. bindDayCell, styleDayCell and showAlarmText all run their
     * queries through it.
     */
    public ShiftDao scheduleStore;
    /**
     * Used only to look up the holiday master for a year. holidayStore, built with a different
     * constructor argument, is used for the per-date holiday details.
     */
    public HolidayDao syncStore;
    public ShiftSettingDao settingStore;
    public HolidayDao holidayStore;
    public CalendarView calendarView;
    public RecyclerView listView;
    public TextView alarmText, dateText, holidayNameText, shift1Text, shift2Text;
    public ImageView nextButton, prevButton, shift1Icon, shift2Icon;
    /**
     * A "yyyy-MM-dd" string. It starts as today in onActivityCreated and is overwritten on every
     * bindDayCell; it names the shared image file and is saved in the instance state.
     */
    public String chosenDate;
    /**
     * Stays null when no holiday country is set, and every holiday detail lookup is skipped while
     * it is null.
     */
    public HolidayMasterSync holidaySync;
    /**
     * A raw list of ShiftSetting, reloaded on every onResume. Shift entries are matched to it by
     * uid, so an entry whose type is gone from it shows no badge.
     */
    public List shiftSettings;
    /**
     * When reminderEnabled is true, leaving edit mode schedules the reminder again and reloads the
     * alarm line. darkTheme picks the tint variant of each shift colour.
     */
    public boolean reminderEnabled, darkTheme;
    /**
     * Any of these that is showing is dismissed before showTooltips builds a new one.
     */
    public Tooltip menuTooltip, switchTooltip, addTooltip;
    public View tooltipAnchor;
    // -1 shows both schedules, 0 or 1 only the schedule with that id
    public int scheduleMode = -1;
    public LinearLayout modePanel, contentLayout, alarmLayout, holidayLayout, shift1Layout, shift2Layout, calendarContainer, weekdayHeader;
    public RadioGroup viewModeGroup;
    /**
     * These stay null until onCreateOptionsMenu looks them up, and showTooltips and bindDayCell
     * read their visibility.
     */
    public MenuItem editItem, doneItem, addItem, repeatItem;

    @Override
    public final void onAttach(Activity ctx) {
        super.onAttach(ctx);
        activity = (MainActivity) ctx;
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs need the activity, which onAttach has already stored, because the fragment is
        // attached before onCreate.
        scheduleStore = new ShiftDao(activity, 1);
        settingStore = new ShiftSettingDao(activity, 1);
        holidayStore = new HolidayDao(activity, 0);
        syncStore = new HolidayDao(activity, 1);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The items are kept in fields so the edit and done handlers can swap which ones are
        // visible.
        addItem = menu.findItem(R.id.action_add);
        repeatItem = menu.findItem(R.id.action_repeat);
        doneItem = menu.findItem(R.id.action_done);
        editItem = menu.findItem(R.id.action_edit);
        super.onCreateOptionsMenu(menu, menuInflater);
        Handler handler = new Handler();
        // Runs a DelayedRunnable for this fragment once, one second after the menu is created.
        handler.postDelayed(new DelayedRunnable(this, 3), 1000L);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        weekdayHeader = rootView.findViewById(R.id.weekday_header);
        tooltipAnchor = rootView.findViewById(R.id.anchor);
        contentLayout = rootView.findViewById(R.id.content_layout);
        alarmText = rootView.findViewById(R.id.alarm_text);
        alarmLayout = rootView.findViewById(R.id.alarm_layout);
        calendarContainer = rootView.findViewById(R.id.calendar_layout);
        holidayLayout = rootView.findViewById(R.id.holiday_layout);
        // 8 is View.GONE. The holiday line stays hidden until bindDayCell finds a holiday that
        // starts on the chosen date.
        holidayLayout.setVisibility(8);
        shift1Layout = rootView.findViewById(R.id.shift_layout1);
        shift2Layout = rootView.findViewById(R.id.shift_layout2);
        holidayNameText = rootView.findViewById(R.id.holiday_name);
        shift1Text = rootView.findViewById(R.id.shift_name1);
        shift2Text = rootView.findViewById(R.id.shift_name2);
        shift1Icon = rootView.findViewById(R.id.shift_icon1);
        shift2Icon = rootView.findViewById(R.id.shift_icon2);
        nextButton = rootView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        prevButton = rootView.findViewById(R.id.button_previous);
        prevButton.setOnClickListener(this);
        dateText = rootView.findViewById(R.id.date_title);
        viewModeGroup = rootView.findViewById(R.id.radio_mode);
        modePanel = rootView.findViewById(R.id.mode_layout);
        viewModeGroup.setOnCheckedChangeListener(this);
        // The schedule picker is shown only while edit mode is on.
        modePanel.setVisibility(8);
        listView = rootView.findViewById(R.id.listViewDay);
        View mainLayout = rootView.findViewById(R.id.main_layout);
        WindowInsetsListener insetsListener = new WindowInsetsListener(8);
        // Left over from an inlined ViewCompat static init; it needs a non-public library member.
        /*
        WeakHashMap viewMap = ViewTagHolder.viewMap;
        */
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Read before the CalendarView is built, so the first cell tints already use the right
        // theme variant.
        darkTheme = FormatUtils.isDarkTheme(activity);
        String str = AppHelper.getToday();
        chosenDate = str;
        // date title and weekday header
        dateText.setText(FormatUtils.formatDateTitle(activity, str));
        BaseActivity baseActivity = activity;
        int firstDayOfWeek = settingsHelper.getFirstDayOfWeek();
        String[] weekdays = baseActivity.getResources().getStringArray(R.array.day_array);
        // Clearing the header first keeps the labels from doubling if this runs again.
        weekdayHeader.removeAllViews();
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(baseActivity);
        // Rotates the weekday labels so the header starts at firstDayOfWeek. The first loop prints
        // entries from firstDayOfWeek to the end, and the second wraps around to entries 1 up to
        // firstDayOfWeek − 1. Entry 0 is never shown. For example, with firstDayOfWeek 2 and an
        // eight-entry array, the order is 2, 3, 4, 5, 6, 7, then 1.
        for (int i = firstDayOfWeek; i < weekdays.length; i++) {
            View view = layoutInflaterFrom.inflate(R.layout.list_item_day_of_week, weekdayHeader, false);
            TextView textView = view.findViewById(R.id.day_text);
            textView.setText(weekdays[i]);
            weekdayHeader.addView(view);
        }
        for (int i = 1; i < firstDayOfWeek; i++) {
            View view = layoutInflaterFrom.inflate(R.layout.list_item_day_of_week, weekdayHeader, false);
            TextView textView = view.findViewById(R.id.day_text);
            textView.setText(weekdays[i]);
            weekdayHeader.addView(view);
        }
        // The CalendarView exists only from this point on. onResume and onActivityResult
        // dereference calendarView.adapter, so they rely on this having run first.
        calendarView = new CalendarView(activity);
        calendarView.setCalendarListener(this);
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        calendarContainer.addView(calendarView);
        // The shift picker list is hidden outside edit mode.
        listView.setVisibility(8);
        // Passing null makes showAlarmText look up the next alarm itself.
        showAlarmText(null);
        // Loads the holiday master for the current year (Calendar.get(1) is YEAR). refreshDate
        // loads it again when the shown month moves into another year.
        if (!TextUtils.isEmpty(settings.getHolidayCountry())) {
            HolidayDao syncDao = syncStore;
            String accountName = settings.getHolidayCountry();
            String accountKey = AppHelper.getAccountKey(settings.getLanguage());
            holidaySync = syncDao.findHolidayMaster(Calendar.getInstance().get(1), accountName, accountKey);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the repeat screen with changes
        if (requestCode == 1 && resultCode == -1) {
            calendarView.adapter.refresh();
        }
    }

    /**
     * The shift types are read each time the calendar comes to the front, as they may have been
     * added, changed or deleted on another screen: the picker of edit mode and the badges follow.
     */
    @Override
    public final void onResume() {
        super.onResume();
        shiftSettings = settingStore.findAll();
        // Picks the grid columns for the shift picker. With fewer than 7 types there is one column
        // per type plus one; otherwise it is half the count, rounded down, plus one. So 4 types
        // give 5 columns, 10 give 6, and 0 still gives 1, which GridLayoutManager needs.
        int size = shiftSettings.size() < 7 ? shiftSettings.size() : shiftSettings.size() / 2;
        listView.setLayoutManager(new GridLayoutManager(activity, size + 1));
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, shiftSettings);
        listView.setAdapter(adapter);
        // Refreshes the cells so their badges use the newly loaded shift types.
        calendarView.adapter.refresh();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // onActivityCreated resets chosenDate to today without reading this key back.
        outState.putString("chooseDate", chosenDate);
    }

    /**
     * Dismisses any tooltip that is showing; addTooltip is kept when isHoliday is true. If
     * "prefToolTipShowMain" is still true (the default), it then builds at most one new tooltip.
     * The edit tip wins while the edit item is visible. Otherwise the intro tip shows if the
     * picker list is visible and isHoliday is false. Otherwise the done tip shows, but only if
     * none was built before. In edit mode with isHoliday false, the picker is visible, so the
     * intro tip wins over the done tip.
     */
    public final void showTooltips(boolean isHoliday) {
        Tooltip menuTooltip = this.menuTooltip;
        if (menuTooltip != null && menuTooltip.popup.isShowing()) {
            this.menuTooltip.dismiss();
        }
        Tooltip schedule = this.switchTooltip;
        if (schedule != null && schedule.popup.isShowing()) {
            this.switchTooltip.dismiss();
        }
        Tooltip menuTooltip2 = this.addTooltip;
        if (menuTooltip2 != null && menuTooltip2.popup.isShowing() && !isHoliday) {
            this.addTooltip.dismiss();
        }
        // The done handler sets this preference to false before it calls here, so after leaving
        // edit mode the call only dismisses tooltips.
        if (settings.prefs.getBoolean("prefToolTipShowMain", true)) {
            if (editItem.isVisible()) {
                TooltipBuilder tooltipBuilder = new TooltipBuilder(activity.findViewById(R.id.action_edit));
                tooltipBuilder.setMessage(R.string.taskInsertTemp);
                this.menuTooltip = tooltipBuilder.build();
            } else if (listView.getVisibility() == View.VISIBLE && !isHoliday) {
                TooltipBuilder tooltipBuilder2 = new TooltipBuilder(tooltipAnchor);
                tooltipBuilder2.setMessage(R.string.tipMainIntro);
                // 48 is Gravity.TOP.
                tooltipBuilder2.gravity = 48;
                this.switchTooltip = tooltipBuilder2.build();
            } else if (doneItem.isVisible() && addTooltip == null) {
                TooltipBuilder tooltipBuilder3 = new TooltipBuilder(activity.findViewById(R.id.action_done));
                tooltipBuilder3.setMessage(R.string.tipActionDone);
                this.addTooltip = tooltipBuilder3.build();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Steps one month back, wrapping from month 0 (January) to month 11 of the year before. It
        // then selects the 1st of that month, rebuilds the month layout and gives the grid a new
        // DayAdapter so every cell is rebound for the new month. The next arrow delegates all of
        // this to goToNextMonth.
        if (id == R.id.button_previous) {
            CalendarView calendarView = this.calendarView;
            int i = calendarView.month;
            if (i == 0) {
                calendarView.month = 11;
                calendarView.year--;
            } else {
                calendarView.month = i - 1;
            }
            String strFormatDate = AppUtils.formatDate(calendarView.year, calendarView.month, 1);
            calendarView.selectedDate = strFormatDate;
            calendarView.updateMonthLayout();
            DayAdapter dayAdapter = new DayAdapter(calendarView);
            calendarView.adapter = dayAdapter;
            calendarView.recyclerView.setAdapter(dayAdapter);
            CalendarListener listener = calendarView.calendarListener;
            String strFormatDate2 = AppUtils.formatDate(calendarView.year, calendarView.month, 1);
            ((CalendarFragment) listener).refreshDate(strFormatDate2);
            return;
        }
        if (id == R.id.button_next) {
            calendarView.goToNextMonth();
        }
    }

    /**
     * Called after the shown month changes. It sets the title and reloads the holiday master for
     * the year of str, so stepping from December into January picks up the next year's holidays.
     */
    public final void refreshDate(String str) {
        dateText.setText(FormatUtils.formatDateTitle(activity, str));
        if (!TextUtils.isEmpty(settings.getHolidayCountry())) {
            HolidayDao syncDao = syncStore;
            holidaySync = syncDao.findHolidayMaster(AppUtils.getYearOf(str), settings.getHolidayCountry(), AppHelper.getAccountKey(settings.getLanguage()));
        }
        // Both str and chosenDate must be "yyyy-MM-dd". A ParseException is only logged.
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(str));
            // Calendar.MONTH is 0-based, so 1 is added to get 1–12.
            String strFormatMonth = DateUtils.formatMonth(calendar.get(2) + 1);
            String str2 = chosenDate;
            DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(simpleDateFormat2.parse(str2));
            strFormatMonth.equals(DateUtils.formatMonth(calendar2.get(2) + 1));
        } catch (ParseException e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Turns edit mode on. The edit, repeat and share items are hidden and done is shown, the
        // grid gets a fresh adapter, the picker and the schedule radio group appear, and the alarm
        // line is hidden.
        if (itemId == R.id.action_edit) {
            editItem.setVisible(false);
            repeatItem.setVisible(false);
            addItem.setVisible(false);
            doneItem.setVisible(true);
            CalendarView calendarView = this.calendarView;
            DayAdapter dayAdapter = new DayAdapter(calendarView);
            calendarView.adapter = dayAdapter;
            calendarView.recyclerView.setAdapter(dayAdapter);
            modePanel.setVisibility(View.VISIBLE);
            // Edit mode starts on schedule 0, matching radio_shift. Checking it may fire
            // onCheckedChanged, which sets the same mode and refreshes the cells.
            scheduleMode = 0;
            viewModeGroup.check(R.id.radio_shift);
            listView.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(8);
            showTooltips(false);
            return true;
        }
        if (itemId == R.id.action_repeat) {
            ComponentActivity activity = this.activity;
            Intent intent = new Intent();
            intent.setClass(activity, ShiftRepeatActivity.class);
            // Started with request code 1, which onActivityResult checks before refreshing.
            activity.startActivityForResult(intent, 1);
            return true;
        } else if (itemId == R.id.action_add) {
            // render the calendar and the shift legend into one image and share it
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            // Inflates a layout that is never attached, holding a title and a vertical legend of
            // the shift types.
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.fragment_pdf, null);
            RecyclerView recyclerView = inflate.findViewById(R.id.listViewDay);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            recyclerView.setAdapter(new MultiTypeAdapter(this, shiftSettings, 3));
            ((TextView) inflate.findViewById(R.id.share_title)).setText(String.format(this.resources.getString(R.string.sharePubText), this.resources.getString(R.string.app_name).toUpperCase()));
            // A detached view has no size until it is measured and laid out by hand. It is
            // measured without limits, then laid out at the calendar content's width and its own
            // measured height; without this it would draw nothing.
            inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            inflate.layout(0, 0, contentLayout.getMeasuredWidth(), inflate.getMeasuredHeight());
            // The image is as wide as the calendar content and as tall as the content plus the
            // legend. For example, content of 1080×1500 and a legend 600 tall give a 1080×2100
            // bitmap.
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(contentLayout.getWidth(), inflate.getHeight() + contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            Paint paint = new Paint();
            // -1 is opaque white. The fill gives a white background where the views draw none,
            // because a new ARGB bitmap starts fully transparent.
            paint.setColor(-1);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(paint);
            contentLayout.draw(canvas);
            canvas.save();
            // Moves the origin below the calendar so the legend is drawn underneath it.
            canvas.translate(0.0f, contentLayout.getHeight());
            inflate.draw(canvas);
            canvas.save();
            canvas.translate(0.0f, inflate.getHeight());
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            // The file goes in the app's cache directory and is named after chosenDate. Sharing
            // the same date again overwrites the same file.
            String str = this.activity.getCacheDir().getPath() + "/" + FormatUtils.formatFileDate(chosenDate) + "_calendar.jpg";
            try {
                AppHelper.saveBitmap(bitmapCreateBitmap, str);
                String string = getString(R.string.app_name);
                StringBuilder sb = new StringBuilder();
                sb.append(String.format(this.resources.getString(R.string.sharePubText), this.resources.getString(R.string.app_name).toUpperCase()));
                sb.append("\nhttps://play.google.com/store/apps/details?id=com.dormevo.melnobex");
                // FileProvider turns the private cache file into a content URI that the receiving
                // app can read. The authority must match the provider declared for the app.
                Uri uriD = FileProvider.getUriForFile(this.activity, "com.dormevo.melnobex.provider", new File(str));
                AppUtils.shareImage(this.activity, string, sb.toString(), uriD);
                return true;
            } catch (IOException e) {
                AppHelper.logException(e);
                return true;
            }
        } else if (itemId == R.id.action_done) {
            // Leaves edit mode by undoing the edit branch. It also sets scheduleMode back to -1,
            // so cells show both schedules again.
            editItem.setVisible(true);
            repeatItem.setVisible(true);
            addItem.setVisible(true);
            doneItem.setVisible(false);
            CalendarView calendarView2 = this.calendarView;
            DayAdapter dayAdapter2 = new DayAdapter(calendarView2);
            calendarView2.adapter = dayAdapter2;
            calendarView2.recyclerView.setAdapter(dayAdapter2);
            modePanel.setVisibility(8);
            // reset
            scheduleMode = -1;
            listView.setVisibility(8);
            // Turns off the main tooltips for good once the user has finished editing.
            SharedPreferences.Editor edit = settings.prefs.edit();
            edit.putBoolean("prefToolTipShowMain", false);
            edit.apply();
            showTooltips(false);
            // When reminders are on, the reminder is scheduled again and the alarm line is
            // reloaded from the database. Otherwise the alarm line stays hidden.
            if (reminderEnabled) {
                DateUtils.setReminder(activity, false);
                showAlarmText(null);
            } else {
                alarmLayout.setVisibility(8);
            }
            AppHelper.refreshMenu(activity);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Handles a day cell for date str. It makes str the chosen date, restyles the cell, shows that
     * day's holiday name and its shift rows below the calendar, and marks the cell as selected.
     * When isHoliday is true outside edit mode, and the cell shows a badge for a shift it found,
     * it also opens ShiftDayActivity for that day.
     */
    public final void bindDayCell(String str, DayViewHolder dayViewHolder, boolean isHoliday) {
        chosenDate = str;
        styleDayCell(str, dayViewHolder);
        HolidayDetailSync holidayFindHolidayDetail = null;
        holidayLayout.setVisibility(8);
        if (holidaySync != null) {
            HolidayDao holidayDao = this.holidayStore;
            holidayFindHolidayDetail = holidayDao.findHolidayDetail(holidaySync.getUid(), str);
        }
        // Only a holiday whose start date is this day is named, so a lookup that returns a holiday
        // starting on another date hides the line.
        if (holidayFindHolidayDetail != null && holidayFindHolidayDetail.getStartDate().equals(chosenDate)) {
            holidayLayout.setVisibility(View.VISIBLE);
            holidayNameText.setText(holidayFindHolidayDetail.getName());
        }
        if (chosenDate.equals(str)) {
            dayViewHolder.dayBackground.setBackgroundResource(R.drawable.ic_brightness_1_black_blue_24dp);
        }
        ShiftDao scheduleDao = this.scheduleStore;
        // run() executes the query on this thread. With flag 0 the results land in
        // scheduleDao.shiftList, which is read right after; showAlarmText uses flag 1 and reads
        // report instead.
        ShiftCalendarQueryTask queryTask = new ShiftCalendarQueryTask(scheduleDao, str, 0);
        DatabaseAccessor databaseAccessor = scheduleDao.accessor;
        // getClass() only makes a null accessor fail with NullPointerException before the query
        // runs.
        databaseAccessor.getClass();
        queryTask.run();
        ArrayList shiftList = scheduleDao.shiftList;
        ShiftCalendar shiftCalendar1 = null;
        ShiftCalendar shiftCalendar2 = null;
        // Sorts the entries into two slots by schedule id, filtered by scheduleMode. A later entry
        // for the same schedule overwrites an earlier one. For example, entries [schedule 0: A,
        // schedule 1: B] give slot 1 = A and slot 2 = B in mode -1, but only slot 2 = B in mode 1.
        for (int i = 0; i < shiftList.size(); i++) {
            ShiftCalendar shiftCalendar3 = (ShiftCalendar) shiftList.get(i);
            int i2 = this.scheduleMode;
            if (i2 == -1) {
                if (shiftCalendar3.getScheduleId() == 0) {
                    shiftCalendar1 = shiftCalendar3;
                } else if (shiftCalendar3.getScheduleId() == 1) {
                    shiftCalendar2 = shiftCalendar3;
                }
            } else if (i2 == 0) {
                if (shiftCalendar3.getScheduleId() == 0) {
                    shiftCalendar1 = shiftCalendar3;
                }
            } else if (i2 == 1 && shiftCalendar3.getScheduleId() == 1) {
                shiftCalendar2 = shiftCalendar3;
            }
        }
        // Both rows are hidden first, so a row from the previously chosen day does not stay on
        // screen.
        shift1Layout.setVisibility(8);
        shift2Layout.setVisibility(8);
        if (shiftCalendar1 != null) {
            // An entry whose shift type is no longer in shiftSettings shows no row.
            ShiftSetting shiftSettingFindShiftSettingByUid = AppUtils.findShiftSettingByUid(shiftCalendar1.getShiftUid(), shiftSettings);
            if (shiftSettingFindShiftSettingByUid != null) {
                String startTime = shiftSettingFindShiftSettingByUid.getStartTime();
                String endTime = shiftSettingFindShiftSettingByUid.getEndTime();
                // The time range is added only when both start and end are set, giving for example
                // "Night 22:00 - 06:00"; otherwise the name is followed by a trailing space.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    startTime = "";
                } else {
                    startTime = FormatUtils.formatTime(startTime, timeFormat) + " - " + FormatUtils.formatTime(endTime, timeFormat);
                }
                shift1Text.setText(shiftSettingFindShiftSettingByUid.getName() + " " + startTime);
                shift1Layout.setVisibility(View.VISIBLE);
                shift1Icon.setColorFilter(ColorUtils.getTintColor(shiftSettingFindShiftSettingByUid.getColor(), darkTheme));
                // Attaching the resolved type lets ShiftDayActivity receive it inside the Intent
                // extras.
                shiftCalendar1.setShiftSetting(shiftSettingFindShiftSettingByUid);
            }
        }
        if (shiftCalendar2 != null) {
            ShiftSetting shiftSettingFindShiftSettingByUid2 = AppUtils.findShiftSettingByUid(shiftCalendar2.getShiftUid(), shiftSettings);
            if (shiftSettingFindShiftSettingByUid2 != null) {
                String startTime2 = shiftSettingFindShiftSettingByUid2.getStartTime();
                String endTime2 = shiftSettingFindShiftSettingByUid2.getEndTime();
                if (TextUtils.isEmpty(startTime2) || TextUtils.isEmpty(endTime2)) {
                    startTime2 = "";
                } else {
                    startTime2 = FormatUtils.formatTime(startTime2, timeFormat) + " - " + FormatUtils.formatTime(endTime2, timeFormat);
                }
                shift2Text.setText(shiftSettingFindShiftSettingByUid2.getName() + " " + startTime2);
                shift2Layout.setVisibility(View.VISIBLE);
                shift2Icon.setColorFilter(ColorUtils.getTintColor(shiftSettingFindShiftSettingByUid2.getColor(), darkTheme));
                shiftCalendar2.setShiftSetting(shiftSettingFindShiftSettingByUid2);
            }
        }
        if (!isHoliday) {
            return;
        }
        MenuItem menuItem = this.editItem;
        // The edit item is visible only outside edit mode, so tapping a day while editing never
        // opens the day screen.
        if (menuItem == null || !menuItem.isVisible()) {
            return;
        }
        // Opens the day screen only if a slot has both a found entry and a visible badge. A badge
        // is visible (0) only when styleDayCell resolved that entry's type.
        if (dayViewHolder.lunarText.getVisibility() != 0 || shiftCalendar1 == null) {
            if (dayViewHolder.holidayText.getVisibility() != 0 || shiftCalendar2 == null) {
                return;
            }
        }
        Activity activity = this.activity;
        Intent intent = new Intent();
        intent.setClass(activity, ShiftDayActivity.class);
        // Either extra may be null when that schedule has no entry for the day.
        intent.putExtra("shiftCalendar1", shiftCalendar1);
        intent.putExtra("shiftCalendar2", shiftCalendar2);
        activity.startActivity(intent);
    }

    /**
     * With null, it looks up the next alarm from now and hides the line if there is none.
     * Otherwise it shows the alarm time inside the prefDialogAlarmText message with the shift
     * name. The entry must carry its ShiftSetting, or the final format call fails.
     */
    public final void showAlarmText(ShiftCalendar shiftCalendar) {
        if (shiftCalendar == null) {
            ShiftDao shiftDao = scheduleStore;
            // Locale.US keeps the digits of the query string ASCII whatever the device locale is.
            String str = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            ShiftCalendarQueryTask queryTask = new ShiftCalendarQueryTask(shiftDao, str, 1);
            DatabaseAccessor databaseAccessor = shiftDao.accessor;
            databaseAccessor.getClass();
            queryTask.run();
            shiftCalendar = (ShiftCalendar) shiftDao.report;
            if (shiftCalendar == null) {
                alarmLayout.setVisibility(8);
                return;
            }
        }
        alarmLayout.setVisibility(0);
        String str3;
        // An alarm later today shows only the time in timeFormat. An alarm on another day goes
        // through formatMillis together with the zone name.
        if (AppUtils.isSameDay(shiftCalendar.getAlarmTrigger())) {
            long alarmTrigger = shiftCalendar.getAlarmTrigger();
            String str2 = timeFormat;
            str3 = new SimpleDateFormat(str2).format(Long.valueOf(alarmTrigger));
        } else {
            String zoneName = AppUtils.getZoneName(resources, timeZoneId);
            long alarmTrigger = shiftCalendar.getAlarmTrigger();
            str3 = FormatUtils.formatMillis(timeFormat, zoneName, alarmTrigger);
        }
        String text = String.format(getString(R.string.prefDialogAlarmText), str3, shiftCalendar.getShiftSetting().getName());
        alarmText.setText(text);
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // radio_holiday shows schedule 1 and radio_shift shows schedule 0; any other id changes
        // nothing. The refresh re-filters every cell for the new mode.
        if (i == R.id.radio_holiday) {
            scheduleMode = 1;
            calendarView.adapter.refresh();
        } else {
            if (i != R.id.radio_shift) {
                return;
            }
            scheduleMode = 0;
            calendarView.adapter.refresh();
        }
    }

    /**
     * Styles one day cell. It marks a holiday that starts on str with a circle behind the day,
     * then fills the two badges with the short name and colour of each schedule's shift for that
     * day under the current scheduleMode.
     */
    public final void styleDayCell(String str, DayViewHolder dayViewHolder) {
        View view = dayViewHolder.selectionMarker;
        ShiftDao scheduleDao = this.scheduleStore;
        ShiftCalendarQueryTask queryTask = new ShiftCalendarQueryTask(scheduleDao, str, 0);
        DatabaseAccessor databaseAccessor = scheduleDao.accessor;
        databaseAccessor.getClass();
        queryTask.run();
        ArrayList shiftList = scheduleDao.shiftList;
        HolidayDetailSync holidayFindHolidayDetail = null;
        if (holidaySync != null) {
            HolidayDao holidayDao = this.holidayStore;
            holidayFindHolidayDetail = holidayDao.findHolidayDetail(holidaySync.getUid(), str);
            if (holidayFindHolidayDetail != null && holidayFindHolidayDetail.getStartDate().equals(str)) {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.circle_holyday);
            }
        }
        ShiftCalendar shiftCalendar2 = null;
        ShiftCalendar shiftCalendar3 = null;
        // Uses the same slot rules as bindDayCell, so the badges and the detail rows always agree
        // on which entries count.
        for (int i = 0; i < shiftList.size(); i++) {
            ShiftCalendar shiftCalendar4 = (ShiftCalendar) shiftList.get(i);
            int i2 = this.scheduleMode;
            if (i2 == -1) {
                if (shiftCalendar4.getScheduleId() == 0) {
                    shiftCalendar2 = shiftCalendar4;
                } else if (shiftCalendar4.getScheduleId() == 1) {
                    shiftCalendar3 = shiftCalendar4;
                }
            } else if (i2 == 0) {
                if (shiftCalendar4.getScheduleId() == 0) {
                    shiftCalendar2 = shiftCalendar4;
                }
            } else if (i2 == 1 && shiftCalendar4.getScheduleId() == 1) {
                shiftCalendar3 = shiftCalendar4;
            }
        }
        TextView textView = dayViewHolder.lunarText;
        TextView textView2 = dayViewHolder.holidayText;
        // Both badges are hidden first, so a recycled cell does not keep another day's badges.
        textView.setVisibility(8);
        textView2.setVisibility(8);
        if (shiftCalendar2 != null) {
            ShiftSetting shiftSettingFindShiftSettingByUid = AppUtils.findShiftSettingByUid(shiftCalendar2.getShiftUid(), shiftSettings);
            if (shiftSettingFindShiftSettingByUid != null) {
                textView.setBackgroundColor(ColorUtils.getTintColor(shiftSettingFindShiftSettingByUid.getColor(), darkTheme));
                textView.setTextColor(ColorUtils.getTextColor(activity));
                textView.setText(shiftSettingFindShiftSettingByUid.getShortName());
                textView.setVisibility(View.VISIBLE);
            }
        }
        if (shiftCalendar3 != null) {
            ShiftSetting shiftSettingFindShiftSettingByUid2 = AppUtils.findShiftSettingByUid(shiftCalendar3.getShiftUid(), shiftSettings);
            if (shiftSettingFindShiftSettingByUid2 != null) {
                textView2.setBackgroundColor(ColorUtils.getTintColor(shiftSettingFindShiftSettingByUid2.getColor(), darkTheme));
                textView2.setTextColor(ColorUtils.getTextColor(activity));
                textView2.setText(shiftSettingFindShiftSettingByUid2.getShortName());
                textView2.setVisibility(View.VISIBLE);
            }
        }
    }
}
