/*
 * Edits a holiday in a vertical layout holding a single-line name field and a tappable date label,
 * both filled from the detail passed in. Tapping the date opens a DatePickerDialog, and the chosen
 * day is kept in startDate and shown in the label. onConfirm rejects an empty name, then writes
 * the name and startDate into the same detail object and passes it to confirmListener. cancel
 * passes the detail to secondaryListener, so each listener must be set before its path runs. The
 * neutral button is added only when the detail has a non-empty uid.
 */
package app.holiday.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.CallbackDialog;
import app.dialog.ResultCallback;
import app.util.AppUtils;

import com.dormevo.melnobex.R;
import com.dormevo.sync.bean.HolidayDetailSync;

import java.util.Calendar;

/**
 * Edits one holiday: its name and its date. The confirm button hands the detail, with the new
 * values, to confirmListener; for a stored holiday (one with a uid) the neutral button deletes it
 * through secondaryListener.
 */
public final class HolidayDetailDialog extends CallbackDialog
        implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public final HolidayDetailSync detail;
    public final EditText nameEdit;
    public final TextView dateView;
    public ResultCallback confirmListener;
    public ResultCallback secondaryListener;
    /**
     * Holds the picked date as text apart from detail, so the detail changes only when onConfirm
     * runs; backing out leaves it as it was.
     */
    public String startDate;

    public HolidayDetailDialog(Context context, HolidayDetailSync detail) {
        super(context);
        this.detail = detail;
        this.startDate = detail.getStartDate();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 10);
        nameEdit = new EditText(context);
        nameEdit.setHint(R.string.hintHolidayName);
        nameEdit.setSingleLine(true);
        nameEdit.setText(detail.getName());
        layout.addView(nameEdit);
        dateView = new TextView(context);
        dateView.setHint(R.string.hintHolidayDate);
        dateView.setTextSize(18.0f);
        dateView.setPadding(10, 30, 10, 30);
        dateView.setText(startDate);
        dateView.setOnClickListener(this);
        layout.addView(dateView);
        AlertDialog.Builder dialogBuilder = this.builder;
        dialogBuilder.setTitle(R.string.holiday);
        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton(2131886233, null);
        dialogBuilder.setNegativeButton(2131886229, null);
        // TextUtils.isEmpty treats null and "" alike, so a holiday without a uid gets no neutral
        // button.
        if (!TextUtils.isEmpty(detail.getUid())) {
            dialogBuilder.setNeutralButton(R.string.menuDelete, null);
        }
        this.dialog = dialogBuilder.create();
    }

    public final void open() {
        show();
    }

    /**
     * The neutral button: the holiday is deleted.
     */
    @Override
    public final void cancel() {
        secondaryListener.onResult(detail);
        dismissDialog();
    }

    @Override
    public final void onConfirm() {
        String name = nameEdit.getText().toString();
        // On an empty name the error shows on the field, the dialog stays open, and neither the
        // detail nor confirmListener is touched.
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(context.getString(R.string.errorEmpty));
            return;
        }
        // The detail is changed in place, so the listener receives the very object the caller
        // passed to the constructor.
        detail.setName(name);
        detail.setStartDate(startDate);
        confirmListener.onResult(detail);
        dismissDialog();
    }

    @Override
    public final void onClick(View view) {
        // The picker opens on the date now in startDate, so a second tap starts from the last pick
        // rather than the stored date.
        Calendar calendar = AppUtils.getCalendarForDate(startDate);
        new DatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month arrives 0-based from the DatePicker and is passed to AppUtils.formatDate
        // unchanged.
        startDate = AppUtils.formatDate(year, month, dayOfMonth);
        dateView.setText(startDate);
    }
}
