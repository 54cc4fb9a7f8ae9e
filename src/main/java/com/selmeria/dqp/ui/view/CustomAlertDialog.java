/*
 * Builds an untitled alert Dialog from custom_alert_dialog with chained calls. builder() must come
 * first, since it inflates the views the setters write to, and it hides the title, message and
 * both buttons. Each setter fills one part and makes it visible, so only the parts set before
 * show() appear.
 */
package com.selmeria.dqp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmeria.dqp.R;

/**
 * 自定义提示框：标题、内容和至多两个按钮，未设置的部分不显示。
 */
public class CustomAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_pos;
    private Button btn_neg;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling builder() again replaces the dialog and views, discarding anything set before.
     */
    public CustomAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.alert_title);
        txt_msg = (TextView) view.findViewById(R.id.alert_msg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    /**
     * Shared by both buttons: the caller's listener runs first and the dialog is dismissed after
     * it, so the listener must not be null and a click on either button always closes the dialog.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only valid after builder(), which creates the dialog.
     */
    public void show() {
        dialog.show();
    }
}
