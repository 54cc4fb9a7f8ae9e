/*
 * Dialog in the given theme whose loading_dialog content is set up in the constructor, with msg
 * shown in its loading_msg view.
 */
package com.selmeria.dqp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selmeria.dqp.R;

/**
 * 加载框：转圈和一行提示文字。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg, int theme) {
        super(context, theme);
        setContentView(R.layout.loading_dialog);
        ((TextView) findViewById(R.id.loading_msg)).setText(msg);
    }
}
