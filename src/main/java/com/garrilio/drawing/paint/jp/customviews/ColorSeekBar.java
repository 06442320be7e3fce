/*
 * Custom view that paints its whole area with a horizontal gradient through eight fixed colour
 * stops. Each touch down or move reports the colour at the touch's x position. The gradient is
 * rebuilt in onSizeChanged so that it spans the current width. colorAt computes the same evenly
 * spaced interpolation in code rather than reading pixels. When no listener is set, touches are
 * still consumed.
 */
package com.garrilio.drawing.paint.jp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of colours; touching or dragging along it reports the colour under the finger.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    private final int[] colors = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE};
    private final Paint paint = new Paint();
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Null positions spread the stops evenly across 0..w, and CLAMP extends the end colours
        // past the edges.
        paint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a drag on the bar from paging the ViewPager that holds it.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listener != null) {
            listener.onColorChangeListener(colorAt(event.getX()));
        }
        // Returning true claims the whole gesture, so move events keep arriving after the down.
        return true;
    }

    /** The gradient's colour at x, mixing the two stops around it as LinearGradient does. */
    private int colorAt(float x) {
        // x is clamped to 0..1 of the width and scaled to 0..7. At x = 300 on a 700 px bar, f =
        // 3.0, i = 3 and t = 0, which gives GREEN; at x = 350, f = 3.5, which lies halfway between
        // GREEN and CYAN.
        float f = Math.max(0, Math.min(1, x / getWidth())) * (colors.length - 1);
        // Capping i at length - 2 keeps i + 1 in range at the right edge: f = 7 gives i = 6 and t
        // = 1, which is WHITE.
        int i = Math.min((int) f, colors.length - 2);
        float t = f - i;
        int a = colors[i], b = colors[i + 1];
        // Alpha is dropped, and since every stop is opaque, rgb yields the same colour.
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }
}
