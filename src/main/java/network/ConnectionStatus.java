package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Snapshot of the device's data connection, taken when constructed. state is 0 without a connected
 * network, 1 on an unmetered one and 2 on a metered one; a metered network on which Data Saver
 * blocks this app in the background gets disabledState, which callers treat like no network.
 */
public final class ConnectionStatus {

    public final int disabledState = 3;
    public int state;

    public ConnectionStatus(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            state = 0;
        } else if (!manager.isActiveNetworkMetered()) {
            state = 1;
        } else if (manager.getRestrictBackgroundStatus()
                == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            state = disabledState;
        } else {
            state = 2;
        }
    }
}
