/*
 * Lists reservations by time, each with a cancel control. A tap stores that row's item in the
 * shared entity field, and loadData then posts a cancel request with the login phone, the item's
 * open id and the DesUtil value on a SafeAsyncTask while a loading dialog shows. On a "0" result
 * it toasts success and sends a what=0 message to OrderActivity's handler, which decides what
 * follows. Any other parsed result toasts failure.
 */
package com.selmeria.dqp.ui.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.OrderBottleItem;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.OrderActivity;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.List;

public class OrderAdapter extends ArrayListAdapter<OrderBottleItem> {
	private static final String TAG = "OrderAdapter";
    /**
     * Rewritten by every getView and every tap; loadData reads it once, when it starts.
     */
    private OrderBottleItem entity = null;
	private OrderActivity context;
	private LayoutInflater inflater;
	private List<OrderBottleItem> lis;
	public LoadingDialog loadingDialog;
	
	public OrderAdapter(List<OrderBottleItem> dataList, OrderActivity context) {
		super(dataList);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.order_activtiy_item, parent, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.time);
            holder.tv_cancle = (TextView) convertView.findViewById(R.id.cancle_order);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		entity = getData(position);
		// Shows the first 19 characters of the reservation date; a shorter or null value throws.
		holder.tv_time.setText(entity.getReservation_date().substring(0,19));
		holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again at tap time because, by then, the field holds whichever row getView
				// bound last.
				entity = getData(position);
				loadData();
			}
		});
		return convertView;
	}

	private void loadData() {
		final OrderBottleItem entity = this.entity;// 后台线程读的是点中的那一行，getView 会改写字段
		SafeAsyncTask cancelTask = new SafeAsyncTask() {
			@Override
			public Object call() throws Exception {
				AddBroadEntity bean=null;
                final HttpRequest req = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/cancelReservation.htm");
                req.form("app","android","UTF-8");
                req.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                req.form("open_id",entity.getOpen_id(), "UTF-8");
                req.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
				LogFactory.i(TAG,entity.getOpen_broadband_number()+"----"+
						DesUtil.topass(User.LOGIN_PHONE));
				// A response that is not OK leaves bean null, so onSuccess shows no toast at all.
				if (req.ok()) {// 判断服务器是否连接成功
						String result = Strings.toString(req.bufferedReader());
						LogFactory.i(TAG, "loadDate():[result:" + result + "]");// 打印json字符串
						CommonInPacket inPacket = new CommonInPacket<AddBroadEntity>(result);
						bean = (AddBroadEntity) inPacket.parseData(AddBroadEntity.class);
				}
				return bean;
			}
			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				showLoadingProgress("");
			}

			@Override
			protected void onSuccess(Object result) throws Exception {
				super.onSuccess(result);
				if (ValueUtil.isNotEmpty(result)) {
					AddBroadEntity reBean = (AddBroadEntity) result;
					if ("0".equals(reBean.getRs())) {
						Toast.makeText(context,"取消预约成功",Toast.LENGTH_LONG).show();
						Message msg = new Message();
						msg.what = 0;
						// What the message triggers is decided by OrderActivity's handler; this
						// adapter does not change its own list.
						context.handler.sendMessage(msg);
					}else {
						Toast.makeText(context,"取消预约失败",Toast.LENGTH_LONG).show();
					}

				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				// Runs after success or exception, so the dialog never stays up after the task
				// ends.
				super.onFinally();
				hideLoadingProgress();
			}
		};
		cancelTask.execute();
	}

	private class Holder {
		TextView  tv_time,tv_cancle;
	}
	
    /**
     * A title that ValueUtil.isStrEmpty reports as empty gets the default waiting label. Back
     * dismisses the dialog, but a touch outside does not.
     */
    public void showLoadingProgress(String title) {
        String titel_now = ValueUtil.isStrEmpty(title) ? "请稍候" : title;
        loadingDialog = new LoadingDialog(context, titel_now,
                R.style.LoadingDialog);
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Must follow showLoadingProgress, because loadingDialog starts null.
     */
    public void hideLoadingProgress() {
        loadingDialog.cancel();
    }
}
