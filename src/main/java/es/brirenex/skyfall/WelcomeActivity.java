/*
 * Shows the untitled welcome screen, whose play button moves on to IntroImages in this screen's
 * place.
 */
package es.brirenex.skyfall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brilarel.skyfall.R;

public class WelcomeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.playButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WelcomeActivity.this, IntroImages.class);
                WelcomeActivity.this.startActivity(i);
                // Finishing here removes the welcome screen from the back stack, so Back from
                // IntroImages does not return to it.
                WelcomeActivity.this.finish();
            }
        });
    }
}
