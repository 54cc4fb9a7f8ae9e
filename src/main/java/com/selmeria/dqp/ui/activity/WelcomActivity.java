/*
 * Splash screen that shows a layout for two seconds and then replaces itself with MainActivity. On
 * creation it copies the saved login phone and code from preferences into static User fields and
 * starts two requests. One looks up a device id by MAC address and stores it in User.PHONT_ID; the
 * other sends the login phone to the server. Neither request holds up the timed switch, so the
 * device id may arrive after MainActivity has started. The push library is told of each pause and
 * resume.
 */
package com.selmeria.dqp.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.getphoneid.PhoneEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.PhoneUtil;
import com.selmeria.dqp.utils.PreferenceManager;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

public class WelcomActivity extends BaseActivity{
	
	/**
	 * Set to this activity in onCreate and used as the context for the intent, the MAC lookup and
	 * the push calls.
	 */
	private Context mContext;
	
	private final String TAG = "WelcomActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_activity);
		// The action bar is hidden so the splash layout fills the screen.
		getSupportActionBar().hide();
		mContext = this;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView()
	{
        getPhoneId();
        // Both values come from the COMMON_UP preference store; an empty or missing value leaves
        // the static User field as it was.
        String userName = PreferenceManager.getString(Constants.COMMON_UP, "UserName");
        String userCode = PreferenceManager.getString(Constants.COMMON_UP, "UserCode");
        if (StringUtils.isNotEmpty(userName)) {
            User.LOGIN_PHONE = userName;
        }
        if (StringUtils.isNotEmpty(userCode)) {
            User.LOGIN_CODE = userCode;
        }
        // Runs after the stored values are copied because the request sends User.LOGIN_PHONE;
        // called earlier, it would send whatever that field held before.
        indexLoad();
        // The runnable runs on the thread that called initView, here the main thread, after 2000
        // ms, whether or not either request has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // If the user left during the delay, starting MainActivity would bring the app
                // back up, so the runnable stops here.
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(mContext, MainActivity.class));
                // Finishing takes the splash off the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, 2000);

    }

    private void getPhoneId() {
        SafeAsyncTask<PhoneEntity> phoneIdTask = new SafeAsyncTask<PhoneEntity>() {

            @Override
            public PhoneEntity call() throws Exception {
                // Sends app=android and the device MAC address as form fields; a non-OK response
                // yields null instead of an entity.
                HttpRequest httpRequest = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/findPhoneId.htm");
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("equipment_number", PhoneUtil.getMacAddress(mContext), "UTF-8");
                if(httpRequest.ok())
                {
                    String json = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + json + "]");
                    CommonInPacket<PhoneEntity> packet = new CommonInPacket<PhoneEntity>(json);
                    // The response body is wrapped in CommonInPacket and parsed as a PhoneEntity.
                    return packet.parseData(PhoneEntity.class);
                }
                return null;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(PhoneEntity phoneEntity) throws Exception {
                super.onSuccess(phoneEntity);
                // The id is stored only when the entity is present, its rs code is "0" and its
                // data list has at least one entry. Only the first entry is used, so with two
                // entries the second is ignored.
                if (ValueUtil.isNotEmpty(phoneEntity)) {
                    if ("0".equals(phoneEntity.getRs())) {
                        if (phoneEntity.getData().size() > 0) {
                            User.PHONT_ID = phoneEntity.getData().get(0).getEquipment_id();
                        }
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }
        };
        phoneIdTask.execute();
    }

    private void indexLoad() {
        SafeAsyncTask<String> indexLoadTask = new SafeAsyncTask<String>() {

            @Override
            public String call() throws Exception {
                // Sends User.LOGIN_PHONE with app=android and returns the raw body on an OK
                // response, or null otherwise.
                HttpRequest httpRequest = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/updateLastLogin.htm");
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                if (httpRequest.ok()) {
                    return Strings.toString(httpRequest.bufferedReader());
                }
                return null;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(String entity) throws Exception {
                super.onSuccess(entity);
                if (ValueUtil.isNotEmpty(entity)) {

                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }
        };
        indexLoadTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the push library sees each time this screen leaves and returns
        // to the foreground.
        JPushInterface.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mContext);
    }


}
