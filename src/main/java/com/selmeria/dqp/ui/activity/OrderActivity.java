/*
 * Shows the reservation records for the broadband number passed in the BROAD_ID intent extra. The
 * records load once on creation, and again whenever handler receives a message whose what is 0;
 * paging and pull-to-refresh are switched off. A SafeAsyncTask posts the login phone, the login
 * code, the broadband number and a sha1 value, then parses the reply through CommonInPacket. When
 * rs is "0", it shows the new rows and broadcasts two intents so that other screens update their
 * own lists.
 */
package com.selmeria.dqp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.InjectView;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.OrderBaseEntity;
import com.selmeria.dqp.model.OrderBottleItem;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.adapter.OrderAdapter;
import com.selmeria.dqp.ui.view.NxDelListView;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录详情
 *
 */
public class OrderActivity extends BaseActivity {
	private final String TAG = "OrderActivity";
	private Context mContext;
	@InjectView(R.id.listView)
	NxDelListView listView;
	/**
	 * On success this is replaced wholesale by the reply's data list rather than updated in place.
	 */
	private List<OrderBottleItem> list = new ArrayList<OrderBottleItem>();

	private OrderAdapter adapter;
	private String broad_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		mContext = this;
		modifyActionBar();
		// The request is started before initAdapter runs, and onSuccess uses the adapter that
		// initAdapter creates.
		initView();

		initAdapter();
	}

	private void initAdapter(){
		adapter = new OrderAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setAutoLoadMore(false);
		listView.setNoDataMsg("无信息");
		listView.setDoRefreshOnUIChanged(false);
	}

	private void initView(){
		// broad_id must be set before loadData, because the worker reads it when building the
		// form.
		broad_id = getIntent().getStringExtra("BROAD_ID");
		loadData();
	}
	private void loadData() {
		SafeAsyncTask loadTask = new SafeAsyncTask() {
			private OrderBaseEntity targetEntity;

			@Override
			public Object call() throws Exception {
				Object object = null;
				HttpRequest request = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/myReserve2.htm");
				request.form("app", "android", "UTF-8");
				request.form("phone_number", User.LOGIN_PHONE, "UTF-8");
				request.form("open_broadband_number", broad_id, "UTF-8");
				request.form("code", User.LOGIN_CODE, "UTF-8");
				request.form(
						"sha1",
						DesUtil.topass(User.LOGIN_PHONE),
						"UTF-8");
				if (request.ok()) {
					String result = Strings.toString(request.bufferedReader());
					LogFactory.i(TAG, "loadDate():[result:" + result + "]");

					CommonInPacket inPacket = new CommonInPacket(result);
					targetEntity = (OrderBaseEntity) inPacket
							.parseData(OrderBaseEntity.class);
					object = targetEntity;
				}
				return object;
			}

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				// The progress indicator shown here is hidden in onFinally.
				showLoadingProgress("");
			}

			@Override
			protected void onSuccess(Object result) throws Exception {
				super.onSuccess(result);
				if(ValueUtil.isNotEmpty(result)){
					OrderBaseEntity targetEntity = (OrderBaseEntity) result;
					// Only rs "0" updates the list; any other code leaves the previous rows on
					// screen.
					if ("0".equals(targetEntity.getRs())){
						// The list field now points at the reply's list, and
						// notifyDataSetChanged(list) hands that list to the adapter, which was
						// built with the earlier one.
						list = targetEntity.getData();
						adapter.notifyDataSetChanged(list);

						//更新之前的列表数据
						Intent intent1 = new Intent(Constants.MSG_ADDBROAD);
						mContext.sendBroadcast(intent1);

						// Both broadcasts go out after every successful load, including reloads
						// triggered through handler.
						Intent intent2 = new Intent(Constants.MSG_CANCLE);
						mContext.sendBroadcast(intent2);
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
		loadTask.execute();
	}

	private void modifyActionBar() {
		setActionBarTitle("预约记录");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
	}

	/**
	 * Public so that other code can post to it. A message with what 0 reloads the records; other
	 * values are ignored.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0){
				loadData();
			}
		}
	};
}
