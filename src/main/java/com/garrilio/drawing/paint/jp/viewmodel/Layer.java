package com.garrilio.drawing.paint.jp.viewmodel;

/**
 * Place of one entity: its centre as fractions of the canvas width and height, its scale and its
 * rotation in degrees.
 */
public class Layer {

    private static final float MIN_SCALE = 0.1F;
    private static final float MAX_SCALE = 5.0F;

    private float x;
    private float y;
    /**
     * This runs during field initialisation, so a subclass override of initialScale runs before
     * that subclass's own fields are set.
     */
    private float scale = initialScale();
    private float rotationInDegrees;

    public void postTranslate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void postRotate(float degrees) {
        // Rotation is not wrapped and can grow past 360 or below 0.
        rotationInDegrees += degrees;
    }

    public void postScale(float delta) {
        // Clamped to 0.1..5, so 4.8 + 0.5 gives 5.0. setScale itself does not clamp.
        setScale(Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale + delta)));
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float initialScale() {
        return 1.0F;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public float getRotationInDegrees() {
        return rotationInDegrees;
    }
}
