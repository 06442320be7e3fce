/*
 * Fragment with a color slider and a width seek bar that edit the border of the text sticker held
 * in PaintPortraitActivity's static txtSticker_edit. Each change mutates that sticker, calls
 * resizeText, stores it back and passes it to the shared stickerView's replace so the canvas shows
 * the edit. With no sticker selected, a color change shows a toast at once, while width changes
 * are ignored until the drag ends, where the toast appears once.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.customviews.ColorSeekBar;
import com.xiaopo.flying.sticker.TextSticker;

public class FragmentBorder extends Fragment {
    ColorSeekBar colorSliderShadow;
    SeekBar seekWidthBorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_border, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            // Both views must exist in fragment_border; a missing id makes the listener calls
            // below throw into the outer catch.
            colorSliderShadow = view.findViewById(R.id.colorBorder);
            seekWidthBorder = view.findViewById(R.id.seekWidthBorder);

            colorSliderShadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int color) {
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setBorderColor(color);
                        // resizeText runs after every border change and before replace, so
                        // stickerView always receives the sticker with its text already resized
                        // for the new border.
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        // The same object is written back and replaced, so other fragments reading
                        // txtSticker_edit see this border too.
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    } else {
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            seekWidthBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        // The raw seek bar progress is used directly as the border size, so its
                        // range is whatever the layout gives the seek bar.
                        textSticker.setBorderSize(progress);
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
                    // Checking only when the drag ends shows one toast per gesture instead of one
                    // per progress step.
                    if (PaintPortraitActivity.txtSticker_edit == null)
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Setup errors are caught and dropped here, so the view still appears but any listener
            // after the failing step is not attached.
            e.toString();
        }
    }
}
