package es.brirenex.skyfall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    public static boolean checkInternet(Context con) {
        // Network type 1 is wifi and 0 is mobile.
        ConnectivityManager connec = (ConnectivityManager) con.getSystemService("connectivity");
        NetworkInfo wifi = connec.getNetworkInfo(1);
        NetworkInfo mobile = connec.getNetworkInfo(0);
        // Devices without wifi or mobile hardware report no NetworkInfo for it
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
            return true;
        }
        return false;
    }
}
