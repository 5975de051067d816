/*
 * Robolectric tests drive Main through recording, joining, playback and sharing, plus its failure
 * paths: Back while recording, a missing card, and a missing file to play. Robolectric's camera
 * and recorder produce no video, so startRecording drives the surface callbacks by hand and
 * writeClip writes a real clip where the recorder would have. The join then runs in the background
 * while the click returns at once. waitForPlayer pumps the main looper until Main starts the
 * player for a result, and feeding that result back leads on to ShareVideo.
 */
package es.brirenex.skyfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brilarel.skyfall.R;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Permission;
import java.time.Duration;

// Main records a clip, joins the intro ahead of it, plays it and opens ShareVideo;
// Back while recording stops everything and ends the process.
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void recordsJoinsPlaysAndOpensShare() throws Exception {
        Main main = startRecording();
        View record = main.findViewById(R.id.buttonrecord);
        assertFalse(record.isEnabled());

        int clipFrames = writeClip(main);
        // Recordings go two Skyfall_007 levels deep under external storage.
        assertTrue(main.lVideoFileFullPath.startsWith(
                Environment.getExternalStorageDirectory() + "/Skyfall_007/Skyfall_007/"));

        // Six seconds of looper time are enough for Main to enable the record button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(record.isEnabled());
        record.performClick();
        // The click returns at once: the player starts only once the video is made.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        Intent player = waitForPlayer(main);

        // These are the samples of the joined first track. The assertion holds only when the intro
        // has as many samples there as the clip, for example 120 + 120 = 240.
        int frames = MovieCreator.build(main.lVideoFileFullPath).getTracks().get(0).getSamples().size();
        assertEquals(2 * clipFrames, frames);
        // This saved path is what ShareVideo reads back in onCreate.
        assertEquals(main.lVideoFileFullPath, main.getSharedPreferences("MisPreferencias", Activity.MODE_PRIVATE)
                .getString("pathvideo", null));
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(Uri.fromFile(new File(main.lVideoFileFullPath)), player.getData());
        assertEquals("video/mp4", player.getType());
        // Returning RESULT_OK from the player makes Main open ShareVideo next.
        shadowOf(main).receiveResult(player, Activity.RESULT_OK, null);
        assertEquals(ShareVideo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void surfaceLostWhileRecordingStillMakesTheVideo() throws Exception {
        Main main = startRecording();
        writeClip(main);
        SurfaceView surface = (SurfaceView) main.findViewById(R.id.surface_camera);
        // Destroying the surface mid-recording covers the case where recording is stopped before
        // the timer ends.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }

        // The timer's end, with the recording already stopped, makes the video and ends no process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitForPlayer(main);
        // Drains the messages left on Main's handler, so a late error toast would already be shown
        // before the check.
        shadowOf(main.handler.getLooper()).idle();
        assertFalse(ShadowToast.showedToast(main.getString(R.string.error_create_video)));
    }

    @Test
    public void backWhileRecordingStopsAllAndExits() throws Exception {
        Main main = startRecording();
        // Grabbed before Back so that their released state can be checked after Main tears down.
        MediaRecorder recorder = ReflectionHelpers.getField(main, "prMediaRecorder");
        Camera camera = ReflectionHelpers.getField(main, "prCamera");
        // A worker that would sleep for a minute; the check at the end expects Back to end it well
        // before then.
        main.worker = new Thread(() -> SystemClock.sleep(60000));
        main.worker.start();
        // Permits every check except exit, which becomes a SecurityException carrying the status,
        // so System.exit hands control back to the test instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(shadowOf(camera).isReleased());
        main.worker.join(5000);
        assertFalse(main.worker.isAlive());
    }

    @Test
    public void withoutSdCardOnlyShowsToast() {
        // With no card, Main shows the space error and never wires the record button.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(main.getString(R.string.error_have_not_space_sdcard), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((View) main.findViewById(R.id.buttonrecord)).getOnClickListener());
    }

    @Test
    public void playingAMissingFileShowsToast() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // For a missing file, play_video shows a toast and starts no player.
        main.play_video(new File(main.getCacheDir(), "missing.mp4").getPath());
        assertEquals(main.getString(R.string.error_play_video), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    // Opens Main as IntroImages does, lets its surface open the camera and presses record.
    private static Main startRecording() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        SurfaceView surface = (SurfaceView) main.findViewById(R.id.surface_camera);
        SurfaceHolder holder = surface.getHolder();
        // Each registered callback gets surfaceCreated and then surfaceChanged at 640 by 480, the
        // order a real surface reports them in, so Main can open its camera before record is
        // pressed.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        main.findViewById(R.id.buttonrecord).performClick();
        return main;
    }

    // Robolectric's recorder writes nothing: the test does the camera's part. Returns the clip's frames.
    private static int writeClip(Main main) throws Exception {
        InputStream clip = main.getResources().openRawResource(R.raw.barrel_new);
        // Overwrites the file Main's recorder was given, so the join reads a real MP4.
        FileOutputStream out = new FileOutputStream(main.lVideoFileFullPath);
        out.write(clip.readAllBytes());
        out.close();
        return MovieCreator.build(main.lVideoFileFullPath).getTracks().get(0).getSamples().size();
    }

    // Runs the main looper until the video is made and the player is started for a result.
    private static Intent waitForPlayer(Main main) throws InterruptedException {
        // At most 300 rounds of 100 ms, about 30 seconds of real time for the background join.
        // Each round first idles the main looper so that messages posted from other threads get
        // handled.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult player = shadowOf(main).getNextStartedActivityForResult();
            if (player != null) {
                return player.intent;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the player was not started");
    }
}
