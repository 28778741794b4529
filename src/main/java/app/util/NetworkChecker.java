/*
 * Reports whether the device has a usable network, using the system ConnectivityManager fetched
 * once at construction.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public ConnectivityManager connectivityManager;
    public Context context;
    public NetworkInfo networkInfo;

    public NetworkChecker(Context applicationContext) {
        context = applicationContext;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The annotation only silences the lint check. The call still needs the ACCESS_NETWORK_STATE
     * permission at runtime.
     */
    @SuppressLint("MissingPermission")
    public boolean isConnected() {
        // Queried fresh on each call and kept in the field. The result is true only if an active
        // network exists and is both connected or connecting and available. With no active
        // network, the info is null and the result is false.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable();
    }
}
