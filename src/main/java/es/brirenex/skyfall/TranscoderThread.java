/*
 * Runs on its own thread: it copies the bundled intro clip to the cache directory, parses it and
 * the recording with mp4parser, appends each recording track after the intro track of the same
 * handler type, and writes the result over the recording. Progress goes to the caller's Handler as
 * INCREMENT_PROGRESS_DIALOG messages, ten in all on success, and no other message marks success.
 * On any exception the thread deletes the temporary output, closes what it opened and sends one
 * EXIT2 after whichever increments were already sent.
 */
package es.brirenex.skyfall;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.brilarel.skyfall.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Joins the intro clip ahead of the recording, into one MP4 at the recording's own path.
public class TranscoderThread extends Thread {
    private String input;
    private Context context;
    private int secondsRecorded;
    private Handler handler;

    public TranscoderThread(String input, Context context, int secondsRecorded, Handler handler) {
        this.input = input;
        this.context = context;
        this.secondsRecorded = secondsRecorded;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The output goes beside the input and replaces it only at the final rename, so a failure
        // at any earlier step leaves the recording as it was.
        File joined = new File(input + ".tmp");
        Movie intro = null;
        Movie recording = null;
        try {
            File introFile = new File(context.getCacheDir(), "videointro.mp4");
            copyIntro(introFile);
            // Increments along the success path sum to ten: 1 + 1 + 1 + 2 + 2 + 2 + 1.
            increment(1);
            intro = MovieCreator.build(introFile.getPath());
            increment(1);
            recording = MovieCreator.build(input);
            increment(1);

            // Each track of the intro gets the recording's track of the same kind after it.
            Movie movie = new Movie();
            for (Track introTrack : intro.getTracks()) {
                Track recordingTrack = null;
                // With no break, the last recording track with a matching handler wins when
                // several match.
                for (Track track : recording.getTracks()) {
                    if (track.getHandler().equals(introTrack.getHandler())) {
                        recordingTrack = track;
                    }
                }
                // An intro track kind that the recording lacks aborts the whole join rather than
                // producing a movie without that kind.
                if (recordingTrack == null) {
                    throw new IOException("The recording has no " + introTrack.getHandler() + " track");
                }
                movie.addTrack(new AppendTrack(introTrack, recordingTrack));
            }
            increment(2);
            Container container = new DefaultMp4Builder().build(movie);
            increment(2);
            FileOutputStream out = new FileOutputStream(joined);
            try {
                container.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
            increment(2);
            // The tracks are closed before the rename, so nothing is still reading the recording
            // file that the rename replaces.
            close(intro);
            close(recording);
            if (!joined.renameTo(new File(input))) {
                throw new IOException("Cannot move " + joined + " to " + input);
            }
            increment(1);
        } catch (Exception e) {
            // Also reached when the rename fails; close accepts a null Movie, which covers
            // failures that happen before both movies were built.
            Log.e("TranscoderThread", "Cannot join the intro to " + input, e);
            close(intro);
            close(recording);
            joined.delete();
            handler.sendEmptyMessage(Main.EXIT2);
        }
    }

    private void copyIntro(File introFile) throws IOException {
        InputStream in = context.getResources().openRawResource(R.raw.videointro);
        OutputStream out = new FileOutputStream(introFile);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void increment(int steps) {
        for (int i = 0; i < steps; i++) {
            handler.sendEmptyMessage(Main.INCREMENT_PROGRESS_DIALOG);
        }
    }

    private void close(Movie movie) {
        if (movie == null) {
            return;
        }
        for (Track track : movie.getTracks()) {
            try {
                track.close();
            } catch (IOException e) {
                Log.e("TranscoderThread", "Cannot close a track", e);
            }
        }
    }
}
