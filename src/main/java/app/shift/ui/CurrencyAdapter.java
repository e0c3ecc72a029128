/*
 * Shows each Currency in the platform's two-line list item. getView reuses convertView when the
 * list passes one back and inflates a new row only otherwise.
 */
package app.shift.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormevo.finance.bean.Currency;

import java.util.List;

/**
 * Rows of the currency list: the code with its sign, and the description below.
 */
public final class CurrencyAdapter extends ArrayAdapter<Currency> {

    public CurrencyAdapter(Context context, List<Currency> currencies) {
        super(context, android.R.layout.simple_list_item_2, currencies);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The first line joins code and sign with a space, so code "EUR" and sign "€" give "EUR
        // €"; a null sign shows as the text null.
        Currency currency = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(currency.getCode() + " " + currency.getSign());
        ((TextView) view.findViewById(android.R.id.text2)).setText(currency.getDesc());
        return view;
    }
}
