package com.garrilio.drawing.paint.jp.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the turn of the line between the first two fingers since the last event, in degrees,
 * counter-clockwise on screen being positive.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener listener;
    private float lastAngle;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With one finger there is no angle. A second finger going down sets lastAngle before any
        // MOVE is measured.
        if (event.getPointerCount() < 2) {
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
        boolean handled = false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Kept within -180..180, so crossing the negative x axis is no full turn.
            rotationDegreesDelta = ((lastAngle - angle) % 360 + 540) % 360 - 180;
            handled = listener.onRotate(this);
        }
        lastAngle = angle;
        return handled;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
