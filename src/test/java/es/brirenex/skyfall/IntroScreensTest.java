/*
 * Robolectric tests walk the opening screens in order. IntroVideo plays its clip and hands over to
 * WelcomeActivity when the clip ends or Back is pressed, WelcomeActivity's play button opens
 * IntroImages, and IntroImages reveals its instructions before its second button opens Main. Each
 * hand-over is checked by the class name of the next started intent, and the screens that replace
 * themselves are also checked to be finishing.
 */
package es.brirenex.skyfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import com.brilarel.skyfall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

// The intro video, the welcome screen and the instructions screen.
@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {
    @Test
    public void introPlaysThenOpensWelcomeAtTheEndOrOnBack() {
        // IntroVideo needs a mounted card; the removed case below expects only a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IntroVideo intro = Robolectric.buildActivity(IntroVideo.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) intro.findViewById(R.id.videoView1));
        // A raw-resource video URI ends with the resource id, so this ties the played clip to
        // barrel_new.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.barrel_new));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The shadow never plays anything, so the test calls the completion listener itself to act
        // as the end of playback.
        video.getOnCompletionListener().onCompletion(null);
        assertOpened(intro, WelcomeActivity.class);
        assertTrue(intro.isFinishing());

        // A fresh activity is needed because the first one has already finished.
        IntroVideo skipped = Robolectric.buildActivity(IntroVideo.class).setup().get();
        skipped.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpened(skipped, WelcomeActivity.class);
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void introWithoutSdCardShowsToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        IntroVideo intro = Robolectric.buildActivity(IntroVideo.class).setup().get();
        assertEquals(intro.getString(R.string.error_have_not_sdcard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welcomePlayOpensInstructions() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.playButton).performClick();
        assertOpened(welcome, IntroImages.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void instructionsShowThenOpenMain() {
        IntroImages images = Robolectric.buildActivity(IntroImages.class).setup().get();
        View button1 = images.findViewById(R.id.button1);
        View button2 = images.findViewById(R.id.button2);
        // Only button1 is usable at first; clicking it shows the instructions, reveals button2 and
        // disables button1.
        assertEquals(View.GONE, button2.getVisibility());
        button1.performClick();
        assertEquals(View.VISIBLE, images.findViewById(R.id.Instruction_RL).getVisibility());
        assertEquals(View.VISIBLE, button2.getVisibility());
        assertFalse(button1.isEnabled());
        button2.performClick();
        assertOpened(images, Main.class);
    }

    private static void assertOpened(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity takes the oldest queued start, so each call checks the next
        // hand-over.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
