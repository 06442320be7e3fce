/*
 * Drives the paint screen's photo entities under Robolectric with native graphics, so drawn pixels
 * are real. Photos arrive through onActivityResult with the request codes 3333 and 3334. touch()
 * builds multi-finger MotionEvents with a shared clock, so drags and two-finger twists reach the
 * DrawingView in order. The tests check the entity's centre, rotation and hit test, pixels read
 * back from a fresh render, selection, and undo and redo.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.customviews.DrawingView;
import com.garrilio.drawing.paint.jp.entity.ImageEntity;
import com.garrilio.drawing.paint.jp.entity.MotionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEntityTest {

    private PaintPortraitActivity activity;
    private DrawingView view;
    /**
     * A running clock for synthetic events: every event advances it by 20 ms, so event times
     * always increase.
     */
    private long time = SystemClock.uptimeMillis();
    /**
     * Set on each ACTION_DOWN and reused by every later event of the gesture, as MotionEvent
     * expects for one gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        // setup() runs the activity up to visible, so the drawing view has a real size before
        // photos are placed.
        activity = Robolectric.buildActivity(PaintPortraitActivity.class).setup().get();
        view = activity.findViewById(R.id.drawing);
    }

    private MotionEntity addCameraPhoto() {
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The Bitmap in the "data" extra is the picture; 100x50 makes it twice as wide as tall,
        // which the rotation checks rely on.
        activity.onActivityResult(3333, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Placing the photo happens in posted work, so the main looper is drained before the
        // selected entity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getSelectedEntity();
    }

    private int pixelAt(float x, float y) {
        // Renders the whole view into a new bitmap on each call, so pixels reflect the current
        // entities and strokes. Float coordinates are truncated to whole pixels.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) x, (int) y);
    }

    // Sends one event; each pair in xy is one finger.
    private void touch(int action, float... xy) {
        // Pointer i gets id i and the coordinates xy[2i] and xy[2i+1], so (cx-40, cy, cx+40, cy)
        // makes two fingers, with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = time;
        }
        // The zeros and ones after the coordinates are meta state, button state, x and y
        // precision, device id, edge flags, source and flags. The event is recycled after
        // dispatch, since obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cameraPhotoIsPlacedSelectedAtCentre() {
        // A camera answering OK with no picture adds nothing.
        activity.onActivityResult(3333, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isDrawViewEmpty());
        MotionEntity entity = addCameraPhoto();
        assertTrue(entity instanceof ImageEntity);
        assertTrue(view.getWidth() > 0);
        // The photo's centre must land within half a pixel of the view's centre.
        assertEquals(view.getWidth() / 2F, entity.absoluteCenterX(), 0.5);
        assertEquals(view.getHeight() / 2F, entity.absoluteCenterY(), 0.5);
        assertEquals(Color.BLUE, pixelAt(entity.absoluteCenterX(), entity.absoluteCenterY()));
        assertFalse(view.isDrawViewEmpty());
    }

    @Test
    public void galleryPhotoIsPlacedSelected() {
        // A picker answering OK without a Uri adds nothing.
        activity.onActivityResult(3334, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isDrawViewEmpty());
        // Robolectric's MediaStore.Images.Media.getBitmap gives a blank bitmap for any Uri.
        activity.onActivityResult(3334, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        shadowOf(Looper.getMainLooper()).idle();
        MotionEntity entity = view.getSelectedEntity();
        assertTrue(entity instanceof ImageEntity);
        assertEquals(view.getHeight() / 2F, entity.absoluteCenterY(), 0.5);
    }

    @Test
    public void dragMovesAndTwistRotatesSelectedPhoto() {
        // The drag goes from the centre in three moves of (+10, +5), ending at (+30, +15), so the
        // centre must follow by exactly that offset.
        MotionEntity entity = addCameraPhoto();
        float cx = entity.absoluteCenterX();
        float cy = entity.absoluteCenterY();
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        for (int step = 1; step <= 3; step++) {
            touch(MotionEvent.ACTION_MOVE, cx + 10 * step, cy + 5 * step);
        }
        touch(MotionEvent.ACTION_UP, cx + 30, cy + 15);
        assertEquals(cx + 30, entity.absoluteCenterX(), 0.5);
        assertEquals(cy + 15, entity.absoluteCenterY(), 0.5);

        // The photo is twice as wide as tall: a point beside the centre is inside it until a
        // quarter turn makes it stand upright.
        cx += 30;
        cy += 15;
        // The test takes the photo's scale to be the one that fits 100x50 into 60% of the view, s
        // = min(0.6w/100, 0.6h/50). Its half-width is then 50s and its half-height 25s. r = 37.5s
        // lies between them, so a point r to the side is inside while the photo lies flat, and a
        // point r below is outside; a quarter turn swaps the two.
        float r = 37.5F * Math.min(view.getWidth() * 0.6F / 100, view.getHeight() * 0.6F / 50);
        PointF beside = new PointF(cx + r, cy);
        PointF below = new PointF(cx, cy + r);
        assertTrue(entity.pointInLayerRect(beside));
        assertFalse(entity.pointInLayerRect(below));

        touch(MotionEvent.ACTION_DOWN, cx - 40, cy);
        // The shift puts 1 in the pointer-index bits, so this event reports the second finger
        // (index 1) going down while the first holds.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 40, cy, cx + 40, cy);
        for (int step = 1; step <= 3; step++) {
            // The fingers stay 40 px from the centre on opposite sides, and their line turns 30
            // degrees per move, so after three moves they stand vertically at (cx, cy-40) and (cx,
            // cy+40). That is a 90-degree twist with an unchanged midpoint.
            double a = Math.toRadians(30 * step);
            float dx = (float) (40 * Math.cos(a));
            float dy = (float) (40 * Math.sin(a));
            touch(MotionEvent.ACTION_MOVE, cx - dx, cy - dy, cx + dx, cy + dy);
        }
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy - 40, cx, cy + 40);
        touch(MotionEvent.ACTION_UP, cx, cy - 40);
        assertEquals(90, entity.getLayer().getRotationInDegrees(), 0.5);
        assertEquals(cx, entity.absoluteCenterX(), 0.5);
        assertFalse(entity.pointInLayerRect(beside));
        assertTrue(entity.pointInLayerRect(below));
        assertSame(entity, view.getSelectedEntity());

        // Once the photo is let go, a stroke starts where the finger goes down.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // The tap at (5, 5) lets the photo go before the stroke starts.
        touch(MotionEvent.ACTION_UP, 5, 5);
        touch(MotionEvent.ACTION_DOWN, 40, 380);
        for (int x = 50; x <= 200; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, 380);
        }
        touch(MotionEvent.ACTION_UP, 200, 380);
        // (42, 380) lies on the stroke, which is drawn in the default red brush. (132, 250) is on
        // neither the stroke nor the blue photo, so it stays white.
        assertEquals(Color.RED, pixelAt(42, 380));
        assertEquals(Color.WHITE, pixelAt(132, 250));
    }

    @Test
    public void tapOutsideDeselectsAndUndoRedoTakeThePhotoOffAndBack() {
        MotionEntity entity = addCameraPhoto();
        float cx = entity.absoluteCenterX();
        float cy = entity.absoluteCenterY();
        // Undone at once, the photo is neither selected nor counted until it is redone.
        view.onClickUndo();
        assertNull(view.getSelectedEntity());
        assertTrue(view.isDrawViewEmpty());
        view.onClickRedo();
        assertFalse(view.isDrawViewEmpty());
        // A tap far from the photo's centre must clear the selection.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertNull(view.getSelectedEntity());

        // The tap also left a dot stroke, which the first undo takes.
        view.onClickUndo();
        assertEquals(Color.BLUE, pixelAt(cx, cy));
        // The second undo takes the photo itself off, so its centre no longer renders blue; redo
        // puts it back.
        view.onClickUndo();
        assertNotEquals(Color.BLUE, pixelAt(cx, cy));
        view.onClickRedo();
        assertEquals(Color.BLUE, pixelAt(cx, cy));
    }
}
