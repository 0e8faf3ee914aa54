/*
 * Reports whether the device's active network is Wi-Fi or mobile data and is connected or
 * connecting.
 */
package art.name.stylish.namemaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    Context context;
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public NetworkChecker(Context context) {
        this.context = context;
    }


    /**
     * Any other active network type gives false, even when it is connected.
     */
    public boolean isNetworkAvailable() {

        try {
            connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = false;
            if (networkInfo != null) {
                if (networkInfo.getType() == (ConnectivityManager.TYPE_WIFI) && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
                if (networkInfo.getType() == (ConnectivityManager.TYPE_MOBILE) && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {
                connected = false;
            }
            return connected;

        } catch (Exception e) {
            return connected;
        }

    }

}
