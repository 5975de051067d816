/*
 * A plain Button subclass, built only from layout XML through its attribute-set constructor.
 */
package es.brirenex.skyfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SkyfallButton extends Button {
    public SkyfallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
