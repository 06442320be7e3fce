/*
 * Keeps the two image views of a sticker row, the rl_bg thumbnail and imageView. Both are found
 * once at construction so adapters can set them while binding.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

public class StickerListHolder extends RecyclerView.ViewHolder {

	public ImageView rl_bg, imageView;

	public StickerListHolder(final View itemView) {
		super(itemView);
		try {
			rl_bg = itemView.findViewById(R.id.rl_bg);
			imageView = itemView.findViewById(R.id.imageView);

		} catch (Exception e) {
			e.toString();
		}
	}
}
