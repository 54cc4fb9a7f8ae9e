/*
 * Shared base for fragments that gives them feedback UI: a progress dialog, a custom loading
 * dialog, Toast messages, and one- or two-button alerts built on CustomAlertDialog. Each dialog is
 * created from getActivity(), so these helpers belong in the window where the fragment is
 * attached. The two progress dialogs are stored in fields, so each hide call cancels the instance
 * that the latest matching show call created. Calling a show method again replaces the stored
 * reference.
 */
package com.selmeria.dqp.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.CustomAlertDialog;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.utils.ValueUtil;

public class BaseFragment extends Fragment{

    /**
     * Assigned only in showProgress. hideProgress dereferences it, so hideProgress must come after
     * a showProgress call.
     */
    private ProgressDialog myDialog;
    /**
     * Assigned only in showLoadingProgress. hideLoadingProgress relies on it being set first.
     */
    public LoadingDialog loadingDialog;
    // 是否加载了对应视图的数据
    public boolean isLoad = false;


    public void showProgress(final String msg) {
        // A null or empty message falls back to "请稍候" (please wait).
        String message = ValueUtil.isStrEmpty(msg) ? "请稍候" : msg;
        myDialog = new ProgressDialog(getActivity());
        myDialog.setMessage(message);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }

    public void hideProgress() {
        // Cancels only the dialog from the most recent showProgress. A dialog from an earlier call
        // that was never hidden is no longer referenced here.
        myDialog.cancel();
    }


    /**
     * 显示 Toast Message
     *
     *
     * @param mContext
     * @param msg
     */
    public void showMessage(final Context mContext, final String msg) {
        // Delegates with lengthLong false, so the toast uses Toast.LENGTH_SHORT.
        showMessage(mContext, msg, false);
    }

    /**
     * 显示 Toast Message
     *
     * @param mContext
     * @param msg
     * @param lengthLong
     */
    public void showMessage(final Context mContext, final String msg, final boolean lengthLong) {

        Toast.makeText(mContext, msg, lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();

    }



    /**
     * An empty msg or title is not passed to the builder. When onClickListener1 is null, the btn1
     * label is ignored and a negative "确定" button with a no-op listener is used. Otherwise btn1
     * becomes the positive button.
     */
    public void showOneBtnDialog(String msg, String title,String btn1,View.OnClickListener onClickListener1) {
        CustomAlertDialog builder = new CustomAlertDialog(getActivity()).builder();
        if (ValueUtil.isStrNotEmpty(msg)) {
            builder.setMsg(msg);
        }
        if (ValueUtil.isStrNotEmpty(title)) {
            builder.setTitle(title);
        }

        if (onClickListener1==null) {
            builder.setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            builder.setPositiveButton(btn1,onClickListener1);
        }
        builder.show();
    }

    /**
     * Each button falls back on its own. A null onClickListener1 gives a positive "确定" button, and
     * a null onClickListener2 gives a negative "取消" button. In each case the no-op listener
     * replaces the caller's label.
     */
    public void showTwoBtnDialog(String msg, String title,String btn1,View.OnClickListener onClickListener1,
                                 String btn2,View.OnClickListener onClickListener2) {
        CustomAlertDialog builder = new CustomAlertDialog(getActivity()).builder();
        if (ValueUtil.isStrNotEmpty(msg)) {
            builder.setMsg(msg);
        }
        if (ValueUtil.isStrNotEmpty(title)) {
            builder.setTitle(title);
        }

        if (onClickListener1==null) {
            builder.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            builder.setPositiveButton(btn1,onClickListener1);
        }

        if (onClickListener2==null) {
            builder.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            builder.setNegativeButton(btn2,onClickListener2);
        }
        builder.show();
    }



    public void showLoadingProgress(final String title) {
        String message = ValueUtil.isStrEmpty(title) ? "请稍候" : title;

        loadingDialog = new LoadingDialog(getActivity(), message, R.style.LoadingDialog);
        loadingDialog.show();
        // setCancelable(true) lets the back key dismiss the dialog, while touches outside it are
        // ignored.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

    }

    public void hideLoadingProgress(){
        // Requires a prior showLoadingProgress, because loadingDialog is only assigned there.
        loadingDialog.cancel();
    }

}
