package app.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. The activity field holds the host once the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
