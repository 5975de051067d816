/*
 * Checks that the manifest's application class is Acra, that the launcher intent targets
 * IntroVideo, that IntroVideo comes up from that intent, and that ACRA then has an error reporter.
 */
package es.brirenex.skyfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;


import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

// The launcher starts IntroVideo through the Acra application, which sets up ACRA.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensIntroVideoWithAcraSetUp() {
        // Mounted storage keeps IntroVideo on its normal path rather than the no-card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Acra);
        // Resolved from the manifest, so this fails if the launcher entry moves to another
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroVideo.class.getName(), launch.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(IntroVideo.class, launch).setup().get());
        assertNotNull(ACRA.getErrorReporter());
    }
}
