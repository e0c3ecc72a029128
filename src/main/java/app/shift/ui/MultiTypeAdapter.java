/*
 * Binds one RecyclerView list per instance, where the integer mode fixed at construction picks the
 * row layout in onCreateViewHolder, the bean type and fields shown in onBindViewHolder, and the
 * class that source is cast to. Modes 2 and 3 read formatting state from a CalendarFragment, modes
 * 4 and 5 from a ShiftSummaryFragment, and mode 0 from a TranslationActivity. Any other value
 * falls to the report summary branch, which is backed by a StatisticFragment. Each mode 5 row
 * hosts a nested mode 4 adapter built from a pattern's comma-separated shift uids, and mode 2 rows
 * pass taps to ShiftItemClickListener.
 */
package app.shift.ui;

import app.melnobex.ui.CalendarFragment;
import app.melnobex.ui.FriendClickListener;
import app.melnobex.ui.FriendViewHolder;
import app.melnobex.ui.NameViewHolder;
import app.melnobex.ui.ShiftItemClickListener;
import app.melnobex.ui.ShiftSummaryFragment;
import app.melnobex.ui.ShiftViewHolder;
import app.melnobex.ui.StatisticFragment;
import app.melnobex.ui.SummaryViewHolder;
import app.melnobex.ui.TitleViewHolder;
import app.melnobex.ui.WeekViewHolder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.base.bean.Translation;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.TranslationActivity;
import com.dormevo.melnobex.bean.Friend;
import com.dormevo.melnobex.bean.Report;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.ColorUtils;

import app.format.FormatUtils;
import app.common.AppHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Adapter shared by several lists; the mode selects the item layout and binding.
 */
final public class MultiTypeAdapter extends Adapter {

    /**
     * Never changes after construction, so every row of one adapter has the same layout and the
     * viewType argument is never consulted.
     */
    public final int mode;
    /**
     * Owner of the list; each mode casts it to a different class, so a source of the wrong class
     * for its mode fails with a ClassCastException on the first create or bind.
     */
    public final Object source;
    /**
     * Row data in position order; its element class depends on the mode, such as Report for the
     * default branch or ShiftSetting for modes 2 to 4.
     */
    public final List items;

    /**
     * Takes a copy of the given list, so inserting the placeholder leaves the caller's list
     * unchanged; three shifts in give four rows, with the placeholder at position 0 and the shifts
     * at 1 to 3.
     */
    public MultiTypeAdapter(CalendarFragment fragment, List items) {
        this.mode = 2;
        this.source = fragment;
        this.items = new ArrayList<>(items);
        // Leading placeholder entry shown before the shifts
        ShiftSetting temp = new ShiftSetting();
        temp.setShortName("X");
        // Bind shows this color as is at position 0, while the real shifts get their color
        // adjusted for the dark theme.
        temp.setColor(fragment.resources.getColor(R.color.st_gray_background));
        ((ArrayList) this.items).add(0, temp);
    }

    /**
     * The mode 5 branch also uses this constructor to build each week row's nested list, which it
     * copies.
     */
    public MultiTypeAdapter(ShiftSummaryFragment fragment, ArrayList items) {
        this.mode = 4;
        this.source = fragment;
        this.items = new ArrayList<>(items);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in
     * getItemCount and bind once the adapter is notified.
     */
    public MultiTypeAdapter(Object source, List items, int mode) {
        this.mode = mode;
        this.source = source;
        this.items = items;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            // Covers every mode value other than 0 to 5.
            default: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_report, viewGroup, false);
                return new SummaryViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_friend_item, viewGroup, false);
                return new FriendViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_calendar, viewGroup, false);
                NameViewHolder holder = new NameViewHolder(view);
                // Attached once per created view rather than on every bind; the listener receives
                // this adapter and the holder, whose position changes as the view is reused.
                view.setOnClickListener(new ShiftItemClickListener(this, holder));
                return holder;
            }
            case 3: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_calendar_popup, viewGroup, false);
                return new ShiftViewHolder(view);
            }
            case 4: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pattern_shift_repeat, viewGroup, false);
                return new TitleViewHolder(view);
            }
            case 5: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_shift_week, viewGroup, false);
                return new WeekViewHolder(this, view);
            }
            case 0: {
                // Inflates from the source itself, so mode 0 requires source to be a
                // TranslationActivity.
                View view = LayoutInflater.from((TranslationActivity) this.source).inflate(R.layout.list_translation, viewGroup, false);
                return new TranslationViewHolder(view);
            }
        }
    }

    public void onBindViewHolder(ViewHolder baseHolder, int position) {
        List items = this.items;
        Object source = this.source;
        switch (mode) {
            default: {
                SummaryViewHolder holder = (SummaryViewHolder) baseHolder;
                Report summary = (Report) items.get(position);
                holder.titleView.setText(summary.getShiftName());
                // The cast to int drops any fractional hours before AppHelper.formatHours applies
                // the fragment's hour format.
                holder.amountView.setText(AppHelper.formatHours(((StatisticFragment) source).resources, (int) summary.getWorkHour(), ((StatisticFragment) source).hourFormat));
                // Appending an empty string turns the day count into text for the msgTotalDay
                // format string.
                holder.countView.setText(String.format(((StatisticFragment) source).resources.getString(R.string.msgTotalDay), summary.getWorkDay() + ""));
                return;
            }
            case 1: {
                FriendViewHolder holder = (FriendViewHolder) baseHolder;
                Friend friend = (Friend) items.get(position);
                holder.nameView.setText(friend.getName());
                holder.emailView.setText(friend.getEmail());
                holder.statusView.setVisibility(View.GONE);
                // A new listener replaces the one set by any earlier bind of this recycled holder.
                holder.actionButton.setOnClickListener(new FriendClickListener(this, holder));
                return;
            }
            case 2: {
                NameViewHolder holder = (NameViewHolder) baseHolder;
                ShiftSetting t = (ShiftSetting) ((ArrayList) items).get(position);
                TextView text = holder.nameView;
                text.setText(t.getShortName());
                // Position 0 is the placeholder added in the CalendarFragment constructor; it gets
                // white text on its own color, unadjusted.
                if (position == 0) {
                    text.setTextColor(((CalendarFragment) source).resources.getColor(R.color.st_white));
                    text.setBackgroundColor(t.getColor());
                } else {
                    text.setTextColor(ColorUtils.getTextColor(((CalendarFragment) source).activity));
                    text.setBackgroundColor(ColorUtils.adjustColor(t.getColor(), ((CalendarFragment) source).darkTheme));
                }
                return;
            }
            case 3: {
                ShiftViewHolder holder = (ShiftViewHolder) baseHolder;
                TextView text = holder.nameView;
                TextView text2 = holder.shortNameView;
                ShiftSetting t = (ShiftSetting) items.get(position);
                // The time range is appended only when both times are set; with only one or
                // neither, the row shows the bare name.
                if (!TextUtils.isEmpty(t.getStartTime()) && !TextUtils.isEmpty(t.getEndTime())) {
                    // Example: a shift named Early with both times set shows as Early (start -
                    // end), each time formatted with the fragment's time format.
                    String frame = FormatUtils.formatTime(t.getStartTime(), ((CalendarFragment) source).timeFormat) + " - "
                            + FormatUtils.formatTime(t.getEndTime(), ((CalendarFragment) source).timeFormat);
                    text2.setText(t.getName() + " (" + frame + ")");
                } else {
                    text2.setText(t.getName());
                }
                text.setText(t.getShortName());
                text.setTextColor(ColorUtils.getTextColor(((CalendarFragment) source).activity));
                text.setBackgroundColor(ColorUtils.adjustColor(t.getColor(), ((CalendarFragment) source).darkTheme));
                return;
            }
            case 4: {
                TitleViewHolder holder = (TitleViewHolder) baseHolder;
                ShiftSetting t = (ShiftSetting) ((ArrayList) items).get(position);
                TextView text = holder.titleView;
                text.setText(t.getShortName());
                // Color 0 marks an empty day, such as the placeholders built by the mode 5 branch,
                // which get gray text on a gray background.
                if (t.getColor() == 0) {
                    text.setTextColor(((ShiftSummaryFragment) source).resources.getColor(R.color.st_gray_watermark));
                    text.setBackgroundColor(((ShiftSummaryFragment) source).resources.getColor(R.color.st_gray_background));
                } else {
                    text.setTextColor(ColorUtils.getTextColor(((ShiftSummaryFragment) source).activity));
                    text.setBackgroundColor(ColorUtils.adjustColor(t.getColor(), ((ShiftSummaryFragment) source).isTablet));
                }
                return;
            }
            case 5: {
                WeekViewHolder holder = (WeekViewHolder) baseHolder;
                // The pattern comes from the fragment's shiftSettings at this position, while the
                // row count comes from items.
                ShiftPattern pattern = (ShiftPattern) ((ShiftSummaryFragment) source).shiftSettings.get(position);
                holder.titleView.setText(pattern.getName());

                // A pattern without shifts shows none, not the shifts of the pattern this row
                // showed before.
                holder.weekList.setAdapter(null);
                if (!TextUtils.isEmpty(pattern.getShiftUids())) {
                    ArrayList<ShiftSetting> shiftPatterns = new ArrayList<>();
                    // An empty uid stands for a day without a shift
                    for (String uid : pattern.getShiftUids().split(",", -1)) {
                        if (!TextUtils.isEmpty(uid)) {
                            // A uid with no match among the fragment's reports adds nothing, so
                            // that day drops out of the row; the break keeps only the first match.
                            for (ShiftSetting t : ((ShiftSummaryFragment) source).reports) {
                                if (t.getUid().equals(uid)) {
                                    shiftPatterns.add(t);
                                    break;
                                }
                            }
                        } else {
                            ShiftSetting t = new ShiftSetting();
                            t.setName("");
                            t.setColor(0);
                            shiftPatterns.add(t);
                        }
                    }

                    // The nested adapter is built in mode 4 and copies shiftPatterns.
                    MultiTypeAdapter adapter = new MultiTypeAdapter((ShiftSummaryFragment) source, shiftPatterns);
                    holder.weekList.setAdapter(adapter);
                }
                return;
            }
            case 0: {
                TranslationViewHolder holder = (TranslationViewHolder) baseHolder;
                Translation translation = (Translation) ((ArrayList) items).get(position);
                holder.language.setText(translation.getLanguage());
                holder.translator.setText(translation.getTranslator());
                return;
            }

        }
    }

    @Override
    public int getItemCount() {
        // All branches return the size of items; in mode 2 that count includes the leading
        // placeholder.
        switch (mode) {
            default: {
                return items.size();
            }
            case 1: {
                return this.items.size();
            }
            case 2: {
                return ((ArrayList) this.items).size();
            }
            case 3: {
                return this.items.size();
            }
            case 4: {
                return ((ArrayList) this.items).size();
            }
            case 5: {
                return this.items.size();
            }
            case 0: {
                return ((ArrayList) this.items).size();
            }
        }
    }
}
