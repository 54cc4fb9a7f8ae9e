/*
 * Builds progress and alert dialogs with shared defaults: an empty title falls back to the app
 * name, and a missing listener becomes one that only dismisses. Two static fields each track at
 * most one dialog, and the progress methods and most alert methods dismiss the tracked one before
 * replacing it, so a new dialog hides the previous. The alert methods that take a content View,
 * and the tip and message dialogs, are not tracked and must be dismissed by whoever holds them.
 */
package com.selmeria.dqp.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.selmeria.dqp.R;

public class DialogFactory {
	/**
	 * Last dialog from either progress factory; it is only replaced here, never shown, so callers
	 * show it themselves.
	 */
	private static ProgressDialog singleProgressDialog = null;
	/**
	 * Set by the tracked alert builders and cleared on dismiss; dismissAlertDialog and
	 * showAlertDialog act on it.
	 */
	private static AlertDialog singleAlertDialog = null;

	/**
	 * 创建一个只读的仅有的一个ProgressDialog实例
	 *
	 * @param context
	 *            活动Activity的Context引用
	 * @param msg
	 *            提示消息字符串
	 * @return
	 */
	public static ProgressDialog newProgressDialog(Context context,
			final String msg) {
		// Dismisses the previous progress dialog, even one from newProgressHorizontalDialog, so
		// only one is on screen.
		if (singleProgressDialog != null) {
			singleProgressDialog.dismiss();
			singleProgressDialog = null;
		}

		ProgressDialog progressDialog = new ProgressDialog(context);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A spinner that the back key can cancel; the returned dialog is created but not shown.
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg);

		singleProgressDialog = progressDialog;
		return progressDialog;
	}

	public static ProgressDialog newProgressHorizontalDialog(Context context,
			final String title) {
		if (singleProgressDialog != null) {
			singleProgressDialog.dismiss();
			singleProgressDialog = null;
		}

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		// The back key and outside touches cannot cancel it, so the caller must dismiss it when
		// the work ends and set its progress values.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(title);

		singleProgressDialog = progressDialog;
		return progressDialog;
	}

	/**
	 * 删除显示的AlertDialog ，不能在UI线程之外调用
	 */
	public static void dismissAlertDialog() {
		if (singleAlertDialog != null) {
			singleAlertDialog.dismiss();
			singleAlertDialog = null;
		}
	}

	/**
	 * 显示已创建的AlertDialog ，不能在UI线程之外调用
	 */
	public static void showAlertDialog() {
		if (singleAlertDialog != null) {
			// Shows a dialog that newAlertDialog or newActiviteDialog only created; does nothing
			// when none is tracked.
			singleAlertDialog.show();
		}
	}

	/**
	 * 显示固定标题的顶级Alert信息
	 * @param context
	 * @param msg
	 * @param titleRid
	 * @param btn1Rid
	 * @param btn2Rid
	 * @param onClickListener1
	 * @param onClickListener2
	 */
	public static void showAlertTwoBtn(Context context,String msg, int titleRid,
			int btn1Rid, int btn2Rid, DialogInterface.OnClickListener onClickListener1,
			DialogInterface.OnClickListener onClickListener2) {
		// Resolves the three resource ids to strings through ValueUtil.getString and uses the
		// String overload.
		showAlertTwoBtn(context, msg, ValueUtil.getString(titleRid),
				ValueUtil.getString(btn1Rid), ValueUtil.getString(btn2Rid),
				onClickListener1, onClickListener2);
	}

	/**
	 * 显示顶级的Alert信息
	 * @param context
	 * @param msg
	 * @param title
	 * @param btn1
	 * @param btn2
	 * @param onClickListener1
	 * @param onClickListener2
	 */
	public static void showAlertTwoBtn(Context context,String msg, String title,
			String btn1, String btn2, DialogInterface.OnClickListener onClickListener1,
			DialogInterface.OnClickListener onClickListener2) {
		// Replaces any tracked alert, so tracked alerts do not stack.
		dismissAlertDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (ValueUtil.isStrNotEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (ValueUtil.isStrNotEmpty(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.app_name);
		}
		if(onClickListener1 == null){
			builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}else{
			builder.setPositiveButton(btn1, onClickListener1);
		}

		if(onClickListener2 == null){
			builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}else{
			builder.setNegativeButton(btn2, onClickListener2);
		}

		// show() both creates and displays the dialog; the result is tracked for
		// dismissAlertDialog.
		singleAlertDialog = builder.show();
	}

	/**
	 * 显示顶级的Alert信息
	 * @param context
	 * @param msg
	 * @param title
	 * @param onClickListener
	 */
	public static void showAlert(Context context, String msg,
			String title, DialogInterface.OnClickListener onClickListener) {
		dismissAlertDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Only null is checked here, so an empty msg still sets an empty message, unlike the other
		// builders, which use ValueUtil.isStrNotEmpty.
		if (msg != null) {
			builder.setMessage(msg);
		}
		if (ValueUtil.isStrNotEmpty(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.app_name);
		}
		if (onClickListener== null) {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButton("确定", onClickListener);
		}

		singleAlertDialog = builder.show();
	}

	public static AlertDialog showAlert(Context context, String msg,
			String title, DialogInterface.OnClickListener onClickListener, View contentView) {
		// Neither dismisses the tracked alert nor records this one; the caller owns the returned
		// dialog, which is already shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (ValueUtil.isStrNotEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (ValueUtil.isStrNotEmpty(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.app_name);
		}

		// The content view is added alongside any message.
		if(ValueUtil.isNotEmpty(contentView)){
			builder.setView(contentView);
		}

		if (onClickListener== null) {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButton("确定", onClickListener);
		}

		return builder.show();
	}

	public static AlertDialog showTwoBtnAlert(Context context, String msg,
										   String title, String btn1, DialogInterface.OnClickListener onClickListener1,
										   String btn2, DialogInterface.OnClickListener onClickListener2, View contentView) {
		// Untracked, like the content-view overload of showAlert; btn1 is the positive button and
		// btn2 the negative one.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (ValueUtil.isStrNotEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (ValueUtil.isStrNotEmpty(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.app_name);
		}

		if(ValueUtil.isNotEmpty(contentView)){
			builder.setView(contentView);
		}

		if (onClickListener1== null) {
			builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButton(btn1, onClickListener1);
		}

		if (onClickListener2== null) {
			builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setNegativeButton(btn2, onClickListener2);
		}

		return builder.show();
	}

	/**
	 * 显示顶级的Alert信息
	 * @param context
	 * @param msg
	 * @param title
	 */
	public static void showAlert(Context context, String msg,
			String title) {
		// Passing null gets the default button, which only dismisses.
		showAlert(context, msg, title, null);
	}

	/**
	 * 返回一个Alert窗口，它能够自定义按钮与事件，即last one is negative，middleone is neutral，first one is positive
	 *
	 * @param context
	 * @param title
	 *            窗口标题，可以为null
	 * @param msg
	 *            窗口内容，可以为null
	 * @param btnNames
	 *            为按钮显示的文字
	 * @param listeners
	 *            按钮的动作实现，可以为null
	 * @return
	 */
	public static AlertDialog newAlertDialog(Context context,
			String title, String msg, String[] btnNames,
			DialogInterface.OnClickListener... listeners) {
		dismissAlertDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}

		if (msg != null) {
			builder.setMessage(msg);
		}

		// Button names map by index, with 0 positive, 1 neutral and 2 negative; names past index 2
		// are ignored, and btnNames must be non-null. With names {"OK","Later"} and one listener,
		// OK gets the listener and Later gets null.
		if (btnNames.length > 0) {
			if (listeners != null && listeners.length >= 1) {
				builder.setPositiveButton(btnNames[0], listeners[0]);
			} else {
				builder.setPositiveButton(btnNames[0], null);
			}
		}

		if (btnNames.length > 1) {
			if (listeners != null && listeners.length >= 2) {
				builder.setNeutralButton(btnNames[1], listeners[1]);
			} else {
				builder.setNeutralButton(btnNames[1], null);
			}
		}

		if (btnNames.length > 2) {
			if (listeners != null && listeners.length >= 3) {
				builder.setNegativeButton(btnNames[2], listeners[2]);
			} else {
				builder.setNegativeButton(btnNames[2], null);
			}
		}

		// Created but not shown; call showAlertDialog or show() on the result.
		singleAlertDialog = builder.create();
		return singleAlertDialog;
	}

	/**
	 * 显示网络错误的信息对话框
	 */
	public static void showNetErrorDialog(Context context) {
		// Goes through showAlert, so it replaces the tracked alert and is tracked like any other.
		showAlert(context, "网络错误", "网络错误");
	}

	/**
	 * 新建一个只读的仅有的一个带取消按钮的信息对话框
	 *
	 * @param msg
	 * @return
	 */
	@Deprecated
	public static AlertDialog newTipDialog(Context context, String msg) {
		context.getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("取消", null);
		// Not tracked, so dismissAlertDialog does not affect it.
		return builder.create();
	}

	public static AlertDialog newMsgDialog(Context context,
			String msg, String title, String confirm) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The single confirm button goes in the negative slot with no listener.
		builder.setNegativeButton(confirm, null);
		return builder.create();
	}

	/**
	 * 返回一个Alert窗口，它能够自定义内容和功能事件
	 *
	 * @param context
	 * @param title
	 *            窗口标题，可以为null
	 * @param view
	 *            内容View
	 * @param btnNames
	 *            为按钮显示的文字
	 * @param listeners
	 *            按钮的动作实现，可以为null
	 * @return
	 */
	public static AlertDialog newActiviteDialog(Context context,
			String title, View view, String[] btnNames,
			DialogInterface.OnClickListener... listeners) {
		// Same index-to-button mapping as newAlertDialog, with a view in place of a message; the
		// dialog is created and tracked but not shown.
		dismissAlertDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}

		if (view != null) {
			builder.setView(view);
		}

		if (btnNames.length > 0) {
			if (listeners != null && listeners.length >= 1) {
				builder.setPositiveButton(btnNames[0], listeners[0]);
			} else {
				builder.setPositiveButton(btnNames[0], null);
			}
		}

		if (btnNames.length > 1) {
			if (listeners != null && listeners.length >= 2) {
				builder.setNeutralButton(btnNames[1], listeners[1]);
			} else {
				builder.setNeutralButton(btnNames[1], null);
			}
		}

		if (btnNames.length > 2) {
			if (listeners != null && listeners.length >= 3) {
				builder.setNegativeButton(btnNames[2], listeners[2]);
			} else {
				builder.setNegativeButton(btnNames[2], null);
			}
		}

		singleAlertDialog = builder.create();
		return singleAlertDialog;
	}
}
