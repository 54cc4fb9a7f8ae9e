/*
 * Base for the app's screens. It registers each instance with AppManager for its lifetime and
 * swaps the platform action bar for a custom layout whose left button closes the screen. It also
 * injects annotated views each time a layout resource is set. Subclasses call setContentView and
 * then reach the bar's buttons and title through the getters. It adds a toast, a one-button alert
 * built with CustomAlertDialog, and a loading dialog that showLoadingProgress opens and
 * hideLoadingProgress closes.
 */
package com.selmeria.dqp.app;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.CustomAlertDialog;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.utils.ValueUtil;

/**
 * 页面基类：自定义导航栏、注入视图、提示框与加载框。
 */
public class BaseActivity extends FragmentActivity {

    private ActionBar actionBar;
    private Button abLeftBtn;
    private ImageButton abRightBtn;
    private TextView abTitle;
    private TextView abRightText;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so AppManager holds this screen only while it
        // is alive.
        AppManager.getAppManager().addActivity(this);
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection has to run after the layout is inflated, because the annotated views are
        // looked up in it. Layouts set through the other setContentView overloads are not
        // injected, since only this overload is overridden.
        Views.inject(this);
    }

    private void initActionBar() {
        // Requires a theme that provides an action bar, because getActionBar returns null
        // otherwise and the calls below dereference it.
        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated with no parent, so its size comes from the MATCH_PARENT layout params passed to
        // setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        abLeftBtn = (Button) view.findViewById(R.id.ab_left_btn);
        abTitle = (TextView) view.findViewById(R.id.ab_title);
        abRightBtn = (ImageButton) view.findViewById(R.id.ab_right_btn);
        abRightText = (TextView) view.findViewById(R.id.ab_right_text);
        // By default the left bar button closes the current screen. Subclasses can hide it, as
        // MainActivity does.
        abLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public ActionBar getSupportActionBar() {
        return actionBar;
    }

    public Button getABLeftBtn() {
        return abLeftBtn;
    }

    public ImageButton getABRightBtn() {
        return abRightBtn;
    }

    public TextView getABRightText() {
        return abRightText;
    }

    public void setActionBarTitle(String title) {
        abTitle.setText(title);
    }

    /**
     * 显示 Toast Message
     */
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty msg or title values are left unset on the builder. With a null listener the button
     * shows fixed text, btn1 is ignored and the click adds no action of its own. With a listener,
     * btn1 becomes the positive button's text.
     */
    public void showOneBtnDialog(String msg, String title, String btn1, View.OnClickListener onClickListener1) {
        CustomAlertDialog builder = new CustomAlertDialog(this).builder();
        if (ValueUtil.isStrNotEmpty(msg)) {
            builder.setMsg(msg);
        }
        if (ValueUtil.isStrNotEmpty(title)) {
            builder.setTitle(title);
        }
        if (onClickListener1 == null) {
            builder.setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            builder.setPositiveButton(btn1, onClickListener1);
        }
        builder.show();
    }

    public void showLoadingProgress(String title) {
        // An empty title falls back to the default wait text. For example, the detail screen calls
        // showLoadingProgress("") and gets that default.
        String message = ValueUtil.isStrEmpty(title) ? "请稍候" : title;
        // Each call builds a new dialog and overwrites the field, so hideLoadingProgress can reach
        // only the most recent one.
        loadingDialog = new LoadingDialog(this, message, R.style.LoadingDialog);
        loadingDialog.show();
        // The back key can dismiss the dialog, but touches outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭加载框；未显示过时什么也不做（不少调用方在 onFinally 里无条件调用）。
     */
    public void hideLoadingProgress() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
