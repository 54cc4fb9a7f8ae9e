/*
 * Shows two reward tiles, one that opens the Umeng share panel and one that sends an SMS invite,
 * and locks each tile according to server state. On creation, two background tasks run at the same
 * time. One asks whether the first share is already done, and the other asks for the weekly
 * quantity. Each task's onSuccess hides an icon, shows a finished label and makes its tile
 * unclickable. A tap on the invite tile fetches an invite id, picks one of six message templates
 * at random and opens the SMS composer with the combined text. Every request posts the logged-in
 * phone and code stored in User.
 */
package com.selmeria.dqp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.getnum.NumEntity;
import com.selmeria.dqp.model.geturl.UrlEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * func 控制分享逻辑
 */

public class GongchangActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag for the response bodies printed by the tasks below.
	 */
	private final String TAG = "GongchangActivity";
	@InjectView(R.id.img_1)ImageView img_1;
	@InjectView(R.id.img_2)ImageView img_2;
	@InjectView(R.id.share_view)RelativeLayout share_view;
	@InjectView(R.id.suo_view)RelativeLayout suo_view;
	@InjectView(R.id.finish1)TextView finish_1;
	@InjectView(R.id.finish2)TextView finish_2;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongchang_activity);
		mContext = this;
		modifyActionBar();
		initView();
	}

	/**
	 * Click listeners are set before the two tasks start, so a tile stays tappable until its
	 * task's onSuccess turns it off.
	 */
	private void initView(){
		share_view.setOnClickListener(this);
		suo_view.setOnClickListener(this);
		loaddata();
		loadFristShare();
	}
	
	/**
	 * 获取初次分享状态
	 */
	private void loadFristShare(){
		SafeAsyncTask<Object> firstShareTask =new SafeAsyncTask<Object>() {
			@Override
			public Object call() throws Exception {
				NumEntity entity = null;
				// The body is read and parsed only when HttpRequest.ok() reports status 200. Any
				// other status leaves entity null, and onSuccess then changes nothing.
				HttpRequest mHttpReq = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/sharedEnable.htm");
				mHttpReq.form("app", "android", "UTF-8");
				mHttpReq.form("phone_number", User.LOGIN_PHONE, "UTF-8");
				mHttpReq.form("code", User.LOGIN_CODE, "UTF-8");
				mHttpReq.form("channel", "202", "UTF-8");
				// The sha1 field is DesUtil.topass of the stored phone, the same value the other
				// requests send.
				mHttpReq.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
				if (mHttpReq.ok()) {
					String result = Strings.toString(mHttpReq.bufferedReader());
					LogFactory.i(TAG, "loadFristShare():[result:" + result + "]");
					CommonInPacket mInPack = new CommonInPacket<NumEntity>(result);
					entity = (NumEntity) mInPack.parseData(NumEntity.class);
				}
				return entity;
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}

			@Override
			protected void onSuccess(Object object) throws Exception {
				super.onSuccess(object);
				if (ValueUtil.isNotEmpty(object)) {
					NumEntity entity = (NumEntity) object;
					// Here any rs other than "0" marks the first share as done, the opposite sense
					// from the other tasks, which act only on "0".
					if (!"0".equals(entity.getRs())) {
						 img_1.setVisibility(View.GONE);
						 finish_1.setVisibility(View.VISIBLE);
						 // Once unclickable, the share tile no longer reaches onClick, so the
						 // share panel cannot be opened again from this screen.
						 share_view.setClickable(false);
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
		firstShareTask.execute();
	}
	
	private void loaddata(){
		SafeAsyncTask<Object> quantityTask = new SafeAsyncTask<Object>() {
			
			@Override
			public Object call() throws Exception {
				NumEntity entity = null;
				// Same form as the first-share request but without the channel field.
				HttpRequest mHttpReq = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/userAskForWeekQuantity.htm");
				mHttpReq.form("app", "android", "UTF-8");
				mHttpReq.form("phone_number", User.LOGIN_PHONE, "UTF-8");
				mHttpReq.form("code", User.LOGIN_CODE, "UTF-8");
				mHttpReq.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
				if (mHttpReq.ok()) {
					String result = Strings.toString(mHttpReq.bufferedReader());
					LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket mInPack = new CommonInPacket<NumEntity>(result);
					entity = (NumEntity) mInPack.parseData(NumEntity.class);
				}
				return entity;
			}
			
			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}
			
			@Override
			protected void onSuccess(Object object) throws Exception {
				super.onSuccess(object);
				if (ValueUtil.isNotEmpty(object)) {
					NumEntity entity = (NumEntity) object;
					if ("0".equals(entity.getRs())) {
						// Reads the quantity of the first data entry, so a "0" response must carry
						// at least one entry with a numeric quantity string. The comparison is
						// strict: 501 locks the invite tile and 500 leaves it open.
						int quantity = Integer.parseInt(entity.getData().get(0).getQuantity());
						if(500<quantity){
							img_2.setVisibility(View.GONE);
							finish_2.setVisibility(View.VISIBLE);
							suo_view.setClickable(false);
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
		quantityTask.execute();		
	}

	private void modifyActionBar() {
		setActionBarTitle("氮气工厂");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
	}

	/**
	 * One social service shared by every instance of this screen, obtained for the given
	 * descriptor string; onClick opens its share panel.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private final String SHARE_ICON_URL = "http://203.0.113.10:8080/NOS/images/app/iconforapp.png";
	private final String SHARE_TARGET_URL = "http://share.example/NOS/download";
	

	@Override
	public void onClick(View v) {
		// Only the two tiles registered in initView reach this switch; other ids fall through to
		// default.
		switch (v.getId()) {
		/*友盟分享*/
		case R.id.share_view:
			//分享     
			boolean isUseOauth = false;
			mController.openShare(this, isUseOauth);
			
			
			break;
		/*短信邀请*/
		case R.id.suo_view:
			getShareUrl();
			break;
		default:
			break;
		}
	}
/**
 * 获取邀请sid
 */
	private void getShareUrl() {
		// Fetches the invite sid, then builds and sends the invite text on the UI thread in
		// onSuccess.
		SafeAsyncTask<Object> shareUrlTask = new SafeAsyncTask<Object>() {

			@Override
			public Object call() throws Exception {
				UrlEntity entity = null;
				HttpRequest mHttpReq = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/getAskForURI.htm");
				mHttpReq.form("app", "android", "UTF-8");
				mHttpReq.form("phone_number", User.LOGIN_PHONE, "UTF-8");
				mHttpReq.form("code", User.LOGIN_CODE, "UTF-8");
				mHttpReq.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
				if (mHttpReq.ok()) {
					String result = Strings.toString(mHttpReq.bufferedReader());
					LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket mInPack = new CommonInPacket<UrlEntity>(
							result);
					entity = (UrlEntity) mInPack.parseData(UrlEntity.class);
				}
				return entity;
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				// Only this user-started task shows a spinner; onFinally hides it whether the
				// request succeeds or fails.
				showLoadingProgress("");
			}

			@Override
			protected void onSuccess(Object object) throws Exception {
				super.onSuccess(object);
				if (ValueUtil.isNotEmpty(object)) {
					UrlEntity entity = (UrlEntity) object;
					if ("0".equals(entity.getRs())) {
						// Takes the sid of the first data entry, so a "0" response must contain at
						// least one entry.
						String url=entity.getData().get(0).getSid();
						int n=random();
						// The template text and the sid are joined with no separator; for example,
						// index 3 gives the msg_male text followed directly by the sid.
						sendSMS(mContext.getResources().getString(man[n])+url);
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
		shareUrlTask.execute();
	}
	/**
	 * Six invite templates; random() returns an index into this array.
	 */
	private int[] man = {R.string.msg_female, R.string.msg_female1,
			R.string.msg_female2, R.string.msg_male, R.string.msg_male1,
			R.string.msg_male2 };
	
	/**
	 * Math.random() lies in [0,1), so x*6 lies in [0,6) and the cast truncates it to 0 through 5,
	 * matching the six entries of man. For example, 0.71 becomes 4.26 and then index 4, msg_male1.
	 */
	private int random() {
		int num = 0;
         double x = Math.random();
         x = x * 6;
         num = (int) x;
         return num;
	}
	//发短信息
	private void sendSMS(String smsinfo) {  
	        // An "smsto:" URI with no number opens the SMS composer without a recipient, and the
	        // sms_body extra fills in the text, so the user picks the contacts and sends.
	        // startActivity throws ActivityNotFoundException if no app handles ACTION_SENDTO.
	        Uri smsToUri = Uri.parse("smsto:");    
	        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);    
	        mIntent.putExtra("sms_body", smsinfo);    
	        startActivity(mIntent);  
	  } 

}
