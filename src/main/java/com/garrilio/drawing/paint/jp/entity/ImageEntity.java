/*
 * A MotionEntity that draws one bitmap through the inherited matrix. The constructor sets
 * holyScale so the bitmap fits within 60% of the canvas on both axes, and fills srcPoints with the
 * bitmap's corners as a closed outline. getWidth and getHeight report the unscaled bitmap size,
 * and release recycles the bitmap once the entity is discarded.
 */
package com.garrilio.drawing.paint.jp.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garrilio.drawing.paint.jp.viewmodel.Layer;

public class ImageEntity extends MotionEntity {
    private final Bitmap bitmap;

    public ImageEntity(Layer layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);

        this.bitmap = bitmap;

        float wBitMap = this.bitmap.getWidth();
        float hBitMap = this.bitmap.getHeight();
        // The smaller of the two ratios wins, so the whole bitmap fits; for a 1000x2000 canvas and
        // a 500x500 bitmap, min(600/500, 1200/500) = min(1.2, 2.4) = 1.2.
        this.holyScale = Math.min(canvasWidth * 0.6F / wBitMap, canvasHeight * 0.6F / hBitMap);


        // 4 edge points
        this.srcPoints[0] = 0;
        // Corners go top-left, top-right, bottom-right, bottom-left as x,y pairs in bitmap pixels,
        // before any matrix is applied.
        this.srcPoints[1] = 0;
        this.srcPoints[2] = bitmap.getWidth();
        this.srcPoints[3] = 0;
        this.srcPoints[4] = bitmap.getWidth();
        this.srcPoints[5] = bitmap.getHeight();
        this.srcPoints[6] = 0;
        this.srcPoints[7] = bitmap.getHeight();
        // The fifth pair repeats the top-left corner, so the outline ends where it starts.
        this.srcPoints[8] = 0;
        this.srcPoints[9] = 0;
    }

    @Override
    public void drawContent(Canvas canvas, Paint drawingPaint) {
        // Position, scale and rotation all come from the inherited matrix, so the bitmap itself is
        // never resized.
        canvas.drawBitmap(bitmap, matrix, drawingPaint);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void release() {
        // The guard lets release be called more than once without recycling an already recycled
        // bitmap.
        if (!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
