// Stand-in for the sticker library's StickerView, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerNotClicked();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker handling, lastClicked;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained, dragging;
    private float downX, downY, midX, midY, downDistance, downAngle;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 15 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
        iconPaint.setColor(Color.DKGRAY);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /** Centres the sticker at half the size that fits the view and selects it. */
    public void addSticker(Sticker sticker) {
        // Uses the view's current size at once, so before layout the scale is 0; the library
        // instead posts the add until the view is laid out.
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        Matrix matrix = sticker.getMatrix();
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        handling = sticker;
        // No null check on the listener here, unlike the library, so a listener must be set before
        // adding or touching.
        listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Puts the given sticker in the selected one's place; the same object is only redrawn. */
    public void replace(Sticker sticker) {
        if (handling != null && handling != sticker) {
            sticker.getMatrix().set(handling.getMatrix());
            stickers.set(stickers.indexOf(handling), sticker);
            handling = sticker;
        }
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handling = null;
        invalidate();
    }

    void removeCurrentSticker() {
        Sticker sticker = handling;
        if (sticker != null) {
            stickers.remove(sticker);
            handling = null;
            invalidate();
            listener.onStickerDeleted(sticker);
        }
    }

    void flipCurrentSticker() {
        if (handling != null) {
            handling.flipped = !handling.flipped;
            invalidate();
            listener.onStickerFlipped(handling);
        }
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handling != null && downDistance > 0) {
            float scale = (float) Math.hypot(event.getX() - midX, event.getY() - midY) / downDistance;
            Matrix matrix = handling.getMatrix();
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, midX, midY);
            matrix.postRotate(angle(event.getX(), event.getY()) - downAngle, midX, midY);
            invalidate();
        }
    }

    void zoomFinished() {
        if (handling != null) {
            listener.onStickerZoomFinished(handling);
        }
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handling == null) {
            return null;
        }
        float[] p = handling.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - p[2 * icon.gravity], y - p[2 * icon.gravity + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Only one pointer is tracked; the library also zooms and rotates with a two-finger pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = findIcon(x, y);
                Sticker sticker = currentIcon != null ? handling : findSticker(x, y);
                if (sticker == null) {
                    handling = null;
                    invalidate();
                    listener.onStickerNotClicked();
                    return false;
                }
                handling = sticker;
                downX = x;
                downY = y;
                dragging = false;
                downMatrix.set(sticker.getMatrix());
                float[] c = sticker.center();
                midX = c[0];
                midY = c[1];
                downDistance = (float) Math.hypot(x - midX, y - midY);
                downAngle = angle(x, y);
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                } else {
                    listener.onStickerTouchedDown(sticker);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (handling != null) {
                    dragging |= Math.hypot(x - downX, y - downY) > touchSlop;
                    if (dragging) {
                        Matrix matrix = handling.getMatrix();
                        matrix.set(downMatrix);
                        matrix.postTranslate(x - downX, y - downY);
                        if (constrained) {
                            float[] m = handling.center();
                            matrix.postTranslate(Math.max(0, Math.min(getWidth(), m[0])) - m[0],
                                    Math.max(0, Math.min(getHeight(), m[1])) - m[1]);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (handling != null && dragging) {
                    listener.onStickerDragFinished(handling);
                } else if (handling != null) {
                    if (handling == lastClicked && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onStickerDoubleTapped(handling);
                    }
                    lastClicked = handling;
                    lastClickTime = event.getEventTime();
                    listener.onStickerClicked(handling);
                }
                currentIcon = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || handling == null) {
            return;
        }
        float[] p = handling.corners();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
        }
        for (BitmapStickerIcon icon : icons) {
            float x = p[2 * icon.gravity], y = p[2 * icon.gravity + 1];
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            int r = (int) (iconRadius * 0.7f);
            icon.drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            icon.drawable.draw(canvas);
        }
    }
}
