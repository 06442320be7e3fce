/*
 * Keeps a sticker row's two image views and its mainlayout container. StickerEmojiAdapterH
 * attaches its tap handler to rl_bg, and StickerShapeAdapterH attaches its handler to the
 * container.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

public class StickerListHolderH extends RecyclerView.ViewHolder {

	public RelativeLayout relativeLayout;
	public ImageView rl_bg, imageView;

	public StickerListHolderH(final View itemView) {
		super(itemView);
		try {
			rl_bg = itemView.findViewById(R.id.rl_bg);
			imageView = itemView.findViewById(R.id.imageView);
			relativeLayout = itemView.findViewById(R.id.mainlayout);

		} catch (Exception e) {
			e.toString();
		}
	}
}
