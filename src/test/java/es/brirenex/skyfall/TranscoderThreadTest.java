/*
 * Runs TranscoderThread to completion on a real clip and on a mismatched one, collecting every
 * message it sends to a main-looper Handler. The success test checks the joined duration against
 * intro plus recording and that exactly ten progress messages came. The failure test checks that
 * EXIT2 arrives and that the recording's bytes are unchanged.
 */
package es.brirenex.skyfall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brilarel.skyfall.R;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The intro clip is joined ahead of the recording at the recording's own path.
@RunWith(RobolectricTestRunner.class)
public class TranscoderThreadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> messages = new ArrayList<Integer>();
    /**
     * Messages land here only when the main looper is idled, which transcode does after the join.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));

    @Test
    public void joinHoldsIntroThenRecording() throws Exception {
        File recording = new File(context.getFilesDir(), "clip.mp4");
        InputStream clip = context.getResources().openRawResource(R.raw.barrel_new);
        Files.write(recording.toPath(), clip.readAllBytes());
        double recorded = seconds(recording);

        transcode(recording);

        double intro = seconds(new File(context.getCacheDir(), "videointro.mp4"));
        // The 0.05 s tolerance means that an intro of 5.00 s and a recording of 5.00 s may give
        // anything from 9.95 s to 10.05 s.
        assertEquals(intro + recorded, seconds(recording), 0.05);
        assertEquals(10, Collections.frequency(messages, Main.INCREMENT_PROGRESS_DIALOG));
        assertEquals(10, messages.size());
    }

    @Test
    public void recordingOfAnotherSizeIsLeftAsItWas() throws Exception {
        File recording = new File(context.getFilesDir(), "clip176x144.3gp");
        // Loaded from the test classpath rather than from the app's resources.
        byte[] bytes = getClass().getResourceAsStream("/clip176x144.3gp").readAllBytes();
        Files.write(recording.toPath(), bytes);

        transcode(recording);

        assertTrue(messages.contains(Main.EXIT2));
        assertArrayEquals(bytes, Files.readAllBytes(recording.toPath()));
    }

    private void transcode(File recording) throws Exception {
        Thread worker = new TranscoderThread(recording.getPath(), context, 5, handler);
        worker.start();
        // join() waits for the thread, so all its messages are queued before the idle delivers
        // them.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double seconds(File file) throws Exception {
        Track track = MovieCreator.build(file.getPath()).getTracks().get(0);
        // Duration in timescale units divided by units per second, for example 150000 / 30000 =
        // 5.0 s.
        return track.getDuration() / (double) track.getTrackMetaData().getTimescale();
    }
}
