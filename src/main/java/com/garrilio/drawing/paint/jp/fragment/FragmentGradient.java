/*
 * Lets the user apply a two-color radial gradient to the text sticker being edited. Each of the
 * two color sliders stores its color in this fragment and re-applies the pair to the static
 * PaintPortraitActivity.txtSticker_edit. The sticker is then resized and passed to the shared
 * stickerView's replace. If no sticker is selected, a toast asks the user to select text.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.customviews.ColorSeekBar;
import com.xiaopo.flying.sticker.TextSticker;

public class FragmentGradient extends Fragment {

    /**
     * Sliders looked up in onViewCreated; each one drives only its own color field.
     */
    ColorSeekBar colorSlider1;
    ColorSeekBar colorSlider2;
    /**
     * Both colors start at the int default 0, so until the other slider moves, the gradient uses 0
     * as its second color.
     */
    int color1, color2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gradient, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(v, savedInstanceState);
            colorSlider1 = v.findViewById(R.id.colorSlider1);
            colorSlider2 = v.findViewById(R.id.colorSlider2);

            // Both listeners follow the same steps: store the new color, apply both colors, resize
            // the text, store the sticker back into the static field, then call replace. For
            // example, moving slider 1 to 0xffff0000 before slider 2 has moved calls
            // setRadialGradient(0xffff0000, 0).
            colorSlider1.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(@ColorInt int colorPoint) {
                    color1 = colorPoint;
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setRadialGradient(color1, color2);
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    } else
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                }
            });
            // Same as slider 1 but writes color2, so the gradient always receives the latest value
            // from each slider.
            colorSlider2.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(@ColorInt int colorPoint) {
                    color2 = colorPoint;
                    if (PaintPortraitActivity.txtSticker_edit != null) {
                        TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                        textSticker.setRadialGradient(color1, color2);
                        textSticker.resizeText();
                        PaintPortraitActivity.txtSticker_edit = textSticker;
                        PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                    } else
                        Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Any failure during view setup ends up here, so listeners registered before the
            // failing step stay attached.
            ex.toString();
        }

    }
}
