/*
 * Launches the app as the launcher would and follows the first hand-over, printing each screen's
 * name. It asserts nothing, so it fails only if a screen throws while it is being built.
 */
package es.brirenex.skyfall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.VideoView;

import com.brilarel.skyfall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

// Starts the app as the phone does, with Robolectric as the phone: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Mounted storage lets IntroVideo start playing instead of showing its no-card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = open(launch);
        // The player reaches the end of the intro clip.
        VideoView video = (VideoView) intro.findViewById(R.id.videoView1);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The next screen is the one IntroVideo started on completion.
        open(shadowOf(intro).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws Exception {
        // Builds whichever screen the intent names, so the walk follows the app rather than a
        // fixed list; a class that is not an Activity fails with ClassCastException.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        return activity;
    }
}
