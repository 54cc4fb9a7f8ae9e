/*
 * Logs the user in with a phone number and an SMS verification code. The info label gets a
 * coloured number and a tappable link to TiebaActivity. The login button starts grey and inert and
 * becomes active once the code field has text. Tapping get-code starts a 60-second countdown and
 * posts a send-code request. Tapping login posts the phone and code; when rs is "0", the activity
 * stores them in User and in preferences, registers a push tag, opens MainActivity and broadcasts
 * an update. The FLAG extra decides whether the back arrow is hidden and whether back needs a
 * double press to exit.
 */
package com.selmeria.dqp.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.AppManager;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.view.DeleteEditTextView;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.PreferenceManager;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.LinkedHashSet;

/**
 * func 
 *  登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "LoginActivity";
	@InjectView(R.id.phone)
	DeleteEditTextView user_phone;
	@InjectView(R.id.code)
	DeleteEditTextView user_code;
	@InjectView(R.id.getcode)
	TextView get_code;
	@InjectView(R.id.tv)
	TextView tv;
	@InjectView(R.id.login_btn)
	RelativeLayout login_btn;
	/**
	 * Countdown that locks the get-code button for 60 seconds after a code request.
	 */
	private TimeCount time;
	/**
	 * FLAG extra from the starting intent: "0" hides the back arrow and "1" turns on double-back
	 * exit; any other value, or null, leaves both as usual.
	 */
	private String is_exit;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		mContext = this;
		initView();
		// Must run after initView, because initView reads is_exit, which this method tests.
		modifyActionBar();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		// A 60000 ms total with 1000 ms steps gives about one tick per second.
		time = new TimeCount(60000 , 1000);
		is_exit = getIntent().getStringExtra("FLAG");
		// The button starts disabled with no click listener; afterTextChanged attaches this
		// activity as its listener once the code field has text.
		login_btn.setBackgroundColor(mContext.getResources().getColor(R.color.gray_textcolor));
		login_btn.setClickable(false);
		login_btn.setAlpha((float) 0.4);
		get_code.setOnClickListener(this);
		tv.setOnClickListener(this);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				mContext.startActivity(new Intent(mContext,TiebaActivity.class));
			}
		};
		
		// The label text must contain both literals; if either is missing, indexOf returns -1 and
		// setSpan throws on the negative start.
		String temp = tv.getText().toString().trim();
		int bstart = temp.indexOf("200631043");
		int bend = bstart + "200631043".length();
		int start = temp.indexOf("百度氮气瓶吧");
		int end =start +"百度氮气瓶吧".length();
		SpannableStringBuilder style = new SpannableStringBuilder(temp);
		// The first span only colours the digit literal, while the second makes the named phrase a
		// link to TiebaActivity.
		style.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(R.color.login_bg)), bstart, bend,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(clickableSpan,
				start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the span
		// only draws.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(style);
		user_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the trimmed code field is checked here; an empty phone is caught later in
				// onClick.
				if("".equals(user_code.getText().toString().trim())){
					login_btn.setBackgroundColor(mContext.getResources().getColor(R.color.gray_textcolor));
					login_btn.setClickable(false);
					login_btn.setAlpha((float) 0.4);
				}else{
					login_btn.setBackgroundColor(mContext.getResources().getColor(R.color.login_bg));
					login_btn.setClickable(true);
					login_btn.setAlpha((float) 1.0);
					// The same listener is set again on every non-empty edit, which only replaces
					// it with itself.
					login_btn.setOnClickListener(LoginActivity.this);
				}
				
			}
		});
	}

	private void modifyActionBar() {
		setActionBarTitle("登录");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
		if ("0".equals(is_exit)) {
			getABLeftBtn().setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode://获取验证码
			// The countdown starts before the request, so the button is locked even if sending the
			// code fails.
			if(StringUtils.isNotEmpty(user_phone.getText().toString().trim()))
			{
				time.start();
				loadCode();
			}else{
				showMessage("请输入手机号");
			}
			
			break;
		case R.id.login_btn:
			// Both trimmed fields must be non-empty; otherwise no request is made and a message is
			// shown.
			if(StringUtils.isNotEmpty(user_phone.getText().toString().trim())&&StringUtils.isNotEmpty(user_code.getText().toString().trim()))
			{
			   doLogin();
			}else{
				showMessage("手机号或验证码输入错误");
			}
			
			break;

		default:
			break;
		}

	}

	/*登录处理*/
	private void doLogin() {
		SafeAsyncTask<Object> loginTask = new SafeAsyncTask<Object>() {

			@Override
			public Object call() throws Exception {
				AddBroadEntity entity = null;
				HttpRequest mHttpReq = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/login.htm");
				mHttpReq.form("app", "android", "UTF-8");
				// The verification code is posted twice, as identify_code and as code, both taken
				// from the same trimmed input.
				mHttpReq.form("phone_number", user_phone.getText().toString().trim(), "UTF-8");
				mHttpReq.form("identify_code", user_code.getText().toString().trim(), "UTF-8");
				mHttpReq.form("code", user_code.getText().toString().trim(), "UTF-8");
				mHttpReq.form("sha1", DesUtil.topass(user_phone.getText().toString().trim()), "UTF-8");
				// User.PHONT_ID is posted as the device identifier, here and in loadCode.
				mHttpReq.form("equipment_number", User.PHONT_ID, "UTF-8");
				if (mHttpReq.ok()) {
					String result = Strings.toString(mHttpReq.bufferedReader());
					LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket mInPack = new CommonInPacket<AddBroadEntity>(result);
					entity = (AddBroadEntity) mInPack.parseData(AddBroadEntity.class);
				}
				return entity;
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				showLoadingProgress("");
			}

			@Override
			protected void onSuccess(Object object) throws Exception {
				super.onSuccess(object);
				// A null entity, from a non-200 status or a failed parse, gives the generic
				// failure message, while a parsed rs other than "0" gives the wrong-input message.
				if (ValueUtil.isNotEmpty(object)) {
					AddBroadEntity entity = (AddBroadEntity) object;
					if ("0".equals(entity.getRs())) {
						// Later requests, such as those in GongchangActivity, read these static
						// fields, so they must be set before the next screen starts.
						User.LOGIN_PHONE = user_phone.getText().toString().trim();
						User.LOGIN_CODE = user_code.getText().toString().trim();
						LinkedHashSet<String> tagSet = new LinkedHashSet<String>();
						tagSet.add(User.LOGIN_PHONE);
						// Registers one push tag, the phone number, and passes null for the alias
						// and the callback.
						JPushInterface.setAliasAndTags(mContext, null, tagSet,null);
						startActivity(new Intent(LoginActivity.this,MainActivity.class));
						finish();
						// The preferences are written after finish(), which only schedules the
						// activity's end, so these lines still run.
						PreferenceManager.saveString(Constants.COMMON_UP, "UserName", User.LOGIN_PHONE);
						PreferenceManager.saveString(Constants.COMMON_UP, "UserCode", User.LOGIN_CODE);
						Intent intent=new Intent(Constants.MSG_UPDATEINFO);
						mContext.sendBroadcast(intent);
					} else {
						showMessage("手机号或验证码输入错误");
					}
				} else {
					showMessage("登录失败");
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// Exceptions from call() end here with the same failure message as a null result.
				showMessage("登录失败");
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				hideLoadingProgress();
			}
		};
		loginTask.execute();
	}

	private void loadCode() {
		SafeAsyncTask<Object> sendCodeTask = new SafeAsyncTask<Object>() {

			@Override
			public Object call() throws Exception {
				AddBroadEntity entity = null;
				HttpRequest mHttpReq = HttpRequest
						.post("http://203.0.113.10:8080/NOS/appIOS/sendIdentifyCode.htm");
				mHttpReq.form("app", "android", "UTF-8");
				mHttpReq.form("phone_number", user_phone.getText().toString().trim(), "UTF-8");
				mHttpReq.form("sha1", DesUtil.topass(user_phone.getText().toString().trim()), "UTF-8");
				mHttpReq.form("equipment_number", User.PHONT_ID, "UTF-8");
				if (mHttpReq.ok()) {
					String result = Strings.toString(mHttpReq.bufferedReader());
					LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket mInPack = new CommonInPacket<AddBroadEntity>(
							result);
					entity = (AddBroadEntity) mInPack.parseData(AddBroadEntity.class);
				}
				return entity;
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				showLoadingProgress("");
			}

			@Override
			protected void onSuccess(Object object) throws Exception {
				super.onSuccess(object);
				if (ValueUtil.isNotEmpty(object)) {
					AddBroadEntity entity = (AddBroadEntity) object;
					// A success toast shows only when rs is "0"; a failed or non-"0" response
					// shows nothing.
					if ("0".equals(entity.getRs())) {
						showMessage("发送短信成功");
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
				hideLoadingProgress();
			}
		};
		sendCodeTask.execute();
	}

	/**
	 * 验证码60S倒计时
	 */
	 class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			get_code.setText("重新验证");
			get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_code.setClickable(false);
			// Integer division rounds down, so 59999 ms remaining shows as "59秒".
			get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching this activity's views after it is
		// destroyed.
		time.cancel();
	}

	/**
	 * Time of the last back press that showed the exit toast, in milliseconds; 0 makes the first
	 * press always show the toast.
	 */
	private long firstClick = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The double-press exit applies only when FLAG is "1" and the key is back; every other
		// case goes to the default handling.
		if ("1".equals(is_exit) && keyCode == KeyEvent.KEYCODE_BACK) {
			long secondClick = System.currentTimeMillis();
			// Two presses more than 1000 ms apart only show the toast again. For example, presses
			// at t and at t+600 exit the app, but presses at t and at t+1500 show the toast twice.
			if (secondClick - firstClick > 1000) {
				Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
				firstClick = secondClick;
			} else {
				AppManager.getAppManager().exitApp(this);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
