/*
 * Holds a color swatch image and a color-picker icon for one list row. Both are looked up once
 * when the holder is created, so an adapter can bind them without searching the view again.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ColorListHolder extends RecyclerView.ViewHolder {

	public RoundedImageView rl_color;
	public ImageView img_color_picker;

	public ColorListHolder(final View itemView) {
		super(itemView);
		try {

			rl_color = itemView.findViewById(R.id.rl_color);
			img_color_picker = itemView.findViewById(R.id.img_color_picker);

		} catch (Exception e) {
			e.toString();
		}
	}
}
