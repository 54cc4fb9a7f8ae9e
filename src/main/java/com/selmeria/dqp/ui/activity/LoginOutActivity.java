/*
 * Shows the user's nickname and avatar from the "NICK_NAME" and "IMAGE_URl" extras and logs out
 * when the button is pressed. Logout clears the static login fields and the saved name and code,
 * and finishes every tracked activity through AppManager. It then starts LoginActivity with FLAG
 * "1". PhonePopupWindow is a separate full-width popup with take-photo, pick-photo and cancel
 * buttons that all report to one listener.
 */
package com.selmeria.dqp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.app.AppManager;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.utils.AsyncImageLoader;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.PreferenceManager;
import com.selmeria.dqp.utils.StringUtils;

/**
 * 个人信息 / 退出登录
 */
public class LoginOutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginout_activity);
		setActionBarTitle("个人信息");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.loginout_name)).setText(getIntent().getStringExtra("NICK_NAME"));
		// The extra key is spelled exactly "IMAGE_URl", so senders must use the same casing or no
		// image is loaded.
		String url = getIntent().getStringExtra("IMAGE_URl");
		// Without a URL the image view keeps whatever its layout defines.
		if (StringUtils.isNotEmpty(url)) {
			new AsyncImageLoader(this).loadImage(url, (ImageView) findViewById(R.id.loginout_img));
		}
		findViewById(R.id.btn_loginout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User.LOGIN_PHONE = null;
				User.LOGIN_CODE = null;
				// Overwrites the stored name and code in the COMMON_UP preferences so the next
				// launch has no saved login.
				PreferenceManager.saveString(Constants.COMMON_UP, "UserName", "");
				PreferenceManager.saveString(Constants.COMMON_UP, "UserCode", "");
				// This also finishes the current screen, but finish only schedules destruction, so
				// startActivity below still runs from this context.
				AppManager.getAppManager().exitApp(LoginOutActivity.this);
				Intent intent = new Intent(LoginOutActivity.this, LoginActivity.class);
				intent.putExtra("FLAG", "1");
				startActivity(intent);
			}
		});
	}

	/**
	 * 头像选择弹窗：拍照 / 从相册选择 / 取消
	 */
	public static class PhonePopupWindow extends PopupWindow {

		public PhonePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
			super(context);
			View view = LayoutInflater.from(context).inflate(R.layout.phone_popup, null);
			// All three buttons share itemsOnClick, so that listener has to tell them apart by
			// view id.
			view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
			view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
			view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Being focusable, with the background drawable set below, lets the back key and
			// outside touches dismiss the popup.
			setFocusable(true);
			setBackgroundDrawable(new ColorDrawable(0xb0000000));
		}
	}
}
