// Stand-in for the sticker library's TextSticker, written from the app's calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private int textColor = Color.BLACK;
    private int borderColor = Color.BLACK;
    private int borderSize;
    private float shadowRadius, shadowDx, shadowDy;
    private boolean gradient;
    private int gradientColor1, gradientColor2;
    private Shader shader;
    private StaticLayout layout;
    private int width, height, padding;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
        gradient = false;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderSize(int size) {
        borderSize = size;
    }

    public void setTextShadowLayer(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setRadialGradient(int color1, int color2) {
        gradient = true;
        gradientColor1 = color1;
        gradientColor2 = color2;
    }

    /** Lays the text out with the current style and sizes the sticker, keeping its centre. */
    public void resizeText() {
        int oldWidth = width, oldHeight = height;
        float textWidth = 0;
        for (String line : text.split("\n", -1)) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                Math.max(1, (int) Math.ceil(textWidth))).setAlignment(alignment).build();
        padding = (int) Math.ceil(borderSize + shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy)));
        width = layout.getWidth() + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        shader = gradient ? new RadialGradient(layout.getWidth() / 2f, layout.getHeight() / 2f,
                Math.max(1, Math.max(width, height) / 2f), gradientColor1, gradientColor2, Shader.TileMode.CLAMP) : null;
        getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.translate(padding, padding);
        if (borderSize > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(borderSize);
            paint.setColor(borderColor);
            paint.setShader(null);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(textColor);
        paint.setShader(shader);
        layout.draw(canvas);
    }
}
