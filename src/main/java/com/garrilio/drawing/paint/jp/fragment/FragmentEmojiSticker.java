/*
 * Fragment that lists the image files under the Stickers/emoji asset folder in a horizontal row;
 * tapping one decodes that asset to a bitmap and adds it as a new DrawableSticker on
 * PaintPortraitActivity's shared stickerView. The click handler and StickerEmojiAdapterH both
 * index the stickerList array, which is filled from the asset listing after the touch listener is
 * attached and before the adapter is set. Every tap adds another sticker, even when the same item
 * is tapped again.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.adapter.StickerEmojiAdapterH;
import com.garrilio.drawing.paint.jp.utils.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.io.InputStream;

public class FragmentEmojiSticker extends Fragment {

    RecyclerView recycler_view_sticker;
    String[] stickerList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            recycler_view_sticker = view.findViewById(R.id.recycler_view_sticker);
            recycler_view_sticker.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            recycler_view_sticker.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_sticker, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // File names from the listing carry no folder, so the Stickers/emoji/ prefix
                    // is added back; the stream is closed by try-with-resources after decoding.
                    try (InputStream stream = getActivity().getAssets().open("Stickers/emoji/" + stickerList[position])) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        // Each tap builds its own BitmapDrawable and DrawableSticker, so the added
                        // stickers do not share a drawable.
                        PaintPortraitActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(bitmap)));
                    } catch (Exception e) {
                        // Any error in this first block is dropped, so nothing is added and the
                        // handler goes on to the next block.
                        e.toString();
                    }

                    try (InputStream stream = getActivity().getAssets().open("Stickers/emoji/" + stickerList[position])) {
                        BitmapFactory.decodeStream(stream);
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            //Load stickers from assets
            try {
                // AssetManager.list gives names relative to Stickers/emoji; on failure stickerList
                // stays null and is passed to the adapter as is.
                stickerList = getActivity().getAssets().list("Stickers/emoji");
            } catch (Exception e) {
                e.toString();
            }

            // The adapter and the click handler read the same array, keeping each tapped position
            // tied to the file shown there.
            StickerEmojiAdapterH adapter = new StickerEmojiAdapterH(getActivity(), stickerList);
            recycler_view_sticker.setAdapter(adapter);
        } catch (Exception e) {
            e.toString();
        }
    }
}
