// Stand-in for the cBox check box (com.bigmercu.cBox), which no registry here serves: a view that
// a tap toggles, drawn as one solid square, green when checked and grey when not.
package com.bigmercu.cBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CheckBox extends View {

    public interface OnCheckedChangeListener {
        void onChange(boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                listener.onChange(checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(checked ? Color.rgb(0x2E, 0x7D, 0x32) : Color.LTGRAY);
    }
}
