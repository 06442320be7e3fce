/*
 * The brush palette is built in onCreate. The size bar starts at the stroke passed in, a swatch is
 * added for each entry in COLORS with the current colour framed, and a tiled swatch is added for
 * each pattern drawable. A pick reports either a colour or a pattern's resource entry name,
 * together with the bar's progress at the moment of the tap. COLORS and swatch are
 * package-visible, and BackgroundColorPickerDialog builds its grid from them.
 */
package com.garrilio.drawing.paint.jp.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garrilio.drawing.paint.jp.R;

/**
 * Brush palette: colour swatches, pattern swatches and a brush-size bar. A pick reports the choice
 * with the bar's size and closes the dialog.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color, int stroke);

        void onPatternColorSelected(String name, int stroke);
    }

    /**
     * The current colour is compared to these with ==, so a swatch is framed only for an exact
     * ARGB match, alpha included.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2052FF, 0xFFA982F9, 0xFFE91E63, 0xFF795548};
    /**
     * The listener receives these drawables' resource entry names, not their ids.
     */
    private final int[] patterns = {R.drawable.pattern_stripes, R.drawable.pattern_dots, R.drawable.pattern_checks};
    private final int mColor, mStroke;
    private final OnColorSelectedListener mListener;

    public ColorPickerDialog(Context context, int color, int stroke, OnColorSelectedListener listener) {
        super(context);
        mColor = color;
        mStroke = stroke;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        SeekBar seekSize = findViewById(R.id.seek_brush_size);
        // The stroke becomes the bar's progress directly, and SeekBar clamps it to the range set
        // in the layout.
        seekSize.setProgress(mStroke);
        for (int color : COLORS) {
            swatch(findViewById(R.id.grid_colors), new ColorDrawable(color), color == mColor).setOnClickListener(v -> {
                // The bar is read at tap time, so moving it and then picking reports the new size.
                mListener.onColorSelected(color, seekSize.getProgress());
                dismiss();
            });
        }
        for (int id : patterns) {
            // Tiled as DrawingView's BitmapShader tiles it, so the swatch shows the brush.
            BitmapDrawable pattern = (BitmapDrawable) getContext().getDrawable(id);
            pattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            swatch(findViewById(R.id.lay_patterns), pattern, false).setOnClickListener(v -> {
                // getResourceEntryName turns the id back into its name, for example pattern_dots.
                mListener.onPatternColorSelected(getContext().getResources().getResourceEntryName(id), seekSize.getProgress());
                dismiss();
            });
        }
    }

    /** Adds a 40dp swatch to the parent; the current choice gets a grey frame. */
    static ImageView swatch(ViewGroup parent, Drawable fill, boolean current) {
        // Sizes are dp times density: at density 2.75 a swatch is 110 px square with 11 px
        // margins. The 3 px padding is raw pixels, and the frame is the background colour showing
        // around the fill.
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(fill);
        view.setPadding(3, 3, 3, 3);
        view.setBackgroundColor(current ? Color.GRAY : Color.LTGRAY);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) (40 * density), (int) (40 * density));
        params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        parent.addView(view, params);
        return view;
    }
}
