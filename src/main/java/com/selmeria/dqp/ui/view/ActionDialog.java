/*
 * Shows a bottom sheet built from the action_sheet layout in an untitled Dialog and returns it
 * already showing. The delete button reports index 0 to the caller's callback and then closes the
 * sheet; the cancel button only closes it. The given OnCancelListener runs when the sheet is
 * cancelled by Back or a touch outside, not when either button dismisses it.
 */
package com.selmeria.dqp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selmeria.dqp.R;

/**
 * 底部弹出的操作菜单：删除、取消。
 */
public class ActionDialog {

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);

        layout.findViewById(R.id.action_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick(0);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout);
        // Window settings follow setContentView: the sheet sits at the bottom, spans the full
        // width, takes its content's height and has a transparent background.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
