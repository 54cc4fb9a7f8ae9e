package com.selmeria.dqp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * NxDelListView 的行布局：横向排列，第一个子视图（行内容）与本布局同宽，后面的删除/置顶按钮排在
 * 屏幕右侧之外，左滑（scrollX 增大）时露出。
 */
public class ScrollLinerLayout extends LinearLayout {

    public ScrollLinerLayout(Context context) {
        super(context);
    }

    public ScrollLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure fixes this layout's size first; the first child is then re-measured
        // to fill it exactly, whatever its own layout params ask for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content fills the row; the buttons after it are laid out past the right edge.
        View content = getChildAt(0);
        if (content != null) {
            // Padding is excluded: a measured width of 720 with 16 padding on each side gives a
            // content width of 688.
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 按下时调用；回弹是立即完成的，没有进行中的滑动需要停止。
     */
    public void onDown() {
    }

    /**
     * 行的点击由 NxDelListView 的手势处理决定，这里无需记录。
     */
    public void setSingleTapUp(boolean singleTapUp) {
    }

    /**
     * 横向滚到 x（0 为收起，删除按钮宽度为展开）。
     */
    public void snapToScreen(int x) {
        // Jumps at once with no animation; y always stays 0.
        scrollTo(x, 0);
    }
}
