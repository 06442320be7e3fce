package com.garrilio.drawing.paint.jp.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus (the mean point of all fingers) moved since the last event.
 */
public class MoveGestureDetector {

    private final SimpleOnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private final PointF lastFocus = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A finger going up is left out of the focus, so adding or lifting one causes no jump.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // POINTER_UP comes only with two or more fingers down, so count is never zero.
        x /= count;
        y /= count;
        boolean handled = false;
        // Only MOVE reports. Other events just reset lastFocus, so the next MOVE measures from the
        // new focus.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            focusDelta.set(x - lastFocus.x, y - lastFocus.y);
            handled = listener.onMove(this);
        }
        lastFocus.set(x, y);
        return handled;
    }

    /**
     * Pixels since the previous event; the same object is reused on every move.
     */
    public PointF getFocusDelta() {
        return focusDelta;
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
