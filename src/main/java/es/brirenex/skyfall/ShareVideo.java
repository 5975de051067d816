/*
 * Shows the share screen for the video whose path was saved in the MisPreferencias preferences,
 * and on the share button hands that file to another app through the system chooser. The path is
 * read once in onCreate; share() first asks CheckInternet for a connection and stops with a toast
 * when there is none.
 */
package es.brirenex.skyfall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.brilarel.skyfall.R;

import java.io.File;

public class ShareVideo extends Activity {
    /**
     * Set from preferences in onCreate; it stays null when no path was saved.
     */
    public String pathvideo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_layout);
        // Main saved the created video's path here before it played it.
        pathvideo = getSharedPreferences("MisPreferencias", MODE_PRIVATE).getString("pathvideo", null);
        findViewById(R.id.buttonshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void share() {
        if (!CheckInternet.checkInternet(this)) {
            Toast.makeText(this, getText(R.string.error_have_not_Internet), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathvideo)));
        startActivity(Intent.createChooser(intent, getText(R.string.msg_alert_share_title)));
    }
}
