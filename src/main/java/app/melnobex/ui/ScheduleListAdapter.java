/*
 * Adapts one list to a ListView in one of two modes fixed by the constructor: holiday details for
 * HolidayListFragment or shift settings for ShiftListFragment. getView reuses recycled rows
 * through a holder kept in the view tag and fills it from the item at that position, reading
 * formats and colors from the owning fragment. Counts, items and ids behave the same in both
 * modes.
 */
package app.melnobex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.FormatUtils;
import app.util.AppUtils;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.sync.bean.HolidayDetailSync;
import com.dormevo.ui.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleListAdapter extends BaseAdapter {
  public List items;
  public final LayoutInflater inflater;

  // 0 lists holiday details, 1 lists shift settings
  public final int mode;

  /**
   * Its runtime type matches mode because each constructor sets both, so the casts in getView to
   * HolidayListFragment or ShiftListFragment hold.
   */
  public final ReportBaseFragment owner;

  public ScheduleListAdapter(HolidayListFragment owner, Context context, ArrayList holidays) {
    this.mode = 0;
    this.owner = owner;
    this.items = holidays;
    this.inflater = LayoutInflater.from(context);
  }

  public ScheduleListAdapter(ShiftListFragment owner, Context context, List schedules) {
    this.mode = 1;
    this.owner = owner;
    this.inflater = LayoutInflater.from(context);
    this.items = schedules;
  }

  @Override
  public int getCount() {
    switch (this.mode) {
      case 0:
        return this.items.size();

      default:
        return this.items.size();
    }
  }

  @Override
  public Object getItem(int position) {
    switch (this.mode) {
      case 0:
        return this.items.get(position);

      default:
        return this.items.get(position);
    }
  }

  @Override
  public long getItemId(int position) {
    switch (this.mode) {
      case 0:
        // Ids are plain positions, so they do not follow an item when the list order changes.
        return (long) position;

      default:
        return (long) position;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup container) {
    DayHeaderHolder holder;
    Object object;
    View view;
    Object tag;
    Object item;

    switch (this.mode) {
      case 0:
        // A new row is inflated only when no recycled view is given; the holder is stored as its
        // tag so later calls skip findViewById.
        if (convertView == null) {
          view = this.inflater.inflate(2131492979, container, false);
          holder = new DayHeaderHolder();
          holder.title = (TextView) view.findViewById(2131297042);
          holder.subtitle = (TextView) view.findViewById(2131297030);
          view.setTag(holder);
        } else {
          holder = (DayHeaderHolder) convertView.getTag();
          view = convertView;
        }

        object = this.items.get(position);
        item = (HolidayDetailSync) object;
        holder.title.setText(((HolidayDetailSync) item).getName());
        // Pattern is the fragment's suffix plus " E", so suffix must be set in onActivityCreated
        // before rows are drawn.
        holder.subtitle.setText(
            FormatUtils.formatDate(
                ((HolidayDetailSync) item).getStartDate(),
                ((HolidayListFragment) this.owner).suffix + " E"));

        return view;

      default:
        ShiftListFragment fragment = (ShiftListFragment) this.owner;
        HolidayViewHolder rowHolder;
        if (convertView == null) {
          view = inflater.inflate(2131492921, container, false);
          rowHolder = new HolidayViewHolder(view);
          view.setTag(rowHolder);
        } else {
          rowHolder = (HolidayViewHolder) convertView.getTag();
          view = convertView;
        }

        object = ((ShiftSetting) items.get(position));
        item = (ShiftSetting) object;

        TextView view1 = rowHolder.dateView;
        ImageView imageView1 = rowHolder.iconView;
        TextView textView1 = rowHolder.detailView;

        view1.setText(((ShiftSetting) item).getShortName());
        // The short-name badge uses the activity text color on a background derived from the shift
        // color and whether the fragment is on a tablet.
        view1.setTextColor(ColorUtils.getTextColor(fragment.activity));
        view1.setBackgroundColor(
            ColorUtils.getBackgroundColor(((ShiftSetting) item).getColor(), fragment.isTablet));

        rowHolder.titleView.setText(((ShiftSetting) item).getName());

        // A value of -1 hides the alarm icon; any other value, including 0, shows it, and recycled
        // rows get their visibility reset either way.
        if (((ShiftSetting) item).getAlarmMinuteBefore() == -1) {
          imageView1.setVisibility(View.GONE);
        } else {
          imageView1.setVisibility(View.VISIBLE);
        }

        // Times are shown only when both start and end are non-empty; otherwise the detail line is
        // hidden so a recycled row does not keep old text visible.
        if (!TextUtils.isEmpty(((ShiftSetting) item).getStartTime())
            && !TextUtils.isEmpty(((ShiftSetting) item).getEndTime())) {
          textView1.setVisibility(View.VISIBLE);
          int minutes =
              AppUtils.minutesBetween(
                  ((ShiftSetting) item).getStartTime(),
                  ((ShiftSetting) item).getEndTime());

          // Text reads start - end(duration label), e.g. start A, end B and M minutes give "A -
          // B(D S)", where D is M formatted with the fragment's 24-hour flag and S a resource
          // string.
          String text =
              FormatUtils.formatTime(((ShiftSetting) item).getStartTime(), fragment.timeFormat)
                  + " - "
                  + FormatUtils.formatTime(((ShiftSetting) item).getEndTime(), fragment.timeFormat)
                  + "("
                  + FormatUtils.formatDuration(minutes, fragment.hourFormat24)
                  + " "
                  + fragment.resources.getString(2131886659)
                  + ")";
          textView1.setText(text);

        } else {
          textView1.setVisibility(View.GONE);

        }

        return view;
    }
  }
}
