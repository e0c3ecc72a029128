/*
 * Holds the language and translator TextViews of a mode 0 row of MultiTypeAdapter, looked up once
 * so that each bind only sets their text.
 */
package app.shift.ui;

import android.view.View;
import android.widget.TextView;

import com.dormevo.melnobex.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TranslationViewHolder extends ViewHolder {

    public final TextView language;
    public final TextView translator;

    public TranslationViewHolder(View v) {
        super(v);
        language = v.findViewById(2131297041);
        translator = v.findViewById(R.id.value);
    }
}
