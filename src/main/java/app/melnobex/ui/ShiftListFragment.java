/*
 * Lists the shift settings from a ShiftSettingDao in a drag-sortable list and opens
 * ShiftListAddActivity for the tapped one. onCreate builds the DAO and onCreateView binds the list
 * and empty views. onResume reloads the list each time the screen returns, so edits made in the
 * opened activity show up. The list loaded in onResume is the one both the adapter and the click
 * handler index into.
 */
package app.melnobex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.mimeza.ShiftSettingDao;
import app.format.FormatUtils;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftListAddActivity;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class ShiftListFragment extends ReportBaseFragment
        implements AdapterView.OnItemClickListener {

    public TextView emptyView;
    public DragSortListView listView;
    public ScheduleListAdapter adapter;
    public ShiftSettingDao shiftHelper;
    public List shiftSettings;
    public boolean isTablet;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = FormatUtils.isTablet(activity);
        shiftHelper = new ShiftSettingDao(activity, 1);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shift_list, container, false);
        listView = rootView.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
        // position indexes the list from the latest onResume, and the element is cast to
        // ShiftSetting, so the DAO list must hold that type.
        final ShiftSetting bean = (ShiftSetting) shiftSettings.get(position);
        Activity activity = this.activity;
        Intent i = new Intent();
        i.setClass(activity, ShiftListAddActivity.class);
        // This putExtra overload needs a Parcelable or Serializable value, which ShiftSetting must
        // therefore be.
        i.putExtra("bean", bean);
        activity.startActivity(i);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh current page
        shiftSettings = shiftHelper.getList();
        // On an empty list the previous adapter is left in place, but the list is hidden behind
        // the empty view.
        if (!shiftSettings.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A fresh adapter and drop listener are built on every resume from the reloaded list.
            adapter = new ScheduleListAdapter(this, activity, shiftSettings);
            listView.setDropListener(new SourceHolder(this));
            listView.setAdapter(this.adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
