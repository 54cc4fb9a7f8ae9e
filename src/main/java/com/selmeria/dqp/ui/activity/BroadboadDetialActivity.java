/*
 * Shows one broadband line passed in as the "ENTITY" extra and offers four actions: edit its
 * remark, open its reservation list, open the contacts screen, and send a request on a friend's
 * behalf. Sending posts form fields to Constants.PATH_AGENT from a SafeAsyncTask and parses the
 * reply into AddBroadEntity. It then shows a toast based on rs and resultMsg, with the loading
 * dialog covering the request. Other code can reach the latest screen through the static instance,
 * and a message with what 2 on its handler fills the phone field.
 */
package com.selmeria.dqp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

/**
 * 宽带详情：修改备注、预约记录、委托亲友加速
 */
public class BroadboadDetialActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "BroadboadDetialActivity";
	/**
	 * Set in onCreate to the most recently created detail screen, so other code can post to its
	 * handler.
	 */
	public static BroadboadDetialActivity instance;
	private Context mContext;
	private BroadListItem entity;
	private EditText et_phone;

	//联系人界面选中的号码
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 2 is handled, and obj must be a String or the cast throws. Other
			// message codes are ignored.
			if (msg.what == 2)
				et_phone.setText((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so BaseActivity injects its views and initView can find the
		// widgets.
		setContentView(R.layout.broadband_detail_activity);
		mContext = this;
		instance = this;
		modifyActionBar();
		initView();
	}

	private void modifyActionBar() {
		setActionBarTitle("宽带详情");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
	}

	private void initView() {
		// Requires the "ENTITY" extra, because the lines below dereference it without a null
		// check.
		entity = (BroadListItem) getIntent().getSerializableExtra("ENTITY");
		((TextView) findViewById(R.id.detail_name)).setText(StringUtils.isEmpty(entity.getRemark()) ?
				entity.getBroadband_number() : entity.getRemark());
		((TextView) findViewById(R.id.detail_number)).setText(entity.getBroadband_number());
		((TextView) findViewById(R.id.detail_up)).setText("上行：" + entity.getUprate() + "KB");
		((TextView) findViewById(R.id.detail_down)).setText("下行：" + entity.getDownrate() + "KB");
		// Default label for when neither flag is "0". Open is checked before reg. For example,
		// open "1" with reg "0" gives the second label, while open "0" wins whatever reg holds.
		String state = "未使用";
		if ("0".equals(entity.getOpen())) {
			state = "甩瓶中";
		} else if ("0".equals(entity.getReg())) {
			state = "预约中";
		}
		((TextView) findViewById(R.id.detail_state)).setText(state);
		et_phone = (EditText) findViewById(R.id.friend_phone);
		findViewById(R.id.btn_remark).setOnClickListener(this);
		findViewById(R.id.btn_order).setOnClickListener(this);
		findViewById(R.id.btn_agent).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remark:
			// Passes the number and current remark to AddBroadActivity. This screen has no
			// onResume refresh, so its labels keep the values taken from the extra.
			Intent intent = new Intent(mContext, AddBroadActivity.class);
			intent.putExtra("broadId", entity.getBroadband_number());
			intent.putExtra("broadRemark", entity.getRemark());
			startActivity(intent);
			break;
		case R.id.btn_order:
			Intent order = new Intent(mContext, OrderActivity.class);
			order.putExtra("BROAD_ID", entity.getBroadband_number());
			startActivity(order);
			break;
		case R.id.btn_agent:
			startActivity(new Intent(mContext, ContactsActivity.class));
			break;
		case R.id.btn_send:
			sendMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * 委托亲友加速
	 */
	private void sendMessage() {
		// Trimmed so input made only of whitespace counts as empty and is rejected before any
		// request is made.
		final String friend = et_phone.getText().toString().trim();
		if (StringUtils.isEmpty(friend)) {
			showMessage("请输入手机号");
			return;
		}
		SafeAsyncTask<Object> sendTask = new SafeAsyncTask<Object>() {
			@Override
			public Object call() throws Exception {
				AddBroadEntity result = null;
				// Runs on the background thread, and each field is form-encoded as UTF-8.
				HttpRequest request = HttpRequest.post(Constants.PATH_AGENT);
				request.form("app", "android", "UTF-8");
				request.form("phone_number", User.LOGIN_PHONE, "UTF-8");
				request.form("friend_phone_number", friend, "UTF-8");
				request.form("broadband_number", entity.getBroadband_number(), "UTF-8");
				// The last field is derived from the logged-in phone by DesUtil.topass.
				// User.LOGIN_PHONE is read when the request is sent, and logout sets it to null.
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
				// HttpRequest.ok is true only for status 200. Any other status leaves result null,
				// so onSuccess shows no toast and only the loading dialog closes.
				if (request.ok()) {
					String resultData = Strings.toString(request.bufferedReader());
					LogFactory.i(TAG, "sendMessage():[result:" + resultData + "]");
					CommonInPacket<AddBroadEntity> cip = new CommonInPacket<AddBroadEntity>(resultData);
					result = cip.parseData(AddBroadEntity.class);
				}
				return result;
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				// Runs on the clicking thread before the request is submitted. The empty title
				// shows the default wait text.
				showLoadingProgress("");
			}

			@Override
			protected void onSuccess(Object t) throws Exception {
				super.onSuccess(t);
				if (ValueUtil.isNotEmpty(t)) {
					// This local shadows the activity's entity field inside the callback only.
					AddBroadEntity entity = (AddBroadEntity) t;
					// An rs of "0" means success. Otherwise the server's resultMsg is shown, or a
					// fallback text when it is empty.
					if ("0".equals(entity.getRs())) {
						showMessage("发送成功");
					} else {
						showMessage(StringUtils.isNotEmpty(entity.getResultMsg()) ? entity.getResultMsg() : "发送失败");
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
				// Runs after success, a thrown exception or a failed onPreExecute, so the loading
				// dialog is closed in each case.
				hideLoadingProgress();
			}
		};
		sendTask.execute();
	}
}
