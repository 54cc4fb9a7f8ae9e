/*
 * Screen for adding a broadband account or editing an existing account's remark. The mode depends
 * on whether a "broadId" extra arrives: with it, the id is prefilled and hidden; without it, the
 * id is entered and checked against the fragment's loaded list. Saving first posts an authority
 * request and hands its result code on as the "type" of a binding request. Only code "4" stops the
 * flow. A "0" from binding closes the screen, opens MainActivity and broadcasts an update. One
 * loading spinner covers both requests and is hidden on whichever path ends the flow.
 */
package com.selmeria.dqp.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.fragment.BroadboadFragment;
import com.selmeria.dqp.ui.view.DeleteEditTextView;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.List;

public class AddBroadActivity extends BaseActivity {
    private final String TAG = "AddBroadActivity";

    /**
     * Filled by AddBroadActivity$$ViewInjector from the same ids; initView and the save handler
     * dereference both fields, so they must be bound before those run.
     */
    @InjectView(R.id.broadboad_id)
    DeleteEditTextView tv_id;
    @InjectView(R.id.broad_remark)
    DeleteEditTextView tv_remark;

    private Context mContext;// 当前引用

    /**
     * id and remark are copied from the inputs in authData, so loadData sends those snapshot
     * values even if the fields change while the authority request is running.
     */
    private String id;
    private String remark;

    /**
     * True means add mode, the only mode that runs the duplicate check against the fragment's
     * list; set once in initView.
     */
    private boolean flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbroadinfo_activity);

        // Must be assigned before modifyActionBar, which calls mContext.getResources(); reversing
        // the order would throw NullPointerException.
        mContext = this;
        modifyActionBar();
        // Runs after modifyActionBar so that edit mode's "修改备注" title replaces the default title
        // set there.
        initView();
    }

    private void initView() {
        String broadId = getIntent().getStringExtra("broadId");
        String broadRemark =getIntent().getStringExtra("broadRemark");
        // Edit mode: the account id comes from the extra and is hidden, so the user can change
        // only the remark.
        if (StringUtils.isNotEmpty(broadId)) {
            tv_id.setText(broadId);
            setActionBarTitle("修改备注");
            tv_id.setVisibility(View.GONE);
            flag = false;
        }else {
            flag = true;
        }
        
        // The remark is prefilled in either mode whenever a non-empty "broadRemark" extra is
        // present.
        if(StringUtils.isNotEmpty(broadRemark)) tv_remark.setText(broadRemark); 
    }

    /**
     * 初始化导航栏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void modifyActionBar() {
        // 设置ActionBar
        setActionBarTitle("增加宽带");
        getABRightBtn().setVisibility(View.GONE);
        // The right-hand text view replaces the hidden button and acts as the save control.
        getABRightText().setText("保存");
        getABLeftBtn().setBackgroundDrawable(
                mContext.getResources().getDrawable(R.drawable.back));
        getABRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts characters after trimming, so a 5-character remark passes and a
                // 6-character one shows "备注不能多于5个字"; surrounding spaces are not counted.
                if (tv_remark.getText().toString().trim().length() <= 5) {
                    // In edit mode this always passes, because tv_id was filled from the non-empty
                    // broadId extra.
                    if (StringUtils.isNotEmpty(tv_id.getText().toString()
                            .trim())) {
                        if (flag) {
                            boolean canAdd = true;
                            // Duplicates are checked only against the list the fragment currently
                            // holds, using exact string equality on the trimmed input, so any
                            // difference in characters counts as a new account.
                            List<BroadListItem> list = BroadboadFragment.getInstance().list;
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (tv_id
                                            .getText()
                                            .toString()
                                            .trim()
                                            .equals(list.get(i)
                                                    .getBroadband_number())) {
                                        showOneBtnDialog("此宽带已添加", "提示", "确定",
                                                null);
                                        canAdd = false;
                                    }
                                }
                            }
                            if (canAdd) {
                                authData();
                            }
                        } else {
                            // Edit mode skips the duplicate check, since the id is the existing
                            // one.
                            authData();
                        }
                    } else {
                        showMessage("请输入宽带账号");
                    }
                } else {
                    showMessage("备注不能多于5个字");
                }
            }
        });

    }

    /**
     * 验证数据
     */
    private void authData() {
        id = tv_id.getText().toString().trim();
        remark = tv_remark.getText().toString().trim();
        // call() performs the HTTP round trip and returns the parsed entity, or null when
        // request.ok() is false; that null reaches onSuccess and is reported as "操作失败".
        SafeAsyncTask authTask = new SafeAsyncTask() {
            @Override
            public Object call() throws Exception {
                AddBroadEntity result = null;
                HttpRequest request = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/authority.htm");
                // Every form field is encoded as UTF-8; phone number and user id come from the
                // static User state, so they are null if login never set them.
                request.form("app", "android", "UTF-8");
                request.form("phone_number", User.LOGIN_PHONE, "UTF-8");

                request.form("open_broadband_number", id, "UTF-8");
                request.form("user_id", User.PHONT_ID, "UTF-8");
                request.form("sha1", DesUtil.topass(User.LOGIN_PHONE),
                        "UTF-8");
                // 判断请求是否处理成功
                if (request.ok()) {
                    // 将返回的数据流转换为String
                    String resultData = Strings.toString(request
                            .bufferedReader());

                    LogFactory.i(TAG, "loadDate():[result:" + resultData + "]");
                    // 解析json数据
                    CommonInPacket cip = new CommonInPacket(resultData);
                    result = (AddBroadEntity) cip.parseData(AddBroadEntity.class);
                }
                return result;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                // Opens the spinner shared by both requests. This task hides it only on its
                // failure paths, and loadData's onFinally hides it otherwise.
                showLoadingProgress("");
            }

            @Override
            protected void onSuccess(Object t) throws Exception {
                super.onSuccess(t);
                if (ValueUtil.isNotEmpty(t)) {
                    AddBroadEntity entity = (AddBroadEntity) t;
                    // Codes "0" and every code other than "4" are passed on as the binding type;
                    // for example, rs "0" becomes type "0". The 0 and else branches do the same
                    // thing.
                    if ("0".equals(entity.getRs())) {
                        loadData(entity.getRs());
                    } else if ("4".equals(entity.getRs())) {
                        showOneBtnDialog("请输入上海电信宽带", "提示", "确定", null);
                        // Code "4" ends the flow here, so the spinner must be hidden here, because
                        // loadData never runs.
                        hideLoadingProgress();
                    } else {
                        loadData(entity.getRs());
                    }
                } else {
                    // A null result (non-OK HTTP status) also ends the flow, so the spinner is
                    // closed here.
                    hideLoadingProgress();
                    showMessage("操作失败");
                }
            };

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // Exceptions end the flow before loadData, so the spinner is hidden here as well.
                hideLoadingProgress();
                showMessage("操作失败");
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }
        };
        authTask.execute();
    }

    /**
     * 修改/增加宽带
     * 
     * @param type
     */
    private void loadData(final String type) {
        // Binding request: sends the snapshot id and remark plus the authority code as "type",
        // then acts on the returned rs.
        SafeAsyncTask bindTask = new SafeAsyncTask() {
            @Override
            public Object call() throws Exception {
                AddBroadEntity result = null;
                HttpRequest request = HttpRequest
                        .post("http://203.0.113.10:8080/NOS/appIOS/bindingBroadbandVt.htm");
                request.form("app", "android", "UTF-8");
                request.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                request.form("broadband_number", id, "UTF-8");
                request.form("remark", remark, "UTF-8");
                // The authority request's rs code passes through unchanged as the binding type.
                request.form("type", type, "UTF-8");
                request.form("source", "0", "UTF-8");
                request.form("user_id", User.PHONT_ID, "UTF-8");
                request.form("sha1", DesUtil.topass(User.LOGIN_PHONE),
                        "UTF-8");
                // 判断请求是否处理成功
                if (request.ok()) {
                    // 将返回的数据流转换为String
                    String resultData = Strings.toString(request
                            .bufferedReader());

                    LogFactory.i(TAG, "loadDate():[result:" + resultData + "]");
                    // 解析json数据
                    CommonInPacket cip = new CommonInPacket(resultData);
                    result = (AddBroadEntity) cip.parseData(AddBroadEntity.class);
                }
                return result;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(Object t) throws Exception {
                super.onSuccess(t);

                // A null result (non-OK HTTP status) shows no message here; onFinally still hides
                // the spinner.
                if (ValueUtil.isNotEmpty(t)) {
                    AddBroadEntity entity = (AddBroadEntity) t;
                    // Only rs "0" counts as success: the screen finishes, MainActivity starts, and
                    // one broadcast is sent.
                    if ("0".equals(entity.getRs())) {
                        showMessage("操作成功");
                        finish();
                        mContext.startActivity(new Intent(mContext,
                                MainActivity.class));
                        // With an empty LOGIN_PHONE the UNLOGIN_MSG broadcast is sent; otherwise
                        // MSG_ADDBROAD announces the new binding.
                        if (StringUtils.isEmpty(User.LOGIN_PHONE)) {
                            Intent intent = new Intent(Constants.UNLOGIN_MSG);
                            mContext.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent(Constants.MSG_ADDBROAD);
                            mContext.sendBroadcast(intent);
                        }
                    } else {
                        // Any non-"0" binding code shows a generic failure and keeps the screen
                        // open so the user can retry.
                        showMessage("操作失败");
                    }
                }

            };

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // No message is shown for exceptions in the binding request; only the spinner is
                // cleared, in onFinally.
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Closes the spinner that authData opened, so one indicator spans both requests.
                hideLoadingProgress();
            }
        };
        bindTask.execute();
    }

}
