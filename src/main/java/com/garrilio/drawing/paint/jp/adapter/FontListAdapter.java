/*
 * Shows each font file name as a sample row set in that font. Each typeface is loaded from the
 * assets Font folder when its row is bound.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

public class FontListAdapter extends RecyclerView.Adapter<FontListHolder> {

    private String[] itemList;
    private Context context;

    public FontListAdapter(Context context, String[] itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public FontListHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //Inflate the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_font, null);
        return new FontListHolder(v);
    }

    @Override
    public void onBindViewHolder(final FontListHolder holder, final int position) {
        try {
            // A new Typeface is built from assets on every bind; for example, the name "a.ttf"
            // loads "Font/a.ttf". A missing or unreadable file throws, the exception is caught,
            // and the row keeps its previous typeface.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "Font/" + itemList[position]);
            holder.txt_font.setTypeface(typeface);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }
}
