/*
 * Shows the entries of one ShiftSettingDao in a RecyclerView through a MultiTypeAdapter and opens
 * ShiftPatternAddActivity with the tapped entry. onCreate builds the DAOs, and onCreateView sets
 * up the list, the divider and tap handling. onResume reloads the data and installs a new adapter
 * each time, so returning from the editor shows current data. A second DAO's list is read into
 * reports only once, during onCreate.
 */
package app.melnobex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.shift.ui.MultiTypeAdapter;
import app.mimeza.ShiftSettingDao;
import app.format.FormatUtils;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.ShiftPatternAddActivity;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;
import com.dormevo.ui.util.RecyclerItemClickListener;

import java.util.List;

public class ShiftSummaryFragment extends ReportBaseFragment {

    public TextView emptyView;
    public RecyclerView recyclerView;
    public ShiftSettingDao shiftHelper;
    public List shiftSettings;
    public List<ShiftSetting> reports;
    public boolean isTablet;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = FormatUtils.isTablet(activity);
        // The DAO built with 0 feeds the list. The one built with 1 serves only the one-time
        // reports read below.
        shiftHelper = new ShiftSettingDao(activity, 0);
        reports = new ShiftSettingDao(activity, 1).getList();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shift_summary, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(
                        activity,
                        (view, i) -> {
                            // i indexes the list the last onResume loaded, the same list the
                            // adapter was given.
                            ShiftPattern bean = (ShiftPattern) shiftSettings.get(i);
                            // The tapped entry, cast to ShiftPattern above, travels to the editor
                            // as the bean extra.
                            Intent intent = new Intent(activity, ShiftPatternAddActivity.class);
                            intent.putExtra("bean", bean);
                            startActivity(intent);
                        }));
        emptyView = rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        shiftSettings = shiftHelper.getList();
        MultiTypeAdapter adapter =
                new MultiTypeAdapter(
                        this,
                        shiftSettings,
                        5);
        // The adapter is replaced even when the list is empty, so stale rows never remain; only
        // the empty view's visibility depends on the count.
        recyclerView.setAdapter(adapter);
        if (!shiftSettings.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
