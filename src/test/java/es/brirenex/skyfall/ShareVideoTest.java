/*
 * Robolectric tests for ShareVideo and CheckInternet, with connectivity set through the shadow
 * ConnectivityManager. connect() gives wifi and mobile each a NetworkInfo that is either connected
 * or not, so a test picks which network is up before it builds the activity or calls
 * CheckInternet. The share test first stores a path in MisPreferencias, because ShareVideo reads
 * it only in onCreate. It then checks the chooser and the ACTION_SEND intent the chooser wraps.
 */
package es.brirenex.skyfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.brilarel.skyfall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// ShareVideo offers the saved video to other apps when CheckInternet finds a connection.
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    /**
     * ShareVideo and the shadow below share this application context, so connectivity set here is
     * what the activity sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

    @Test
    public void shareOffersTheSavedVideo() {
        String path = "/sdcard/Skyfall_007/Skyfall_007/1.mp4";
        // commit() writes synchronously, so the value is in place before onCreate reads it.
        context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                .putString("pathvideo", path).commit();
        connect(false, true);
        Activity share = Robolectric.buildActivity(ShareVideo.class).setup().get();
        share.findViewById(R.id.buttonshare).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(share.getText(R.string.msg_alert_share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutConnectionShowsToast() {
        connect(false, false);
        Activity share = Robolectric.buildActivity(ShareVideo.class).setup().get();
        share.findViewById(R.id.buttonshare).performClick();
        assertEquals(share.getString(R.string.error_have_not_Internet), ShadowToast.getTextOfLatestToast());
        // Without a connection, share() returns before building any intent.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void checkInternetNeedsWifiOrMobileConnected() {
        connect(true, false);
        assertTrue(CheckInternet.checkInternet(context));
        connect(false, true);
        assertTrue(CheckInternet.checkInternet(context));
        // No NetworkInfo for wifi, with mobile still connected.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // A missing NetworkInfo for one type does not stop the other type from counting.
        assertTrue(CheckInternet.checkInternet(context));
    }

    private void connect(boolean wifi, boolean mobile) {
        // Both types are set on each call, so a call fully replaces the previous setting.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo info(int type, boolean connected) {
        // The arguments are the state, the type, subtype 0, available, and a connected flag
        // matching the state.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }
}
