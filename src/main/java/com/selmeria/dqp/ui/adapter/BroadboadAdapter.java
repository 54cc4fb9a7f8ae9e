/*
 * Binds each BroadListItem to a reusable broadband_fragment_item row, choosing texts, colours,
 * visibility and an icon from the item's type, open, reg and rate strings. Rates are KB values:
 * under 1024 they show with "KB", otherwise initSpeed divides by 1024 and they show with "M".
 * Checking a row's switch posts that line's broadband number through one of two SafeAsyncTasks,
 * picked by whether User.LOGIN_PHONE is set. Both tasks show a loading dialog, report the server's
 * resultMsg in a one-button dialog, uncheck the switch on failure and send broadcasts on success.
 * The delete and top icons pass the row position to listeners the host sets.
 */
package com.selmeria.dqp.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.view.CustomAlertDialog;
import com.selmeria.dqp.ui.view.CustomSwitchButton;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.ui.view.OnDeleteListioner;
import com.selmeria.dqp.ui.view.OnTopListioner;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.PhoneUtil;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BroadboadAdapter extends ArrayListAdapter<BroadListItem> {
    private Context context;
    /**
     * Kept beside the superclass data because open and unLoginOpen read the broadband number from
     * it by position; setList replaces only this reference.
     */
    private List<BroadListItem> list;
    private LayoutInflater inflater;
    private static final String TAG = "BroadboadAdapter";

    public BroadboadAdapter(List<BroadListItem> itemLists, Context context) {
        super(itemLists);
        this.context = context;
        list = itemLists;
        inflater = LayoutInflater.from(context);
        // The constructor calls size() here, so itemLists must not be null.
        LogFactory.i(TAG, list.size() + "-----list size()");
    }

    /**
     * Stored and read only through setDelete and isDelete, for the host's use.
     */
    private boolean delete = false;
    /**
     * Recreated on every showLoadingProgress call; hideLoadingProgress cancels only the most
     * recent one.
     */
    public LoadingDialog loadingDialog;

    public void setDelete(boolean flag) {
        this.delete = flag;
    }

    public boolean isDelete() {
        return delete;
    }

    /**
     * Holds the item of the row being bound and is overwritten by each getView call; the switch
     * and icon listeners use the position instead.
     */
    private BroadListItem entity = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.broadband_fragment_item, parent, false);
            holder.broad_name = (TextView) convertView.findViewById(R.id.broad_name);
            holder.broad_up = (TextView) convertView.findViewById(R.id.tv_up);
            holder.broad_down = (TextView) convertView.findViewById(R.id.tv_down);
            holder.tv_delete = (ImageView) convertView.findViewById(R.id.delete_action);
            holder.tv_top = (ImageView) convertView.findViewById(R.id.top_action);
            holder.icon_img = (ImageView) convertView.findViewById(R.id.icon);
            holder.shuai_view = (RelativeLayout) convertView.findViewById(R.id.shuai_view);
            holder.un_use = (CustomSwitchButton) convertView.findViewById(R.id.unuse);
            holder.broad_time = (TextView) convertView.findViewById(R.id.time);
            holder.broad_top = (TextView) convertView.findViewById(R.id.top);
            holder.tv_unsped = (TextView) convertView.findViewById(R.id.un_speed);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        entity = getData(position);


        // Shows the remark when it has text, otherwise the broadband number.
        holder.broad_name.setText(StringUtils.isEmpty(entity.getRemark()) ?
                entity.getBroadband_number() : entity.getRemark());

        // Rates must be decimal integer strings or parseInt throws; for example "512" shows
        // "512KB" and "2048" goes through initSpeed to 2 and shows "2M".
        if (Integer.parseInt(entity.getUprate()) < 1024) {
            holder.broad_up.setText(entity.getUprate() + "KB");
        } else {
            holder.broad_up.setText(initSpeed(entity.getUprate()) + "M");
        }

        // 判断是否在线 0为在线，其余为离线
        if ("0".equals(entity.getType())) {
            // The comparison is with the exact string "0"; either rate being "0" swaps both rate
            // views for the tv_unsped text.
            if (("0".equals(entity.getDownrate())) || ("0".equals(entity.getUprate()))) {
                holder.broad_down.setVisibility(View.GONE);
                holder.broad_up.setVisibility(View.GONE);
                holder.tv_unsped.setVisibility(View.VISIBLE);
            } else {
                holder.broad_down.setVisibility(View.VISIBLE);
                holder.broad_up.setVisibility(View.VISIBLE);
                holder.tv_unsped.setVisibility(View.GONE);

                if (Integer.parseInt(entity.getDownrate()) < 1024) {
                    holder.broad_down.setText(entity.getDownrate() + "KB");
                } else {
                    holder.broad_down.setText(initSpeed(entity.getDownrate()) + "M");
                }
            }

            // Recycled rows may still carry the offline 0.4 alpha and my_bg colour, so online rows
            // reset both.
            convertView.setAlpha(1f);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));


            // 判断甩瓶使用状态 0 代表甩瓶中
            if ("0".equals(entity.getOpen())) {
                holder.broad_top.setText("甩瓶中");
                holder.shuai_view.setVisibility(View.VISIBLE);
                holder.un_use.setVisibility(View.GONE);

                // The end time is opentime plus opennosnum times 3 hours; for example 22:00 with
                // opennosnum 2 gives 04:00 on the next day.
                String date = entity.getOpentime();// 预约使用日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                // The day of month is read from the current clock before setTime, so the label
                // names a day whenever the end falls on another day than today.
                int day = cal.get(Calendar.DATE);

                try {
                    Date d = sdf.parse(date);
                    cal.setTime(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(entity.getOpennosnum()) * 3);

                int day2 = cal.get(Calendar.DATE);
                String result = sdf.format(cal.getTime());

                String tomorrow = "";

                if (day != day2) {
                    tomorrow = day2 + "日";
                }
                // Characters 11 to 16 of the yyyy-MM-dd HH:mm:ss text are HH:mm; with an end day
                // of 6 the label reads "至6日04:00".
                holder.broad_time.setText("至" + tomorrow + result.substring(11, 16));
                // In this state the upload text is fixed and the download text comes from
                // download-rate tiers instead of the real rate.
                holder.broad_up.setText("10M");
                holder.broad_down.setTextColor(context.getResources().getColor(R.color.text_yellow));
                holder.broad_up.setTextColor(context.getResources().getColor(R.color.text_yellow));

                // Tiers in MB: up to 50 gives "50M" with icon g, up to 100 or up to 200 gives
                // "100M" with icon h; for example "81920" is 80 MB and gives "100M". Above 200
                // neither text nor icon is set here.
                if (initSpeed(entity.getDownrate()) <= 50) {
                    holder.broad_down.setText("50M");
                    holder.icon_img.setBackgroundResource(R.drawable.g);
                } else if (initSpeed(entity.getDownrate()) <= 100) {
                    holder.broad_down.setText("100M");
                    holder.icon_img.setBackgroundResource(R.drawable.h);
                } else if (initSpeed(entity.getDownrate()) <= 200) {
                    holder.broad_down.setText("100M");
                    holder.icon_img.setBackgroundResource(R.drawable.h);
                }
            } else {

                // Resets the yellow colour that the branch above sets, since views are recycled
                // between rows.
                holder.broad_down.setTextColor(context.getResources().getColor(R.color.black));
                holder.broad_up.setTextColor(context.getResources().getColor(R.color.black));
                holder.broad_down.setText(Integer.parseInt(entity.getDownrate()) < 1024 ?
                        entity.getDownrate() + "KB" : initSpeed(entity.getDownrate()) + "M");

                // 判断是否被预约

                if ("0".equals(entity.getReg())) {
                    holder.shuai_view.setVisibility(View.VISIBLE);
                    holder.un_use.setVisibility(View.GONE);
                    holder.icon_img.setBackgroundResource(R.drawable.b);
                    holder.broad_top.setText("预约中");
                    // Characters 5 to 16 of a yyyy-MM-dd HH:mm:ss string are "MM-dd HH:mm".
                    holder.broad_time.setText(entity.getRegtime().substring(5, 16));
                } else {
                    holder.shuai_view.setVisibility(View.GONE);
                    holder.un_use.setVisibility(View.VISIBLE);
                    // The switch is unchecked before the new listener goes on; the listeners this
                    // adapter sets do nothing for an unchecked event.
                    holder.un_use.setChecked(false);
                    holder.un_use.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only switching on starts a request; the setChecked(false) calls in
                            // the task callbacks arrive here unchecked and are ignored.
                            if (isChecked) {
                                if (StringUtils.isNotEmpty(User.LOGIN_PHONE)) {
                                    open(position, holder.un_use);
                                } else {
                                    unLoginOpen(position, holder.un_use);
                                }

                            }
                        }
                    });

                    if (("0".equals(entity.getDownrate())) || ("0".equals(entity.getUprate()))) {
                        holder.broad_down.setVisibility(View.GONE);
                        holder.broad_up.setVisibility(View.GONE);
                        holder.tv_unsped.setVisibility(View.VISIBLE);
                    } else {
                        holder.broad_down.setVisibility(View.VISIBLE);
                        holder.broad_up.setVisibility(View.VISIBLE);
                        holder.tv_unsped.setVisibility(View.GONE);

                        // 下载速度 进行判断
                        if (initSpeed(entity.getDownrate()) <= 10 && initSpeed(entity.getDownrate()) >= 0) {
                            holder.icon_img.setBackgroundResource(R.drawable.a);
                        } else if (initSpeed(entity.getDownrate()) <= 30 && initSpeed(entity.getDownrate()) >= 10) {
                            holder.icon_img.setBackgroundResource(R.drawable.b);
                        }
                    }


                }

            }

        }

        // 为离线
        else {

            // Offline rows hide the status area and the switch and are dimmed to 0.4 alpha on the
            // my_bg colour.
            holder.shuai_view.setVisibility(View.GONE);
            holder.un_use.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.my_bg));
            convertView.setAlpha(0.4f);

            if (("0".equals(entity.getDownrate())) || ("0".equals(entity.getUprate()))) {
                holder.broad_down.setVisibility(View.GONE);
                holder.broad_up.setVisibility(View.GONE);
                holder.tv_unsped.setVisibility(View.VISIBLE);
            } else {

                holder.broad_down.setVisibility(View.VISIBLE);
                holder.broad_up.setVisibility(View.VISIBLE);
                holder.tv_unsped.setVisibility(View.GONE);

                holder.broad_down.setText(Integer.parseInt(entity.getDownrate()) < 1024 ?
                        entity.getDownrate() + "KB" : initSpeed(entity.getDownrate()) + "M");

                // Tiers in MB: over 100 up to 200 gives icon e, 0 to 10 gives icon a, over 10 up
                // to 30 gives icon b; other values set no icon here.
                if (initSpeed(entity.getDownrate()) <= 200 && initSpeed(entity.getDownrate()) > 100) {
                    holder.icon_img.setBackgroundResource(R.drawable.e);
                } else if (initSpeed(entity.getDownrate()) <= 10 && initSpeed(entity.getDownrate()) >= 0) {
                    holder.icon_img.setBackgroundResource(R.drawable.a);
                } else if (initSpeed(entity.getDownrate()) <= 30 && initSpeed(entity.getDownrate()) > 10) {
                    holder.icon_img.setBackgroundResource(R.drawable.b);
                }
            }

        }

        // Final copy of the position for the two anonymous click listeners below.
        final int itemPosition = position;

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before setOnDeleteListioner has been called do nothing.
                if (null != mOnDeleteListioner) {
                    mOnDeleteListioner.onDelete(itemPosition);
                }
            }
        };
        holder.tv_delete.setOnClickListener(mOnClickListener);

        holder.tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnTopListioner) {
                    mOnTopListioner.onTop(itemPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * 开通预约
     */
    private void open(final int item, final CustomSwitchButton view) {
        LogFactory.i(TAG, item + "---------kai-------" + list.get(item).getBroadband_number());

        SafeAsyncTask openTask = new SafeAsyncTask() {
            String jsonString;

            @Override
            public Object call() throws Exception {
                // Stays null unless the response is OK, and a null result makes onSuccess only
                // uncheck the switch.
                AddBroadEntity result = null;

                HttpRequest request = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/openNOS.htm");
                request.form("app", "android", "UTF-8");

                request.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                request.form("open_broadband_number", list.get(item).getBroadband_number(), "UTF-8");
                request.form("reservation_time", "", "UTF-8");
                request.form("commodity_id", "", "UTF-8");
                request.form("code", User.LOGIN_CODE, "UTF-8");
                request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");

                if (request.ok()) {
                    // The raw body is kept in jsonString because onSuccess reads resultMsg from it
                    // directly, apart from the parsed entity.
                    this.jsonString = Strings.toString(request.bufferedReader());
                    //解析
                    LogFactory.i(TAG, "loadDategoShuai():[result:" + jsonString + "]");
                    CommonInPacket info = new CommonInPacket(jsonString);
                    result = (AddBroadEntity) info.parseData(AddBroadEntity.class);
                }

                return result;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                showLoadingProgress("正在开通");
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                super.onSuccess(result);
                if (ValueUtil.isNotEmpty(result)) {
                    // Re-parses the saved body to fetch resultMsg, which is shown whether rs
                    // reports success or not.
                    JSONObject jsonObject = new JSONObject(new String(this.jsonString.getBytes(), "UTF-8"));
                    String message = jsonObject.getString("resultMsg");
                    // An rs of "0" means opened: MSG_UPDATEINFO is broadcast at once and
                    // MSG_ADDBROAD one second later through a Handler made on the thread running
                    // onSuccess.
                    if ("0".equals(((AddBroadEntity) result).getRs())) {
                        showOneBtnDialog(message, "提示", "确定", null);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(Constants.MSG_ADDBROAD);
                                context.sendBroadcast(intent);
                            }
                        }, 1000);
                        Intent intent = new Intent(Constants.MSG_UPDATEINFO);
                        context.sendBroadcast(intent);
                    } else {
                        // On a refused request the switch goes back off, and the server message is
                        // still shown.
                        view.setChecked(false);
                        showOneBtnDialog(message, "提示", "确定", null);
                    }
                } else {
                    view.setChecked(false);
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // A failed request or parse also puts the switch back off.
                view.setChecked(false);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Closes the dialog opened in onPreExecute, whatever the outcome.
                hideLoadingProgress();
            }
        };
        openTask.execute();
    }

    /**
     * 未登录开通预约
     */
    private void unLoginOpen(final int item, final CustomSwitchButton view) {
        LogFactory.i(TAG, item + "---------kai-------" + list.get(item).getBroadband_number());

        SafeAsyncTask openTask = new SafeAsyncTask() {
            String jsonString;

            @Override
            public Object call() throws Exception {
                AddBroadEntity result = null;

                HttpRequest request = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/openDqp.htm");
                request.form("app", "android", "UTF-8");

                request.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                request.form("open_broadband_number", list.get(item).getBroadband_number(), "UTF-8");
                request.form("reservation_time", "", "UTF-8");
                request.form("commodity_id", "", "UTF-8");
                request.form("user_id", User.PHONT_ID, "UTF-8");
                request.form("equipment_number", PhoneUtil.getMacAddress(context), "UTF-8");
                request.form("code", User.LOGIN_CODE, "UTF-8");
                request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");

                if (request.ok()) {
                    this.jsonString = Strings.toString(request.bufferedReader());
                    //解析
                    LogFactory.i(TAG, "loadDategoShuai():[result:" + jsonString + "]");
                    CommonInPacket info = new CommonInPacket(jsonString);
                    result = (AddBroadEntity) info.parseData(AddBroadEntity.class);
                }

                return result;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                showLoadingProgress("正在开通");
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                super.onSuccess(result);
                if (ValueUtil.isNotEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(new String(this.jsonString.getBytes(), "UTF-8"));
                    String message = jsonObject.getString("resultMsg");
                    if ("0".equals(((AddBroadEntity) result).getRs())) {
                        showOneBtnDialog(message, "提示", "确定", null);
                        // Both delayed broadcasts go out together one second after success, after
                        // the immediate MSG_UPDATEINFO.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(Constants.MSG_ADDBROAD);
                                context.sendBroadcast(intent);
                                Intent intent1 = new Intent(Constants.UNLOGIN_MSG);
                                context.sendBroadcast(intent1);
                            }
                        }, 1000);
                        Intent intent = new Intent(Constants.MSG_UPDATEINFO);
                        context.sendBroadcast(intent);
                    } else {
                        view.setChecked(false);
                        showOneBtnDialog(message, "提示", "确定", null);
                    }
                } else {
                    view.setChecked(false);
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                view.setChecked(false);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                hideLoadingProgress();
            }
        };
        openTask.execute();
    }


    /**
     * Converts a KB string to whole MB by integer division, so "1536" gives 1 and "1023" gives 0;
     * an empty string gives 0, and non-numeric text makes parseInt throw.
     */
    private Integer initSpeed(String speed) {
        return StringUtils.isNotEmpty(speed) ? Integer.parseInt(speed) / 1024 : 0;
    }

    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    private class Holder {
        TextView broad_name;
        TextView broad_top;
        TextView broad_up;
        TextView broad_down;
        ImageView tv_delete;
        ImageView tv_top;
        ImageView icon_img;
        RelativeLayout shuai_view;
        TextView broad_time;
        CustomSwitchButton un_use;
        TextView tv_unsped;
    }

    private OnDeleteListioner mOnDeleteListioner;
    private OnTopListioner mOnTopListioner;
    private int myPossition;

    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    public void setOnTopListioner(OnTopListioner mOnTopListioner) {
        this.mOnTopListioner = mOnTopListioner;
    }

    /**
     * msg and title are set only when non-empty; with a null listener the button is a negative
     * "确定" button whose click does nothing and btn1 is ignored, otherwise a positive btn1 button
     * runs the listener.
     */
    public void showOneBtnDialog(String msg, String title, String btn1, View.OnClickListener onClickListener1) {
        CustomAlertDialog builder = new CustomAlertDialog(context).builder();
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

    /**
     * Falls back to a default message when msg is empty; back can cancel the dialog but a touch
     * outside it cannot.
     */
    public void showLoadingProgress(String msg) {
        if (ValueUtil.isStrEmpty(msg)) {
            msg = "请稍候";
        }
        loadingDialog = new LoadingDialog(context, msg, R.style.LoadingDialog);
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Must follow showLoadingProgress, since loadingDialog is null until that first call.
     */
    public void hideLoadingProgress() {
        loadingDialog.cancel();
    }

    public void setList(List<BroadListItem> list) {
        this.list = list;
    }

}
