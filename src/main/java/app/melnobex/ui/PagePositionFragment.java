/*
 * Turns the "page_position" argument into a position by subtracting 1000, so 1003 becomes 3;
 * without arguments the position is 1000.
 */
package app.melnobex.ui;

import android.os.Bundle;

public class PagePositionFragment extends ReportBaseFragment {

    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("page_position") - 1000;
        } else {
            position = 1000;
        }

    }

}
