/*
 * Robolectric tests, with native graphics so bitmaps get real pixels, of the text style tabs on
 * the paint screen. setUp adds a Hello sticker through the text dialog and taps the panel centre
 * to select it. tab clicks a SmartTabLayout tab, idles 100 ms and returns that page's fragment
 * view. Changes are checked through the sticker's width, a TextSticker built the same way for
 * comparison, or by drawing the sticker into a 320x480 bitmap and comparing pixels. Touches are
 * sent through PaintScreenTest.send.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStyleTest {
    private PaintPortraitActivity activity;
    private TextSticker sticker;

    /** Adds a "Hello" text sticker and taps it, which opens the text tabs. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PaintPortraitActivity.class).setup().get();
        activity.findViewById(R.id.bt_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Hello");
        dialog.findViewById(R.id.conform_btn).performClick();
        sticker = PaintPortraitActivity.txtSticker_edit;
        View panel = activity.findViewById(R.id.text_sticker_panel);
        // The new sticker is expected under the panel centre, so this tap selects it and must open
        // the text tabs.
        tap(panel, panel.getWidth() / 2f, panel.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_text_edit).getVisibility());
    }

    private static void tap(View view, float x, float y) {
        PaintScreenTest.send(view, MotionEvent.ACTION_DOWN, x, y);
        PaintScreenTest.send(view, MotionEvent.ACTION_UP, x, y);
    }

    private View tab(int index) {
        ((SmartTabLayout) activity.findViewById(R.id.tablayoyt_text)).getTabAt(index).performClick();
        // Idling 100 ms lets the pager switch pages and create the fragment before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = activity.findViewById(R.id.viewpager_text);
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index).getView();
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Touches a colour bar at the given fraction of its width. */
    private static void slide(View bar, float fraction) {
        // Sends only a DOWN; the bar must pick its colour from that first touch, e.g. 0.5 touches
        // the middle of the bar.
        PaintScreenTest.send(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    /**
     * Scans column by column and stops at the first exact ARGB match, so a colour that is only
     * close does not count.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fontTapSetsTypeface() throws Exception {
        RecyclerView list = tab(0).findViewById(R.id.recycler_view_font);
        // The test assumes the font list follows the order of the Font asset folder, so the item
        // at the mono file's index must apply that font.
        int mono = Arrays.asList(activity.getAssets().list("Font")).indexOf("DejaVuSansMono.ttf");
        View item = list.getLayoutManager().findViewByPosition(mono);
        int before = sticker.getWidth();
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);

        // A reference sticker with the same text, centred and set in the mono typeface. After
        // resizeText, its width is the width the tapped sticker must have, and that width must
        // differ from the one before the tap.
        TextSticker expected = new TextSticker(activity);
        expected.setText("Hello");
        expected.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        expected.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Font/DejaVuSansMono.ttf"));
        expected.resizeText();
        assertNotEquals(before, sticker.getWidth());
        assertEquals(expected.getWidth(), sticker.getWidth());
    }

    @Test
    public void shadowGradientAndBorderChangeTheSticker() {
        View shadow = tab(2);
        int width = sticker.getWidth();
        ((SeekBar) shadow.findViewById(R.id.seekBarRadius)).setProgress(10);
        assertTrue(sticker.getWidth() > width);
        Bitmap before = render();
        slide(shadow.findViewById(R.id.colorSliderShadow), 0.5f);
        assertFalse(before.sameAs(render()));

        View gradient = tab(3);
        // Before any gradient pick the drawing must contain exact red; picks at 20% and 90% of the
        // two bars must remove it.
        assertTrue(has(render(), Color.RED));
        slide(gradient.findViewById(R.id.colorSlider1), 0.2f);
        slide(gradient.findViewById(R.id.colorSlider2), 0.9f);
        assertFalse(has(render(), Color.RED));

        View border = tab(4);
        width = sticker.getWidth();
        ((SeekBar) border.findViewById(R.id.seekWidthBorder)).setProgress(5);
        assertTrue(sticker.getWidth() > width);
        before = render();
        slide(border.findViewById(R.id.colorBorder), 0.5f);
        assertFalse(before.sameAs(render()));
    }
}
