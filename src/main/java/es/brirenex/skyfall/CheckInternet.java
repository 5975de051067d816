/*
 * Returns true when either wifi or mobile data reports a live connection, checking each through
 * ConnectivityManager.
 */
package es.brirenex.skyfall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    public static boolean checkInternet(Context con) {
        // Other network types are never queried, so a connection over anything else counts as
        // offline here.
        ConnectivityManager connec = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without wifi or mobile hardware report no NetworkInfo for it
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
            return true;
        }
        // Also reached when both types exist but neither is connected.
        return false;
    }
}
