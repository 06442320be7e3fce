/*
 * Edits the text shadow of the sticker selected in PaintPortraitActivity. Three seek bars (X
 * offset, Y offset, radius) and a color slider each update one field of this fragment. Each then
 * re-applies all four values through setTextShadowLayer, so the shadow always reflects the latest
 * value from every control. After each change the sticker is resized and passed to
 * stickerView.replace. The seek bars show the "select text" toast only when a drag ends, while the
 * color slider shows it on every change.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.customviews.ColorSeekBar;
import com.xiaopo.flying.sticker.TextSticker;

public class FragmentShadow extends Fragment {

    ColorSeekBar colorSliderShadow;
    SeekBar  seekBarX, seekBarY, seekBarRadius;
    /**
     * Shadow state shared by all four listeners, starting at radius 1, offset (1, 1) and opaque
     * black (ARGB 0xff000000). The fields live as long as the fragment, so the last values are
     * reused for the next sticker edited.
     */
    int radius=1, x=1, y=1, colorShadow=0xff000000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shadow, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(v, savedInstanceState);
            seekBarX = v.findViewById(R.id.seekBarX);
            seekBarY = v.findViewById(R.id.seekBarY);
            seekBarRadius = v.findViewById(R.id.seekBarRadius);

            colorSliderShadow = v.findViewById(R.id.colorSliderShadow);

            // The stored values are pushed to the bars before any listener is attached. As a
            // result, these setProgress calls do not trigger a shadow update on a sticker that
            // merely happens to be selected.
            seekBarX.setProgress(x);
            seekBarY.setProgress(y);
            seekBarRadius.setProgress(radius);

            // Fires for every progress step while dragging, and also for programmatic changes.
            // Dragging X to 5 with the defaults calls setTextShadowLayer(1, 5, 1, 0xff000000).
            // With no sticker selected, only x is stored.
            seekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    x = progress;
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setTextShadowLayer(radius, x, y,colorShadow);
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    }
                }

                // Nothing is needed when a drag starts; the work happens in onProgressChanged and
                // onStopTrackingTouch.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // The toast is deferred to the end of the drag so that a drag with no selection
                // shows one toast instead of one per progress step.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PaintPortraitActivity.txtSticker_edit == null) {
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same as the X bar but writes y; the X, radius and color values are taken unchanged
            // from the fields.
            seekBarY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    y = progress;
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setTextShadowLayer(radius, x, y,colorShadow);
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PaintPortraitActivity.txtSticker_edit == null) {
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same as the X bar but writes the blur radius passed as the first argument to
            // setTextShadowLayer.
            seekBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    radius = progress;
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setTextShadowLayer(radius, x, y,colorShadow);
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PaintPortraitActivity.txtSticker_edit == null) {
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Unlike the seek bars, this listener shows the toast inside the change callback, so
            // it can appear on every color change when no sticker is selected.
            colorSliderShadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(@ColorInt int colorPoint) {
                    colorShadow = colorPoint;
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setTextShadowLayer(radius, x, y,colorShadow);
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    } else
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Any failure during setup ends up here; listeners already attached stay active.
            ex.toString();
        }

    }
}
