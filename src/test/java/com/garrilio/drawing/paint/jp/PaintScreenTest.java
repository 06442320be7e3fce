/*
 * Drives the portrait paint screen under Robolectric with native graphics and checks real pixels.
 * Strokes are sent as single-finger events to the panel above the canvas, and palette, background
 * and confirmation dialogs are opened by clicking buttons and read back with ShadowDialog. Results
 * are checked by rendering the DrawingView into a bitmap, reading its background drawable, or
 * reading the PNG that saving writes and the intent it starts.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.activities.ShowDrawingActivity;
import com.garrilio.drawing.paint.jp.customviews.DrawingView;
import com.garrilio.drawing.paint.jp.utils.CustomProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintScreenTest {
    /**
     * BLUE is the same colour the hex string "#2052FF" names below, so palette and hex colours can
     * be compared with one constant.
     */
    private static final int BLUE = 0xFF2052FF, YELLOW = Color.YELLOW;
    private PaintPortraitActivity activity;
    private DrawingView draw;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PaintPortraitActivity.class).setup().get();
        draw = activity.findViewById(R.id.drawing);
    }

    /** A horizontal finger stroke through the panel that holds the sticker view above the canvas. */
    private void stroke(float x1, float x2, float y) {
        // Events go to the panel, not to the DrawingView itself, so the tests cover the route a
        // finger takes on the real screen.
        stroke(activity.findViewById(R.id.text_sticker_panel), x1, x2, y);
    }

    private static void stroke(View panel, float x1, float x2, float y) {
        send(panel, MotionEvent.ACTION_DOWN, x1, y);
        // Moves run every 10 px from x1+10 up to x2; a stroke from 40 to 200 sends moves at 50, 60
        // and so on up to 200, then the up at 200.
        for (float x = x1 + 10; x <= x2; x += 10) {
            send(panel, MotionEvent.ACTION_MOVE, x, y);
        }
        send(panel, MotionEvent.ACTION_UP, x2, y);
    }

    static void send(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same clock value, and each event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private Bitmap shot() {
        return shot(draw);
    }

    private static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Dialog open(int id) {
        activity.findViewById(id).performClick();
        // Returns the dialog the click just showed; it relies on that click being the latest to
        // open one.
        return ShadowDialog.getLatestDialog();
    }

    private static View cell(Dialog dialog, int groupId, int index) {
        // Picks the index-th child of a ViewGroup in the dialog, which is how a colour swatch or
        // pattern is chosen by position.
        return ((ViewGroup) dialog.findViewById(groupId)).getChildAt(index);
    }

    @Test
    public void imageOpenedFromAnotherAppBecomesTheBackground() throws Exception {
        // Left half green, right half blue (the clip covers x 30 to 60), so the quarter and
        // three-quarter points of the canvas show which half landed where.
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        Canvas right = new Canvas(image);
        right.clipRect(30, 0, 60, 40);
        right.drawColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/png");
        activity = Robolectric.buildActivity(PaintPortraitActivity.class, view).setup().get();
        draw = activity.findViewById(R.id.drawing);
        Bitmap bitmap = shot();
        assertEquals(Color.GREEN, bitmap.getPixel(draw.getWidth() / 4, draw.getHeight() / 2));
        assertEquals(Color.BLUE, bitmap.getPixel(draw.getWidth() * 3 / 4, draw.getHeight() / 2));

        // An app that shares through a content Uri, which is no file path.
        Uri shared = Uri.parse("content://com.example.files/shared/7");
        // The shadow resolver hands the file's bytes to whoever opens this content Uri, so loading
        // must go through the resolver rather than a file path.
        shadowOf(activity.getContentResolver()).registerInputStream(shared, new FileInputStream(file));
        view = new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "image/png");
        activity = Robolectric.buildActivity(PaintPortraitActivity.class, view).setup().get();
        draw = activity.findViewById(R.id.drawing);
        assertEquals(Color.BLUE, shot().getPixel(draw.getWidth() * 3 / 4, draw.getHeight() / 2));
    }

    @Test
    public void everyStrokeKeepsTheBrushColour() {
        // A canvas drawn on before any colour or size is set draws red strokes, the first and
        // the next.
        DrawingView fresh = new DrawingView(activity, null);
        // A view built in code has no size until laid out, so it is given 300x300 by hand before
        // strokes are sent to it directly.
        fresh.layout(0, 0, 300, 300);
        stroke(fresh, 40, 200, 100);
        stroke(fresh, 40, 200, 200);
        // Only the second stroke is checked: it must still be red, so the default brush colour
        // survives the first stroke.
        assertEquals(Color.RED, shot(fresh).getPixel(120, 200));

        // A colour given in hex to setColorNew holds for the next strokes too.
        draw.setColorNew("#2052FF");
        stroke(40, 200, 100);
        stroke(40, 200, 200);
        assertEquals(BLUE, shot().getPixel(120, 200));
    }

    @Test
    public void strokeIsDrawnInPaletteColourAndSize() {
        Dialog palette = open(R.id.pallate);
        SeekBar size = palette.findViewById(R.id.seek_brush_size);
        // The size slider starts at 12. Setting it to 30 before picking a swatch must carry that
        // size into the next stroke.
        assertEquals(12, size.getProgress());
        size.setProgress(30);
        cell(palette, R.id.grid_colors, 8).performClick();
        // Picking a colour closes the palette.
        assertFalse(palette.isShowing());
        stroke(40, 200, 100);
        assertFalse(draw.isDrawViewEmpty());
        Bitmap bitmap = shot();
        assertEquals(BLUE, bitmap.getPixel(120, 100));
        // The stroke runs along y=100. A pixel 12 px below it is painted and one 20 px below is
        // not, so the size set above reaches the stroke.
        assertEquals(BLUE, bitmap.getPixel(120, 112));
        assertEquals(Color.WHITE, bitmap.getPixel(120, 120));
    }

    @Test
    public void patternTilesTheBrushOfItsOwnStrokes() {
        // This stroke comes before the pattern is picked, so it must stay plain red when the
        // pattern stroke is drawn.
        stroke(40, 200, 200);
        Dialog palette = open(R.id.pallate);
        ((SeekBar) palette.findViewById(R.id.seek_brush_size)).setProgress(40);
        cell(palette, R.id.lay_patterns, 2).performClick();
        stroke(40, 200, 100);
        Bitmap bitmap = shot();
        // pattern_checks: 4x4 red and white squares, tiled from the canvas origin.
        for (int x = 100; x < 116; x++) {
            for (int y = 92; y < 108; y++) {
                // For example, x=100, y=92 gives 25+23=48, even, so white; x=104, y=92 gives
                // 26+23=49, odd, so the red of the pattern. All these pixels lie within 8 px of
                // the stroke line, inside the 40-wide brush.
                int expected = (x / 4 + y / 4) % 2 == 1 ? Color.rgb(230, 30, 30) : Color.WHITE;
                assertEquals(expected, bitmap.getPixel(x, y));
            }
        }
        assertEquals(Color.RED, bitmap.getPixel(120, 200));
        // A colour picked after the pattern draws plain again.
        cell(open(R.id.pallate), R.id.grid_colors, 10).performClick();
        stroke(40, 200, 300);
        // Cell 10 of the colour grid gives 0xFFE91E63, drawn plain with no pattern.
        assertEquals(0xFFE91E63, shot().getPixel(120, 300));
    }

    @Test
    public void undoAndRedo() {
        // Undo on an empty canvas must be harmless: the stroke after it draws and counts as usual.
        activity.findViewById(R.id.undo).performClick();
        stroke(40, 200, 100);
        assertFalse(draw.isDrawViewEmpty());
        activity.findViewById(R.id.undo).performClick();
        assertEquals(Color.WHITE, shot().getPixel(120, 100));
        assertTrue(draw.isDrawViewEmpty());
        // This redo brings back the stroke at y=100. The undo after the new stroke at 200 then
        // removes only that newer one, leaving 100 red.
        activity.findViewById(R.id.redo).performClick();
        stroke(40, 200, 200);
        activity.findViewById(R.id.undo).performClick();
        assertEquals(Color.RED, shot().getPixel(120, 100));
        assertEquals(Color.WHITE, shot().getPixel(120, 200));
        activity.findViewById(R.id.redo).performClick();
        assertEquals(Color.RED, shot().getPixel(120, 200));
    }

    @Test
    public void eraserPaintsInTheBackgroundColour() {
        activity.findViewById(R.id.background).performClick();
        // Cell 5 of the background dialog sets yellow, so the eraser, which paints in the
        // background colour, must leave yellow over the red stroke.
        cell(open(R.id.layoutcolors), R.id.grid_colors, 5).performClick();
        stroke(40, 200, 100);
        activity.findViewById(R.id.eraser).performClick();
        stroke(40, 200, 100);
        assertEquals(YELLOW, shot().getPixel(120, 100));

        // With memo paper the eraser paints white.
        open(R.id.layoutcolors).findViewById(R.id.img_memo).performClick();
        activity.findViewById(R.id.pallate).performClick();
        // Cell 3 of the palette picks a brush colour; on memo paper the eraser must still paint
        // white, not that colour or the previous yellow.
        cell(ShadowDialog.getLatestDialog(), R.id.grid_colors, 3).performClick();
        stroke(40, 200, 200);
        activity.findViewById(R.id.eraser).performClick();
        stroke(40, 200, 200);
        assertEquals(Color.WHITE, shot().getPixel(120, 200));

        // A colour from the dialog after memo paper, then a swatch: the eraser follows each.
        cell(open(R.id.layoutcolors), R.id.grid_colors, 5).performClick();
        activity.findViewById(R.id.eraser).performClick();
        stroke(40, 200, 300);
        assertEquals(YELLOW, shot().getPixel(120, 300));
        // Swatch ib2 sets black, as the swatch test shows, and the eraser switches to it.
        activity.findViewById(R.id.ib2).performClick();
        activity.findViewById(R.id.eraser).performClick();
        stroke(40, 200, 350);
        assertEquals(Color.BLACK, shot().getPixel(120, 350));
    }

    @Test
    public void backgroundSwatchesDialogAndMemo() {
        int[] ids = {R.id.ib1, R.id.ib2, R.id.ib3, R.id.ib4};
        // Each swatch id maps to the colour at the same index, checked through the ColorDrawable
        // the view gets as background.
        int[] colors = {Color.WHITE, Color.BLACK, BLUE, 0xFFA982F9};
        activity.findViewById(R.id.background).performClick();
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(colors[i], ((ColorDrawable) draw.getBackground()).getColor());
        }
        Dialog dialog = open(R.id.layoutcolors);
        cell(dialog, R.id.grid_colors, 3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.RED, ((ColorDrawable) draw.getBackground()).getColor());
        open(R.id.layoutcolors).findViewById(R.id.img_memo).performClick();
        // Memo paper sets a drawable made from R.drawable.graph, not a plain colour.
        assertEquals(R.drawable.graph, shadowOf(draw.getBackground()).getCreatedFromResId());
    }

    @Test
    public void newDrawingAsksBeforeClearing() {
        stroke(40, 200, 100);
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // Adds a photo entity as well as the stroke, so the clear has to remove the photo and its
        // selection too.
        activity.onActivityResult(3333, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.newDraw).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(draw.isDrawViewEmpty());
        activity.findViewById(R.id.newDraw).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(draw.isDrawViewEmpty());
        assertNull(draw.getSelectedEntity());
        assertEquals(Color.WHITE, ((ColorDrawable) draw.getBackground()).getColor());
        // Capturing the frame that holds the drawing and stickers must show white where the stroke
        // was, so nothing is left behind the view's own rendering.
        assertEquals(Color.WHITE, PaintPortraitActivity.loadBitmapFromView(activity.findViewById(R.id.text_sticker_panel_frame)).getPixel(120, 100));

        // On an empty canvas New clears at once and the next stroke keeps the palette's brush.
        cell(open(R.id.pallate), R.id.grid_colors, 8).performClick();
        // With nothing drawn, New shows no question, and the brush picked just before (cell 8,
        // blue) must survive the clear.
        activity.findViewById(R.id.newDraw).performClick();
        stroke(40, 200, 100);
        assertEquals(BLUE, shot().getPixel(120, 100));
    }

    @Test
    public void saveWritesPngAndOpensViewer() throws Exception {
        stroke(40, 200, 100);
        // Where the file can't be written, here as a folder stands at its name, the drawing stays
        // open with its buttons.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Paint");
        // Save file names are assumed to be the time formatted like this plus ".png". Folders with
        // those names for now, +1 s and +2 s sit in the way, so whichever second the save lands
        // in, its file can't be created.
        SimpleDateFormat names = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        File[] blocks = new File[3];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new File(folder, names.format(new Date(System.currentTimeMillis() + 1000 * i)) + ".png");
            blocks[i].mkdir();
        }
        activity.findViewById(R.id.save).performClick();
        // Two seconds of main-looper time let the failed save finish: nothing is started, the
        // screen stays, and the toast names the failure.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        assertEquals("The drawing could not be saved.", ShadowToast.getTextOfLatestToast());
        for (File block : blocks) {
            // The blocking folders are removed, so the next save can write, and the drawings
            // folder later holds only its PNG.
            block.delete();
        }

        activity.findViewById(R.id.save).performClick();
        // The PNG is on disk right after the click, before the looper runs, while the viewer has
        // not been started yet.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        try (FileInputStream in = new FileInputStream(files[0])) {
            // (120, 100) is on the stroke drawn at the start, so the saved image must hold it in
            // red.
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(120, 100));
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgressDialog && progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After the delay the viewer opens on the saved file's path, the progress dialog is gone
        // and the paint screen finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDrawingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(files[0].getAbsolutePath(), next.getStringExtra("path"));
        assertFalse(progress.isShowing());
        assertTrue(activity.isFinishing());
    }
}
