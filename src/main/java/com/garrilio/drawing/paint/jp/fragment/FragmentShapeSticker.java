/*
 * Shows the image files in the "Stickers/shape" asset folder in a horizontal list. Tapping an
 * entry decodes that file into a Bitmap and adds it as a DrawableSticker to the shared
 * PaintPortraitActivity.stickerView. The click listener is attached before the file list is read.
 * Clicks can only arrive after the adapter is set, by which time stickerList has been filled.
 */
package com.garrilio.drawing.paint.jp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.adapter.StickerShapeAdapterH;
import com.garrilio.drawing.paint.jp.utils.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.io.InputStream;

public class FragmentShapeSticker extends Fragment{
    RecyclerView recycler_view_sticker;
    /**
     * File names under "Stickers/shape", the same array passed to the adapter; it stays null if
     * listing the assets fails.
     */
    String[] stickerList=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(v, savedInstanceState);
            recycler_view_sticker = v.findViewById(R.id.recycler_view_sticker);
            recycler_view_sticker.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Only single taps matter: onItemClick adds a sticker and onItemLongClick does
            // nothing.
            recycler_view_sticker.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_sticker, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes stickerList to build the asset path, for example
                    // position 0 opens "Stickers/shape/" plus the first listed name.
                    // try-with-resources closes the stream; any failure to open or decode is
                    // caught, and in that case no sticker is added.
                    try (InputStream stream = getActivity().getAssets().open("Stickers/shape/" + stickerList[position])) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        PaintPortraitActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(bitmap)));
                    } catch (Exception ex) {
                        ex.toString();
                    }
                    // Opens and decodes the same asset a second time inside its own try, so an
                    // error here cannot undo the sticker already added above.
                    try (InputStream stream = getActivity().getAssets().open("Stickers/shape/" + stickerList[position])) {
                        BitmapFactory.decodeStream(stream);
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            // The listing has its own catch, so a failure here still lets the adapter be created,
            // with a null array.
            try {
                stickerList = getActivity().getAssets().list("Stickers/shape");
            } catch (Exception ex) {
                ex.toString();
            }
            StickerShapeAdapterH adapter = new StickerShapeAdapterH(getActivity(), stickerList);
            recycler_view_sticker.setAdapter(adapter);
        } catch (Exception ex) {
            // Failures in the rest of the setup, such as the RecyclerView lookup, end up here.
            ex.toString();
        }

    }

}
