/*
 * Holds the font sample TextView for one row and turns off the row's own click and focus handling,
 * so the row view itself takes neither taps nor focus.
 */
package com.garrilio.drawing.paint.jp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

public class FontListHolder extends RecyclerView.ViewHolder {

	public  TextView txt_font;

	public FontListHolder(final View itemView) {
		super(itemView);
		try {

			itemView.setClickable(false);
			itemView.setFocusable(false);
			txt_font = itemView.findViewById(R.id.txt_font);
		} catch (Exception e) {
			e.toString();
		}
	}
}
