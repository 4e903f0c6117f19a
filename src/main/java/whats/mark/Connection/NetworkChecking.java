/*
 * Reports whether the device has a Wi-Fi or mobile data network that is connected or still
 * connecting, checking Wi-Fi first and treating a missing network entry as offline.
 */
package whats.mark.Connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecking {

    public boolean isOnline(ConnectivityManager cm) {
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean returnValue=false;
        // A network that is still connecting already counts as online.
        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            returnValue= true;
        }
        else if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            returnValue=true;
        }
        else {
            returnValue = false;
        }
        return returnValue;
    }
}
