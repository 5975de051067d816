/*
 * Portrait screen showing the introimages layout, with two View-taking click handlers: one reveals
 * the instruction panel and button2, the other opens Main and closes this screen. A first Back
 * press ends the whole process instead of going back.
 */
package es.brirenex.skyfall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brilarel.skyfall.R;

public class CameraActivity extends Activity {
    public ImageView imageView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.introimages);
    }

    /**
     * The reveal is one-way, because nothing here hides the panel or re-enables button1
     * afterwards.
     */
    public void chargeImage2(View view) {
        // button1 is disabled so the instructions are not shown twice.
        findViewById(R.id.Instruction_RL).setVisibility(View.VISIBLE);
        findViewById(R.id.button2).setVisibility(View.VISIBLE);
        findViewById(R.id.button1).setEnabled(false);
    }

    /**
     * Calling finish() after startActivity removes this screen from the back stack, so Back from
     * Main does not land here again.
     */
    public void hideInstruction(View view) {
        Intent i = new Intent(this, Main.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back, not auto-repeats, ends the whole process.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        } else {
            // System.exit kills the process at once rather than finishing the activity; returning
            // true marks the key as consumed.
            System.exit(0);
            return true;
        }
    }
}
