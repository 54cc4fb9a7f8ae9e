/*
 * A CheckBox with the three standard view constructors and nothing added, so its checked state is
 * what callers read as the switch being on.
 */
package com.selmeria.dqp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮（宽带列表里的开通开关），选中即打开。
 */
public class CustomSwitchButton extends CheckBox {

    public CustomSwitchButton(Context context) {
        super(context);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
