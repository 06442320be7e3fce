/*
 * Fragment that shows a horizontal row of fixed hex colors and applies the tapped color to the
 * text sticker held in PaintPortraitActivity.txtSticker_edit. The same colorList array feeds
 * ColorListAdapter and the click handler, so a tap's position maps straight to the color shown in
 * that item. After setting the color, the sticker is resized, stored back and handed to the shared
 * stickerView's replace; with no sticker selected a toast is shown instead.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.adapter.ColorListAdapter;
import com.garrilio.drawing.paint.jp.utils.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.TextSticker;

public class FragmentColor extends Fragment {

    RecyclerView recycler_view_color;

    String[] fontList = null;
    /**
     * Every entry must be a string Color.parseColor accepts; the array order is the on-screen
     * order, because both the adapter and the click handler index it by position.
     */
    String[] colorList = new String[]{
            "#272632",
            "#f44336",
            "#e91e63",
            "#bf89ae",
            "#9c27b0",
            "#673ab7",
            "#9086ba",
            "#3f51b5",
            "#2196f3",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            recycler_view_color = view.findViewById(R.id.recycler_view_color);
            recycler_view_color.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // RecyclerItemClickListener reports taps by adapter position, which is why the handler
            // can index colorList directly.
            recycler_view_color.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_color, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Errors from parsing or from replacing the sticker are caught here, so a
                    // failed tap leaves the sticker unchanged and the list still usable.
                    try {
                        if (PaintPortraitActivity.txtSticker_edit != null) {
                            TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                            // Position 1 picks "#f44336", which Color.parseColor turns into an
                            // opaque ARGB int because the string has no alpha part.
                            textSticker.setTextColor(Color.parseColor(colorList[position]));
                            textSticker.resizeText();
                            PaintPortraitActivity.txtSticker_edit = textSticker;
                            // replace receives the same sticker instance, so the edit stays in the
                            // shared static for later color, font or border changes.
                            PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                        } else
                            Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            //Load font form assets
            try {
                fontList = getActivity().getAssets().list("Font");
            } catch (Exception e) {
                e.toString();
            }

            // The adapter gets the same array the click handler reads, which keeps item positions
            // and colors in step.
            ColorListAdapter adapter = new ColorListAdapter(getActivity(), colorList);
            recycler_view_color.setAdapter(adapter);
        } catch (Exception e) {
            e.toString();
        }
    }
}
