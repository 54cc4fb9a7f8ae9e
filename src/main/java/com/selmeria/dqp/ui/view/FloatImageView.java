/*
 * ImageView with only the Context constructor, so it can be created in code but not inflated from
 * XML.
 */
package com.selmeria.dqp.ui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 悬浮球视图，由 FloatUtil 加到窗口上。
 */
public class FloatImageView extends ImageView {

    public FloatImageView(Context context) {
        super(context);
    }
}
