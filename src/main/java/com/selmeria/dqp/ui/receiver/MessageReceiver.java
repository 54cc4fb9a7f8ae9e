/*
 * Receives JPush broadcasts and branches on the intent action. Registration-id broadcasts are
 * ignored. Custom messages and arriving notifications are only printed to standard output. Opening
 * a notification starts MessageActivity, and any other action is logged as unhandled.
 */
package com.selmeria.dqp.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.selmeria.dqp.ui.activity.MessageActivity;
import com.selmeria.dqp.utils.LogFactory;

/**
 * 接收推送消息的 BroadcastReceiver .
 */
public class MessageReceiver extends BroadcastReceiver {

    private final static String TAG = "MessageReceiver";

    @Override public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogFactory.d(TAG, "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
            // 在这里可以做些统计，或者做些其他工作
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            // The activity is started without any of the notification's extras from bundle, so
            // MessageActivity gets no message content.
            Intent i = new Intent(context, MessageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //从非 Activity 的 Context 启动 Activity 需要在新的 Task 中启动
            context.startActivity(i);
            // 在这里可以自己写代码去定义用户点击后的行为
        } else {
            LogFactory.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
