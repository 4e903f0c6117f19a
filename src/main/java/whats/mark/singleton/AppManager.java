/*
 * Process-wide singleton, created on the first getInstance. isNetwork takes the
 * ConnectivityManager system service from the given context and returns what a new NetworkChecking
 * reports for it.
 */
package whats.mark.singleton;

import android.content.Context;
import android.net.ConnectivityManager;

import whats.mark.Connection.NetworkChecking;

public class AppManager {

    private static AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new NetworkChecking().isOnline(cm);
    }
}
