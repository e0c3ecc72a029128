package app.net;

import android.content.Context;

/**
 * AppPreferences under the name the settings screen uses; it adds nothing.
 */
public final class SettingsStore extends AppPreferences {

    public SettingsStore(Context context) {
        super(context);
    }
}
