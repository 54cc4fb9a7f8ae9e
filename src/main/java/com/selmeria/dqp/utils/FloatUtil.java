/*
 * Keeps one floating button window for the app in static fields: createView builds the view once
 * and attaches it to the WindowManager at the bottom-right corner, setOnClickListener wires its
 * clicks, and removeFloatView detaches it but keeps the view for a later createView.
 */
package com.selmeria.dqp.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.FloatImageView;

public class FloatUtil {
	
	private static WindowManager windowManager = null;
	private static WindowManager.LayoutParams windowManagerParams = null;
	private static FloatImageView floatView = null;
	
	/**
	 * 创建悬浮球
	 * @param context
	 */
	public static void createView(Context context) {
		// The view is built from the first context passed; later calls reuse it and only reset its
		// background.
		if(floatView == null){
			floatView = new FloatImageView(context);
		}
		floatView.setBackgroundResource(R.drawable.help_assistor_selector);
		// Returns early when the view is already attached, so addView is not called twice for the
		// same view.
		if (floatView.getParent() != null) {// 已经显示
			return;
		}
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManagerParams = new WindowManager.LayoutParams();
		// 设置window type
		windowManagerParams.type = -2;
		// 设置图片格式，效果为背景透明
		windowManagerParams.format = PixelFormat.RGBA_8888;
		// 设置Window flag
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		
		// 调整悬浮窗口至右下角
		windowManagerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; 
		// 设置相对右下角的x、y初始偏移
		windowManagerParams.x = 20;
		// Because of the bottom-right gravity, y is measured up from the bottom edge, as x is
		// measured in from the right; its value comes from CommonUtils.getScaleHeight with factor
		// 0.1.
		windowManagerParams.y = CommonUtils.getScaleHeight(context, 0.1f);
		
		// 设置悬浮窗口长宽数据
		windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		windowManager.addView(floatView, windowManagerParams);
	}
	
	public static void setOnClickListener(View.OnClickListener listener){
		// Before createView has run there is no view, and the listener is dropped.
		if(floatView != null){
			floatView.setOnClickListener(listener);
		}
	}
	
	public static void removeFloatView(){
		// Requires an earlier createView, since windowManager stays null until then.
		windowManager.removeView(floatView);
	}
}
