/*
 * Shows emoji drawables from a list of resource ids and reports the tapped id to a listener.
 * onBindViewHolder turns each position into an id with getItem and loads that drawable through
 * ContextCompat. Each holder's click handler reads its current adapter position and passes the
 * matching id to onEmojiSelected. The adapter keeps the caller's list reference, so the caller
 * must follow any change to that list with a notify call.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

import java.util.List;

public class EmojisAdapter extends RecyclerView.Adapter<EmojisAdapter.StickerViewHolder> {

    // data is passed into the constructor
    private final Context context;
    private final List<Integer> emojiIds;
    private final LayoutInflater layoutInflater;
    /**
     * Receives the drawable resource id, not the position. The click handler calls it without a
     * null check.
     */
    public OnEmojisSelectedListener onEmojiSelectedListener;

    public EmojisAdapter(List<Integer> data, Context context, OnEmojisSelectedListener listener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.emojiIds = data;
        this.context = context;
        this.onEmojiSelectedListener = listener;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    // binds the data to the image view in each row
    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return emojiIds.size();
    }

    /**
     * Despite the parameter name, this takes a list position and returns the resource id stored at
     * that position.
     */
    public int getItem(int id) {
        return emojiIds.get(id);
    }


    // stores and recycles views as they are scrolled off screen
    class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        StickerViewHolder(View stickerView) {
            super(stickerView);
            image = stickerView.findViewById(R.id.sticker_image);

            stickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is being
                    // removed or before layout, so this check ignores taps during that window.
                    int index = getAdapterPosition();
                    if (index >= 0) {
                        onEmojiSelectedListener.onEmojiSelected(getItem(index));
                    }
                }
            });

        }
    }

    public interface OnEmojisSelectedListener {
        void onEmojiSelected(int emojiId);
    }
}
