/*
 * A compound view that inflates custom_circletextview into itself, as a LinearLayout, and keeps a
 * reference to the layout's title TextView. All three constructors do the same inflation. The
 * setters then change that TextView's text or its pixel size. setTextViewTitle and setText behave
 * the same.
 */
package com.selmeria.dqp.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.dqp.R;

/**
 * <pre>
 *    desc   : 自定义圆圈带文字控件
 * </pre>
 */
public class CustomCircleTextView extends LinearLayout {

    /**InflaterView*/
    private View inflate;
    /**圈圈上的文字*/
    private TextView textView;

    public CustomCircleTextView(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //将布局文件加载到此类进行显示。
        inflate = mInflater.inflate(R.layout.custom_circletextview, this);
        // The inflated layout is expected to hold a TextView with id title, and every setter below
        // works through this reference.
        textView = (TextView) inflate.findViewById(R.id.title);
    }

    public CustomCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate = mInflater.inflate(R.layout.custom_circletextview, this);
        textView = (TextView) inflate.findViewById(R.id.title);
    }

    /**
     * The annotation is there because LinearLayout's three-argument constructor exists only from
     * Honeycomb on.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomCircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate = mInflater.inflate(R.layout.custom_circletextview, this);
        textView = (TextView) inflate.findViewById(R.id.title);
    }

    /**
     * 设置圈圈上内容
     * @param content 文字内容
     */
    public void setTextViewTitle(String content) {
       textView.setText(content);
    }

    public void setText(String content) {
        textView.setText(content);
    }

    /**
     * 将圆形的宽和高都设置为 r
     */
    public void setCircleR(int r) {
        // The existing params are changed in place rather than passed back through
        // setLayoutParams, so the new size in pixels shows only when a layout pass next runs. For
        // r = 120, the circle becomes 120×120 px.
        textView.getLayoutParams().width = r;
        textView.getLayoutParams().height = r;
    }

}
