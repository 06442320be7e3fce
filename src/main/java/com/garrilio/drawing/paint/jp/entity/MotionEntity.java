package com.garrilio.drawing.paint.jp.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.garrilio.drawing.paint.jp.viewmodel.Layer;

/**
 * Content placed on the canvas that the user can move, rotate and scale. Its place is kept in a
 * Layer; matrix maps the content's own pixels to canvas pixels.
 */
public abstract class MotionEntity {

    protected final Layer layer;
    protected final Matrix matrix = new Matrix();
    // Scale that fits the content to the canvas; the layer's scale applies on top of it.
    protected float holyScale;
    // Corners as x,y pairs; the fifth pair repeats the first so the border closes.
    protected final float[] srcPoints = new float[10];
    private final float[] destPoints = new float[10];
    protected int canvasWidth;
    protected int canvasHeight;
    private boolean isSelected;
    private Paint borderPaint = new Paint();

    public MotionEntity(Layer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * Order matters: the content's centre moves to the origin and is scaled and turned about it,
     * then placed at the layer's centre. A 200x100 content at scale 1.5, layer 0.5,0.5, on a
     * 1000x800 canvas spans 300x150 centred at 500,400.
     */
    private void updateMatrix() {
        float scale = layer.getScale() * holyScale;
        matrix.setTranslate(-getWidth() / 2F, -getHeight() / 2F);
        matrix.postScale(scale, scale);
        matrix.postRotate(layer.getRotationInDegrees());
        matrix.postTranslate(absoluteCenterX(), absoluteCenterY());
    }

    public void draw(Canvas canvas, Paint drawingPaint) {
        // Rebuilt on every draw, so layer changes show with no separate update.
        updateMatrix();
        drawContent(canvas, drawingPaint);
        if (isSelected) {
            matrix.mapPoints(destPoints, srcPoints);
            // Each group of 4 floats is one segment. From offset 0 this draws edges 1-2 and 3-4;
            // from offset 2 it draws edges 2-3 and 4-1, using the repeated first corner. Together
            // they close the outline.
            canvas.drawLines(destPoints, 0, 8, borderPaint);
            canvas.drawLines(destPoints, 2, 8, borderPaint);
        }
    }

    /**
     * Subclasses must fill srcPoints with the corners in order around the rectangle.
     */
    public boolean pointInLayerRect(PointF point) {
        updateMatrix();
        matrix.mapPoints(destPoints, srcPoints);
        // Inside when the point is on the same side of all four edges.
        boolean left = false;
        boolean right = false;
        for (int i = 0; i < 8; i += 2) {
            // cross is the z part of edge times (point minus edge start). Zero means on that
            // edge's line and counts for neither side, so border points are inside. Works for
            // either winding, since only mixed signs mean outside.
            float cross = (destPoints[i + 2] - destPoints[i]) * (point.y - destPoints[i + 1])
                    - (destPoints[i + 3] - destPoints[i + 1]) * (point.x - destPoints[i]);
            if (cross > 0) {
                left = true;
            } else if (cross < 0) {
                right = true;
            }
        }
        return !(left && right);
    }

    public float absoluteCenterX() {
        // Layer x and y are fractions of the canvas: 0.5 is the centre.
        return layer.getX() * canvasWidth;
    }

    public float absoluteCenterY() {
        return layer.getY() * canvasHeight;
    }

    public void moveToCanvasCenter() {
        // Shifts by the difference, so only position changes and the layer ends at 0.5,0.5.
        layer.postTranslate(0.5F - layer.getX(), 0.5F - layer.getY());
    }

    public Layer getLayer() {
        return layer;
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public abstract void drawContent(Canvas canvas, Paint drawingPaint);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void release();
}
