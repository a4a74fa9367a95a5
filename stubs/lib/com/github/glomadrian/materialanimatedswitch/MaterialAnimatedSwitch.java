// Stand-in for MaterialAnimatedSwitch (com.github.glomadrian:MaterialAnimatedSwitch, not served by Maven Central): written from this app's callers.
package com.github.glomadrian.materialanimatedswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch drawn as a track and a ball; a click toggles it and tells the listener. */
public class MaterialAnimatedSwitch extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public MaterialAnimatedSwitch(Context context) {
        this(context, null);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        // The state flips at once, unlike the library's switch, which animates the ball.
        checked = !checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? Color.rgb(129, 199, 132) : Color.LTGRAY);
        canvas.drawRoundRect(0, h / 4, w, h * 3 / 4, h / 4, h / 4, paint);
        paint.setColor(checked ? Color.rgb(67, 160, 71) : Color.GRAY);
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2, paint);
    }
}
