/*
 * Fills a grid with the same colour swatches as the brush palette and frames the one that equals
 * the current colour; a memo tile sits beside them. Either kind of pick calls the listener once
 * and then dismisses the dialog. The constructor's activity argument is not stored.
 */
package com.garrilio.drawing.paint.jp.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.garrilio.drawing.paint.jp.R;

/**
 * Background choice: colour swatches and the memo (graph paper) background.
 */
public class BackgroundColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onMemoSelected();
    }

    private final int mColor;
    private final OnColorSelectedListener mListener;

    public BackgroundColorPickerDialog(Context context, Activity activity, int color, OnColorSelectedListener listener) {
        super(context);
        mColor = color;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_background_picker);
        for (int color : ColorPickerDialog.COLORS) {
            // Reuses ColorPickerDialog's COLORS list and swatch helper, so both palettes show the
            // same colours; a current colour that is not in the list frames no swatch.
            ColorPickerDialog.swatch(findViewById(R.id.grid_colors), new ColorDrawable(color), color == mColor).setOnClickListener(v -> {
                mListener.onColorSelected(color);
                dismiss();
            });
        }
        findViewById(R.id.img_memo).setOnClickListener(v -> {
            mListener.onMemoSelected();
            dismiss();
        });
    }
}
