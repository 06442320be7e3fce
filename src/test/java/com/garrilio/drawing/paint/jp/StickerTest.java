/*
 * Robolectric tests of text and shape stickers on the paint screen, with the screen fixed at
 * 400x800 dp. Each test clears the static txtSticker_edit and builds PaintPortraitActivity. It
 * then dispatches real MotionEvents to the StickerView or its frame, idling the main looper after
 * each step so posted work runs. corner maps a sticker's local corners through its matrix into
 * view coordinates, and the tests expect the delete icon at corner 0 and the edit icon at corner
 * 3. tapItem shows a page of a ViewPager and taps one item of that page's RecyclerView.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class StickerTest {
    private PaintPortraitActivity activity;
    private StickerView stickerView;

    @Before
    public void setUp() {
        // The selected text sticker lives in a static field of the activity; without clearing it,
        // a sticker from the previous test would still count as selected.
        PaintPortraitActivity.txtSticker_edit = null;
        activity = Robolectric.buildActivity(PaintPortraitActivity.class).setup().get();
        stickerView = activity.findViewById(R.id.sticker_view);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addText(String text) {
        activity.findViewById(R.id.bt_text).performClick();
        confirmDialog(text);
    }

    private void confirmDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.conform_btn).performClick();
        idle();
    }

    private static boolean tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, and the up comes 50 ms later at the same point. The
        // method returns whether the view took the DOWN, which the edit test uses to show that an
        // icon was hit.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean handled = view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return handled;
    }

    // Corner of the sticker in view coordinates: 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom.
    private static float[] corner(Sticker sticker, int i) {
        // i = 2 gives {width, height} and i = 3 gives {0, height}. mapPoints then applies the
        // sticker's move, scale and rotation, giving screen-relative view coordinates.
        float[] p = {i == 1 || i == 2 ? sticker.getWidth() : 0, i >= 2 ? sticker.getHeight() : 0};
        sticker.getMatrix().mapPoints(p);
        return p;
    }

    private void tapItem(int pager, int page, int list, int position) {
        ((ViewPager) activity.findViewById(pager)).setCurrentItem(page, false);
        idle();
        ViewPager viewPager = activity.findViewById(pager);
        RecyclerView recycler = null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            // After a jump without smooth scroll, the shown page is the child whose left edge
            // equals the pager's scroll, e.g. left 800 with scrollX 800. If no child matches,
            // recycler stays null and the lookup below throws NullPointerException.
            if (child.getLeft() - viewPager.getScrollX() == 0) {
                recycler = child.findViewById(list);
            }
        }
        View item = recycler.getChildAt(position);
        // Taps the item's centre in the RecyclerView's own coordinates, so the list's touch
        // handling runs as it would for a finger.
        tap(recycler, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    @Test
    public void addTextDialogAddsTextStickerAndRefusesEmptyText() {
        // Empty text must add no sticker and must show exactly this toast.
        addText("");
        assertEquals(0, stickerView.getStickers().size());
        assertEquals("Please add some value..", ShadowToast.getTextOfLatestToast());

        addText("Hello");
        assertEquals(1, stickerView.getStickers().size());
        TextSticker sticker = (TextSticker) stickerView.getStickers().get(0);
        assertEquals("Hello", sticker.getText());
        // The new sticker must also become the selected one.
        assertEquals(sticker, PaintPortraitActivity.txtSticker_edit);
    }

    @Test
    public void editIconChangesSelectedText() {
        addText("Hi");
        TextSticker sticker = (TextSticker) stickerView.getStickers().get(0);
        float[] edit = corner(sticker, 3);
        assertTrue(tap(stickerView, edit[0], edit[1]));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) dialog.findViewById(R.id.editText)).getText().toString());
        // Saves the on-screen centre before editing. Longer text changes the sticker's size, but
        // the centre must stay within half a pixel, so the sticker grows around its middle.
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(centre);

        confirmDialog("Hello world");
        assertEquals(1, stickerView.getStickers().size());
        assertEquals("Hello world", sticker.getText());
        float[] after = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(after);
        assertEquals(centre[0], after[0], 0.5f);
        assertEquals(centre[1], after[1], 0.5f);
    }

    /**
     * Presses the sticker's centre, moves by dy pixels and releases, which makes that sticker the
     * one handled last.
     */
    private void drag(Sticker sticker, float dy) {
        float[] c = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(c);
        long t = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, c[0], c[1] + dy, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, c[0], c[1] + dy, 0));
        idle();
    }

    @Test
    public void editIconEditsTheStickerDraggedLast() {
        addText("AAA");
        addText("BBB");
        TextSticker older = (TextSticker) stickerView.getStickers().get(0);
        TextSticker newer = (TextSticker) stickerView.getStickers().get(1);
        // The newer sticker is dragged down 300 and then the older one up 200, so the older is
        // handled last; the edit icon tap must then change only the older text.
        drag(newer, 300);
        drag(older, -200);
        float[] edit = corner(older, 3);
        tap(stickerView, edit[0], edit[1]);
        confirmDialog("CCC");
        assertEquals("CCC", older.getText());
        assertEquals("BBB", newer.getText());
        assertEquals(2, stickerView.getStickers().size());
    }

    @Test
    public void colorTabColorsSelectedTextOrAsksForSelection() {
        addText("Hi");
        TextSticker sticker = (TextSticker) stickerView.getStickers().get(0);
        float[] c = corner(sticker, 0);
        float[] d = corner(sticker, 2);
        // The midpoint of corners 0 and 2 is the sticker's centre; tapping it must select the
        // sticker and show the text edit panel.
        tap(stickerView, (c[0] + d[0]) / 2, (c[1] + d[1]) / 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_text_edit).getVisibility());

        // Page 1 of the text pager holds the colour list, and its item 1 must set #f44336.
        tapItem(R.id.viewpager_text, 1, R.id.recycler_view_color, 1);
        assertEquals(Color.parseColor("#f44336"), sticker.getTextColor());

        // With the selection cleared by hand, item 2 must only toast and leave the colour as it
        // was.
        PaintPortraitActivity.txtSticker_edit = null;
        tapItem(R.id.viewpager_text, 1, R.id.recycler_view_color, 2);
        assertEquals("Please select text...", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.parseColor("#f44336"), sticker.getTextColor());
    }

    @Test
    public void shapeTabAddsStickerAndDeleteIconRemovesIt() {
        activity.findViewById(R.id.bt_sticker).performClick();
        idle();
        // The sticker tabs are opened first; the first item of page 0 must add a DrawableSticker.
        tapItem(R.id.viewpager_sticker, 0, R.id.recycler_view_sticker, 0);
        assertEquals(1, stickerView.getStickers().size());
        Sticker sticker = stickerView.getStickers().get(0);
        assertTrue(sticker instanceof DrawableSticker);

        float[] delete = corner(sticker, 0);
        tap(stickerView, delete[0], delete[1]);
        assertEquals(0, stickerView.getStickers().size());
    }

    @Test
    public void touchOutsideStickersDrawsOnDrawingView() {
        addText("Hi");
        View frame = activity.findViewById(R.id.text_sticker_panel_frame);
        long t = SystemClock.uptimeMillis();
        // A stroke from (20,20) to (60,40) on the frame, outside the sticker, must draw on the
        // drawing view, clear the selection and keep the sticker.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 40, 0));
        idle();
        assertFalse(PaintPortraitActivity.drawView.isDrawViewEmpty());
        assertNull(PaintPortraitActivity.txtSticker_edit);
        assertEquals(1, stickerView.getStickers().size());
    }
}
