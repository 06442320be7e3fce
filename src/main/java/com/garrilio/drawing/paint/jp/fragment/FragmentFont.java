/*
 * Fragment that lists the font files under the Font asset folder in a horizontal row and applies a
 * tapped font to the text sticker held in PaintPortraitActivity.txtSticker_edit. A tap loads a
 * Typeface from that asset, sets it on the sticker, resizes the text, stores the sticker back and
 * passes it to the shared stickerView's replace. With no sticker selected a toast is shown
 * instead, and any loading error is caught so the tap does nothing.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.graphics.Typeface;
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
import com.garrilio.drawing.paint.jp.adapter.FontListAdapter;
import com.garrilio.drawing.paint.jp.utils.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.TextSticker;

public class FragmentFont extends Fragment {

    RecyclerView recycler_view_font;
    String[] fontList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            recycler_view_font = view.findViewById(R.id.recycler_view_font);
            recycler_view_font.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            recycler_view_font.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_font, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // The Typeface is loaded before the selection check, so it is built on
                        // every tap; the Font/ prefix is needed because the listing holds bare
                        // file names, for example Font/a.ttf for an entry a.ttf.
                        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Font/" + fontList[position]);
                        if (PaintPortraitActivity.txtSticker_edit != null) {
                            TextSticker textSticker = PaintPortraitActivity.txtSticker_edit;
                            textSticker.setTypeface(typeface);
                            // A new typeface changes glyph widths, and resizeText is called before
                            // replace so stickerView gets the sticker after resizing.
                            textSticker.resizeText();
                            PaintPortraitActivity.txtSticker_edit = textSticker;
                            // The same sticker object goes back into the shared static, so later
                            // border or color edits act on the font-changed sticker.
                            PaintPortraitActivity.stickerView.replace(PaintPortraitActivity.txtSticker_edit);
                        } else {
                            Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A font file that cannot be loaded makes createFromAsset throw, and the
                        // error is dropped here, leaving the sticker as it was.
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            //Load font form assets
            try {
                // Names come back relative to the Font folder; if listing fails, fontList stays
                // null and is passed to the adapter unchanged.
                fontList = getActivity().getAssets().list("Font");
            } catch (Exception e) {
                e.toString();
            }

            // FontListAdapter gets the same array the click handler indexes, so each position
            // names the font file that gets loaded.
            FontListAdapter adapter = new FontListAdapter(getActivity(), fontList);
            recycler_view_font.setAdapter(adapter);
        } catch (Exception e) {
            e.toString();
        }
    }
}
