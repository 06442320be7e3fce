package com.garrilio.drawing.paint.jp;

import android.content.Context;
import android.graphics.*;
import android.text.Layout;
import com.xiaopo.flying.sticker.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerScratchTest {
    @Test
    public void draw() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TextSticker t = new TextSticker(c);
        t.setText("Hello\nWorld!");
        t.setTextColor(Color.RED);
        t.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        t.setBorderSize(4);
        t.setBorderColor(Color.BLUE);
        t.setTextShadowLayer(5, 3, 3, Color.BLACK);
        t.resizeText();
        System.out.println("size " + t.getWidth() + "x" + t.getHeight());
        t.setRadialGradient(Color.GREEN, Color.MAGENTA);
        t.resizeText();
        Bitmap b = Bitmap.createBitmap(t.getWidth(), t.getHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        t.getMatrix().reset();
        t.draw(new Canvas(b));
        int nonWhite = 0, green = 0, blue = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) {
            int p = b.getPixel(x, y);
            if (p != Color.WHITE) nonWhite++;
            if (Color.green(p) > 150 && Color.red(p) < 100) green++;
            if (Color.blue(p) > 150 && Color.red(p) < 100 && Color.green(p) < 100) blue++;
        }
        System.out.println("nonWhite " + nonWhite + " green " + green + " blue " + blue);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/sticker-text.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void view() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        StickerView v = new StickerView(c, null);
        v.layout(0, 0, 400, 600);
        BitmapStickerIcon del = new BitmapStickerIcon(c.getDrawable(R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        BitmapStickerIcon zoom = new BitmapStickerIcon(c.getDrawable(R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);
        zoom.setIconEvent(new ZoomIconEvent());
        v.setIcons(java.util.Arrays.asList(del, zoom));
        v.setOnStickerOperationListener((StickerView.OnStickerOperationListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{StickerView.OnStickerOperationListener.class}, (pr, m, a) -> { System.out.println("cb " + m.getName()); return null; }));
        TextSticker t = new TextSticker(c);
        t.setText("Hi there");
        t.setTextColor(Color.RED);
        t.resizeText();
        v.addSticker(t);
        float[] p = {t.getWidth(), t.getHeight()};
        t.getMatrix().mapPoints(p);
        long e = 0;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(e, e, 0, p[0], p[1], 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(e, e, 2, 200 + (p[0]-200) * 0.2f, 300 + (p[1] - 300) * 1.2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(e, e, 1, 200 + (p[0]-200) * 0.2f, 300 + (p[1] - 300) * 1.2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(e, 10, 0, 200, 300, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(e, 20, 2, 300, 500, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(e, 30, 1, 450, 700, 0));
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            v.draw(new Canvas(b));
            try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/sticker-view" + i + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
            v.setLocked(true);
        }
    }
}
