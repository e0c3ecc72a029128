/*
 * Callers construct it with null to add or with the currency to edit, set titleId, message and the
 * listeners on the public fields, then call show. titleId and message are read when show builds
 * the dialog, while the listeners are read only when a button is pressed. show stacks three
 * single-line fields, fills them in when editing, and takes over Save once the dialog is showing,
 * so a failed check keeps it open.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ResultCallback;

import com.dormevo.finance.bean.Currency;
import com.dormevo.melnobex.R;

/**
 * The add or edit dialog of a currency: code, sign and description. Save hands a new Currency to
 * addListener (add) or editListener (edit; the code stays as it was); Delete, shown when editing,
 * hands the edited one to deleteListener.
 */
public final class DialogBuilder {
    public final Context context;
    public final Currency currency;
    public int titleId;
    public CharSequence message;
    public ResultCallback editListener;
    public ResultCallback addListener;
    public ResultCallback deleteListener;

    public DialogBuilder(Context context, Currency currency) {
        this.context = context;
        this.currency = currency;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void show() {
        // 20 dp in pixels: at density 2.0 this is 40, giving 40 px at the sides and 20 px above
        // the fields.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.setPadding(padding, padding / 2, padding, 0);
        final EditText codeInput = field(fields, R.string.hintCurrencyCode);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        final EditText signInput = field(fields, R.string.hintCurrencySign);
        final EditText descInput = field(fields, R.string.hintCurrencyDesc);
        if (currency != null) {
            codeInput.setText(currency.getCode());
            // The code cannot be changed when editing, so Save reports it as it was filled in.
            codeInput.setEnabled(false);
            signInput.setText(currency.getSign());
            descInput.setText(currency.getDesc());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(fields)
                .setPositiveButton(R.string.menuSave, null)
                .setNegativeButton(R.string.dialogCancel, null);
        // A titleId of 0 leaves the dialog without a title.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // Delete is offered only for an existing currency with a delete listener set, and it
        // passes the original object, not the edited fields.
        if (currency != null && deleteListener != null) {
            builder.setNeutralButton(R.string.menuDelete, (d, which) -> deleteListener.onResult(currency));
        }
        final AlertDialog dialog = builder.create();
        // getButton has no button before the dialog is shown, hence the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The code and the sign are needed; the dialog stays open until both are typed.
            String code = codeInput.getText().toString().trim();
            String sign = signInput.getText().toString().trim();
            // The code is checked first, so when both fields are empty only the code field shows
            // the error.
            if (TextUtils.isEmpty(code)) {
                codeInput.setError(context.getString(R.string.errorEmpty));
                return;
            }
            if (TextUtils.isEmpty(sign)) {
                signInput.setError(context.getString(R.string.errorEmpty));
                return;
            }
            Currency result = new Currency();
            result.setCode(code);
            result.setSign(sign);
            result.setDesc(descInput.getText().toString().trim());
            // An edited currency keeps its built-in flag, and an added one is never built-in.
            result.setDefault(currency != null && currency.isDefault());
            // With no matching listener the dialog still closes, and the input is dropped.
            ResultCallback listener = currency != null ? editListener : addListener;
            if (listener != null) {
                listener.onResult(result);
            }
            dialog.dismiss();
        }));
        dialog.show();
    }

    private EditText field(LinearLayout fields, int hintId) {
        EditText input = new EditText(context);
        input.setHint(hintId);
        input.setSingleLine(true);
        fields.addView(input);
        return input;
    }
}
