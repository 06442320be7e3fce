/*
 * RecyclerView adapter that shows the comic stickers named in the given array. Each one is loaded
 * from the app's assets under Stickers/comic through the Universal Image Loader singleton. The
 * array holds file names only, and the folder prefix is added when each row is bound.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class StickerComicAdapter extends RecyclerView.Adapter<StickerListHolder> {

    private String[] itemList;
    ImageLoader imageLoader;

    public StickerComicAdapter(Context context, String[] itemList) {
        this.itemList = itemList;
        imageLoader = ImageLoader.getInstance();
        // Every new adapter calls init on the shared ImageLoader instance with a default
        // configuration built from the context.
        imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
    }

    @Override
    public StickerListHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_background_one, null);
        return new StickerListHolder(v);
    }

    @Override
    public void onBindViewHolder(final StickerListHolder holder, final int position) {
        imageLoader.displayImage("assets://" + "Stickers/comic/" + itemList[position], holder.rl_bg);
    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }
}
