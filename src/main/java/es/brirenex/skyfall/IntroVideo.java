/*
 * Landscape splash that plays a bundled raw video and then opens WelcomeActivity, either when
 * playback completes or on a first Back press. Before playback it relaxes StrictMode on newer
 * devices. If external storage is not mounted, it shows an error toast and schedules a process
 * exit, but the video still starts meanwhile.
 */
package es.brirenex.skyfall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;
import android.widget.VideoView;

import com.brilarel.skyfall.R;

public class IntroVideo extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.introvideo);
        Log.d("LOCALIZACIÓN: ", getResources().getConfiguration().locale.getDisplayName());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // StrictMode only exists from Gingerbread on, so the call is guarded; permitAll stops
        // thread-policy checks from flagging work on this thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getText(R.string.error_have_not_sdcard), Toast.LENGTH_LONG).show();
            // 5000 ms total with 1000 ms ticks; the ticks do nothing, so the process ends about
            // five seconds after the toast.
            new CountDownTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    System.exit(0);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        VideoView myVideoView = (VideoView) findViewById(R.id.videoView1);
        // An android.resource URI built from the package name and raw id lets VideoView read the
        // clip straight from the app package.
        myVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.barrel_new));
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion and Back both start WelcomeActivity and finish this one, so Back from
                // there never replays the intro.
                Intent i = new Intent(IntroVideo.this, WelcomeActivity.class);
                IntroVideo.this.startActivity(i);
                IntroVideo.this.finish();
            }
        });
        myVideoView.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        } else {
            Intent i = new Intent(this, WelcomeActivity.class);
            startActivity(i);
            finish();
            return true;
        }
    }
}
