/*
 * RecyclerView adapter that shows one colour swatch per string in the given array. Each string is
 * parsed with Color.parseColor only when its row is bound, and the array is read by position
 * exactly as it was passed in.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListHolder> {

    private String[] itemList;
    private Context context;

    public ColorListAdapter(Context context, String[] itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public ColorListHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorListHolder(v);
    }

    @Override
    public void onBindViewHolder(final ColorListHolder holder, final int position) {
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; any other string throws
        // IllegalArgumentException when the row is bound.
        holder.rl_color.setImageDrawable(new ColorDrawable(Color.parseColor(itemList[position])));
    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }
}
