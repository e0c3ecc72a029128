/*
 * Lists three help topics and a share entry. Tapping a topic opens help with index 0, 1 or 2, and
 * tapping share passes a subject made of the app name, a dash and the share text.
 */
package app.melnobex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.AppHelper;

import com.dormevo.melnobex.R;

/**
 * The fragment shows the options to get the help from help webpage.
 */
public class OptionsFragment extends ReportBaseFragment implements View.OnClickListener {

    public TextView optionFirst;
    public TextView optionSecond;
    public TextView optionThird;
    public TextView shareOption;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_options, viewGroup, false);

        this.optionFirst = inflate.findViewById(R.id.first);
        this.optionSecond = inflate.findViewById(R.id.second);
        this.optionThird = inflate.findViewById(R.id.third);
        // The share entry is looked up by R.id.itemEmail, so the layout must hold a view with that
        // id; otherwise this field is null and setting its listener below throws.
        this.shareOption = inflate.findViewById(R.id.itemEmail);

        this.optionFirst.setOnClickListener(this);
        this.optionSecond.setOnClickListener(this);
        this.optionThird.setOnClickListener(this);
        this.shareOption.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by identity against the four stored views. Any other view passed in
        // falls through every branch and does nothing.
        if (view == this.optionFirst) {
            AppHelper.showHelp(this.activity, 0);
        } else if (view == this.optionSecond) {
            AppHelper.showHelp(this.activity, 1);
        } else if (view == this.optionThird) {
            AppHelper.showHelp(this.activity, 2);
        } else if (view == this.shareOption) {
            String subject = getString(R.string.appName) + " - " + getString(R.string.textShare);
            AppHelper.share(this.activity, subject);
        }
    }
}
