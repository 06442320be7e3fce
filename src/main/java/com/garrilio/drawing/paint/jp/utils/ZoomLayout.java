package com.garrilio.drawing.paint.jp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds the drawing and the stickers; the save handler captures it.
 */
public class ZoomLayout extends FrameLayout {

    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
