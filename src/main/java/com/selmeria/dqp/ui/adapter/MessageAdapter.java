/*
 * Shows message rows whose icon, texts and buttons depend on the message type and status strings,
 * and lets the user answer a pending request of type "1" with one of two buttons. A click hides
 * the row's line at once, then getReferences posts a form with the login phone, its DesUtil value,
 * the chosen status, the message id and the broadband number on a SafeAsyncTask while a loading
 * dialog shows. A parsed result makes MessageActivity reload its data. The expanded row index, set
 * through setPosition, is read on each getView.
 */
package com.selmeria.dqp.ui.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.message.MessageItemEntity;
import com.selmeria.dqp.model.openother.Other;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.MessageActivity;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.List;

public class MessageAdapter extends ArrayListAdapter<MessageItemEntity> {
	private static final String TAG = "MessageAdapter";
    /**
     * -1 keeps every row collapsed, since no position is negative.
     */
    private int current_position = -1;
    private MessageItemEntity entity = null;
	private MessageActivity context;
	private List<MessageItemEntity> list;
	private LayoutInflater inflater;
    /**
     * Written by the button listeners just before getReferences: "2" for refbtn, "1" for tabtn.
     */
    private String status,message;
    /**
     * Replaced by each showLoadingProgress call, so hideLoadingProgress cancels only the dialog
     * created last.
     */
    public LoadingDialog loadingDialog;

	public MessageAdapter(List<MessageItemEntity> dataList, MessageActivity context) {
		super(dataList);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.list = dataList;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.message_item, parent, false);
            holder.is_view = (LinearLayout) convertView.findViewById(R.id.gone_view);
            holder.tv_date = (TextView) convertView.findViewById(R.id.date);
            holder.tv_state = (TextView) convertView.findViewById(R.id.state);
            holder.speedup = (TextView) convertView.findViewById(R.id.speedup);
            holder.speedtime = (TextView) convertView.findViewById(R.id.speedtime);
            holder.tv_broadid = (TextView) convertView.findViewById(R.id.broad_id);
            holder.tv_time = (TextView) convertView.findViewById(R.id.time);
            holder.tupian = (ImageView) convertView.findViewById(R.id.tupian);
            holder.tutupin = (ImageView) convertView.findViewById(R.id.tutupin);
            holder.refbtn = (TextView) convertView.findViewById(R.id.refbtn);
            holder.onlyred = (TextView) convertView.findViewById(R.id.onlyred);
            holder.tabtn = (TextView) convertView.findViewById(R.id.tabtn);
            holder.line = (LinearLayout) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		entity = getData(position);
        // Reset to visible because a click hides it, and the view may now be reused for another
        // row.
        holder.line.setVisibility(View.VISIBLE);
        // The unread dot shows unless read is exactly "1"; a null value counts as unread.
        if("1".equals(entity.getRead())){
            holder.onlyred.setVisibility(View.GONE);
        }else{
            holder.onlyred.setVisibility(View.VISIBLE);
        }
		// The expanded row hides the unread dot even when the message is unread, overriding the
		// step above.
		if (current_position == position) {
            holder.is_view.setVisibility(View.VISIBLE);
            holder.onlyred.setVisibility(View.GONE);
		} else {
            holder.is_view.setVisibility(View.GONE);
		}
        holder.tv_state.setText(entity.getMessage_title());
        // Keeps the first 19 characters of the update time; a shorter or null value throws.
        holder.tv_date.setText(entity.getUpdate_time().substring(0,19));
        // Each group of type codes picks one icon, e.g. "7" gives newstates_two; a type outside
        // every group leaves the icon the recycled view already had.
        String type = entity.getMessage_type();
        if("1".equals(type)||"4".equals(type)||"13".equals(type)){
            holder.tutupin.setImageResource(R.drawable.newstates_one);
        }else if("2".equals(type)||"7".equals(type)||"9".equals(type)){
            holder.tutupin.setImageResource(R.drawable.newstates_two);
        }else if("3".equals(type)||"8".equals(type)||"12".equals(type)){
            holder.tutupin.setImageResource(R.drawable.newstates_three);
        }else if("0".equals(type)||"6".equals(type)||"10".equals(type)||"11".equals(type)){
            holder.tutupin.setImageResource(R.drawable.newstates_zero);
        }else if("5".equals(type)){
            holder.tutupin.setImageResource(R.drawable.newstates_for);
        }
        // Types 1, 4, 5 and 13 show the three detail fields; every other type hides them and shows
        // only the message text in tv_broadid.
        if("1".equals(entity.getMessage_type())||"4".equals(entity.getMessage_type())
                ||"5".equals(entity.getMessage_type())||"13".equals(entity.getMessage_type())){
            holder.speedup.setVisibility(View.VISIBLE);
            holder.speedtime.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.VISIBLE);
            // Only type 1 reads the status, and only its final branch shows the two answer
            // buttons.
            if("1".equals(entity.getMessage_type())){
                holder.speedup.setText("来自"+entity.getSender()+"的加速申请:"+entity.getMessage());
                holder.speedtime.setText("申请时间:"+entity.getCreate_time().substring(0, 19));
                holder.tv_broadid.setText("加速宽带:"+entity.getBroadband_number());
                holder.tv_time.setText("加速时长:3小时");
                // Each status branch sets all three of tupian, refbtn and tabtn, since a recycled
                // view keeps the visibility the previous row left.
                if("3".equals(entity.getStatus())){
                    holder.tupian.setVisibility(View.GONE);
                    holder.refbtn.setVisibility(View.GONE);
                    holder.tabtn.setVisibility(View.GONE);
                    holder.tupian.setImageResource(R.drawable.refenences);
                }else if("1".equals(entity.getStatus())){
                    holder.tupian.setVisibility(View.VISIBLE);
                    holder.tupian.setImageResource(R.drawable.kaitong);
                    holder.refbtn.setVisibility(View.GONE);
                    holder.tabtn.setVisibility(View.GONE);
                }else if("2".equals(entity.getStatus())){
                    holder.tupian.setVisibility(View.VISIBLE);
                    holder.tupian.setImageResource(R.drawable.refenences);
                    holder.refbtn.setVisibility(View.GONE);
                    holder.tabtn.setVisibility(View.GONE);
                }else if("5".equals(entity.getStatus())){
                    holder.refbtn.setVisibility(View.GONE);
                    holder.tabtn.setVisibility(View.GONE);
                    holder.tupian.setVisibility(View.VISIBLE);
                    holder.tupian.setImageResource(R.drawable.guoqi);
                }else{
                    // 待处理：行视图会复用，按钮要重新显示
                    holder.tupian.setVisibility(View.GONE);
                    holder.refbtn.setVisibility(View.VISIBLE);
                    holder.tabtn.setVisibility(View.VISIBLE);
                }
            }else if("13".equals(entity.getMessage_type())){
                holder.refbtn.setVisibility(View.GONE);
                holder.tabtn.setVisibility(View.GONE);
                holder.speedup.setText("申请加速:"+entity.getSender());
                holder.speedtime.setText("申请时间:"+entity.getCreate_time().substring(0, 19));
                holder.tv_broadid.setText("加速宽带:"+entity.getRemarks());
                holder.tv_time.setText("失败原因:"+entity.getMessage());
                holder.tupian.setVisibility(View.GONE);
            }
            else{
                holder.refbtn.setVisibility(View.GONE);
                holder.tabtn.setVisibility(View.GONE);
                holder.speedup.setText("申请加速:"+entity.getSender());
                holder.speedtime.setText("申请时间:"+entity.getCreate_time().substring(0, 19));
                holder.tv_broadid.setText("加速宽带:"+entity.getRemarks());
                holder.tv_time.setText("加速时长:3小时");
                holder.tupian.setVisibility(View.GONE);
            }
        }else{
            holder.tupian.setVisibility(View.GONE);
            holder.tv_broadid.setText(entity.getMessage());
            holder.speedup.setVisibility(View.GONE);
            holder.speedtime.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.GONE);
            holder.refbtn.setVisibility(View.GONE);
            holder.tabtn.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so that a recycled view answers for the
        // position this call bound, not the one it showed before.
        holder.refbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status="2";
                // The value is passed as an argument and captured as a final parameter, so the
                // background call keeps this click's status even if the field changes.
                getReferences(status,position);
                // Hidden immediately on click, before the server replies.
                holder.line.setVisibility(View.GONE);
            }
        });


        holder.tabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status="1";
                getReferences(status,position);
                holder.line.setVisibility(View.GONE);
            }
        });
		return convertView;
	}

    /**
     * The row's entity is read on the calling thread when the click happens and captured as final,
     * so the background request uses that row even if the adapter's data changes meanwhile.
     */
    private void getReferences(final String statusValue, int postion) {
        LogFactory.i(TAG,"postion:"+postion);
        final MessageItemEntity messageItemEntity = getData(postion);
        SafeAsyncTask referencesTask = new SafeAsyncTask() {
            @Override
            public Object call() throws Exception {
                Other entity = null;
                LogFactory.i(TAG, "phone_number:"+ User.LOGIN_PHONE);
                LogFactory.i(TAG,"sha1:"+DesUtil.topass(User.LOGIN_PHONE));
                LogFactory.i(TAG,"status:"+statusValue);
                LogFactory.i(TAG,"messageId:"+messageItemEntity.getMessage_id());
                LogFactory.i(TAG,"ask_open_broadband_number:"+messageItemEntity.getBroadband_number());
                // Each form field is encoded as UTF-8; ok() reads the response code, which sends
                // the request and waits for the server.
                final HttpRequest req = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/otherOpenNOS.htm");
                req.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                req.form("app","android","UTF-8");
                req.form("sha1", DesUtil.topass(User.LOGIN_PHONE),"UTF-8");
                req.form("status",statusValue, "UTF-8");
                req.form("messageId",messageItemEntity.getMessage_id(),"UTF-8");
                req.form("ask_open_broadband_number",messageItemEntity.getBroadband_number(),"UTF-8");
                // A response that is not OK leaves entity null, so onSuccess does nothing and only
                // the dialog is hidden.
                if (req.ok()) {// 判断服务器是否连接成功
                    String result = Strings.toString(req.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");// 打印json字符串
                    CommonInPacket inPacket = new CommonInPacket<Other>(result);
                    entity = (Other) inPacket.parseData(Other.class);// 将服务器返回的json字符串解析成相应的对象
                }
                return entity;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                showLoadingProgress("");
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                if (ValueUtil.isNotEmpty(result)) {
                    Other entity = (Other) result;
                    // "0" reloads after 1000 ms through a Handler tied to the thread running
                    // onSuccess; any other code shows the server's message and reloads at once.
                    if("0".equals(entity.getRs())){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                context.reFreshData();
                            }
                        }, 1000);
                    }else{
                        Toast.makeText(context, entity.getResultMsg(), Toast.LENGTH_LONG).show();
                        context.reFreshData();
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            // The dialog is hidden here whether the call succeeded or threw.
            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                hideLoadingProgress();
            }
        };
        referencesTask.execute();
    }

	 public void setPosition(int position)
	    {
	        current_position = position;

	    }

    /**
     * A title that ValueUtil.isStrEmpty reports as empty gets the default waiting label. The
     * dialog can be dismissed with the back key but not by touching outside it.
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

	/**
	 * Caches the row's views in the view tag so findViewById runs only when a row view is first
	 * inflated.
	 */
	private class Holder {
		LinearLayout is_view,line;
		TextView tv_state, tv_date ,speedup,speedtime,tv_broadid ,tv_time,
				 refbtn,tabtn,onlyred;
		ImageView tupian,tutupin;

	}

}
