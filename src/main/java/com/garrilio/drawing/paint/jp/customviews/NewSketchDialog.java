/*
 * Shows the new-sketch dialog with a portrait and a landscape choice. Either choice calls the
 * listener, with true for portrait and false for landscape, and then closes the dialog. In edit
 * mode the title shows the edit-sketch text.
 */
package com.garrilio.drawing.paint.jp.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilio.drawing.paint.jp.R;

public class NewSketchDialog extends AlertDialog {

    private boolean mIsEdit;

    public interface OnSketchSelectedListener {
        void onSketchSelected(boolean bPortrait);
    }

    public final OnSketchSelectedListener mOnSketchSelectedListener;
    private LinearLayout mPortrait, mLandscape;
    private TextView mTvNewSketch;
    private Context mContext;

    /**
     * Both click handlers call the listener without checking it, so a non-null listener is needed.
     */
    public NewSketchDialog(Context context, boolean isEdit, OnSketchSelectedListener onSketchSelectedListener) {
        super(context);
        this.mOnSketchSelectedListener = onSketchSelectedListener;
        this.mIsEdit = isEdit;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_sketch_final);
        // The window background is made transparent, so only the layout's own views show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPortrait = findViewById(R.id.portrait);
        mLandscape = findViewById(R.id.landscape);
        mTvNewSketch = findViewById(R.id.tvNewSketch);

        if(mIsEdit)
        {
            mTvNewSketch.setText(mContext.getString(R.string.edit_sketch));
        }

        mPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported before the dialog closes.
                mOnSketchSelectedListener.onSketchSelected(true);
                NewSketchDialog.this.dismiss();
            }
        });
        mLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSketchSelectedListener.onSketchSelected(false);
                NewSketchDialog.this.dismiss();
            }
        });
    }
}
