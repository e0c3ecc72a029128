/*
 * Shows the bundled help page in a WebView, jumped to one of three sections picked by the
 * "question" argument.
 */
package app.melnobex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dormevo.melnobex.R;

/**
 * The fragment shows help for the shift work app.
 */
public class HelpFragment extends ReportBaseFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_help, viewGroup, false);

        WebView webView =  view.findViewById(R.id.webView);
        // The fragment must be created with arguments or this throws. A missing "question" key
        // reads as 0 and opens the first section. Any value other than 0, 1 or 2 leaves the
        // WebView empty.
        int argument = getArguments().getInt("question");
        switch (argument) {
            case 0:
                String uri0 = "file:///android_asset/help.html#assignShift";
                webView.loadUrl(uri0);
                break;
            case 1:
                String uri1 = "file:///android_asset/help.html#repeatShift";
                webView.loadUrl(uri1);
                break;
            case 2:
                String uri2 = "file:///android_asset/help.html#shareShift";
                webView.loadUrl(uri2);
                break;
        }

        return view;
    }

}
