package com.garrilio.drawing.paint.jp.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;

public class StickerShapeAdapterH extends RecyclerView.Adapter<StickerListHolderH> {

    private String[] itemList;
    private Context context;
    String finalStickerList[];
    int screenWidth, screenHeight;
    ImageLoader imageLoader;

    public StickerShapeAdapterH(Context context, String[] itemList) {
        this.itemList = itemList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public StickerListHolderH onCreateViewHolder(ViewGroup parent, final int viewType) {
        //Inflate the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_background_one, null);
        return new StickerListHolderH(v);
    }

    @Override
    public void onBindViewHolder(final StickerListHolderH holder, final int position) {
        // The handler is attached to the row's mainlayout container, so a tap anywhere in the row
        // triggers it, not only a tap on the thumbnail.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetManager asset = context.getAssets();
                // Opens the tapped shape from assets and decodes it. try-with-resources closes the
                // stream in every case, and an IOException, such as a missing file, is printed.
                try (InputStream open = asset.open("Stickers/shape/"
                        + itemList[position])) {
                    BitmapFactory.decodeStream(open);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

        });
        try {
            imageLoader.displayImage("assets://" + "Stickers/shape/" + itemList[position], holder.rl_bg);
            holder.imageView.setImageBitmap(null);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }
}
