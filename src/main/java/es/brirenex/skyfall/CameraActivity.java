package es.brirenex.skyfall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brilarel.skyfall.R;

public class CameraActivity extends Activity {
    public ImageView imageView = null;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is FEATURE_NO_TITLE and must be requested before setContentView.
        requestWindowFeature(1);
        setRequestedOrientation(1);
        setContentView(R.layout.introimages);
    }

    public void chargeImage2(View view) {
        // 0 is VISIBLE; button1 is disabled so the instructions are not shown twice.
        findViewById(R.id.Instruction_RL).setVisibility(0);
        findViewById(R.id.button2).setVisibility(0);
        findViewById(R.id.button1).setEnabled(false);
    }

    public void hideInstruction(View view) {
        Intent i = new Intent(this, Main.class);
        startActivity(i);
        finish();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Key code 4 is Back; only the first press, not auto-repeats, ends the whole process.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            handled = super.onKeyDown(keyCode, event);
        } else {
            System.exit(0);
            handled = true;
        }
        return handled;
    }
}
