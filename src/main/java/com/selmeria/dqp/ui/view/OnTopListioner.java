/*
 * Callback reporting the position of a row moved to the top.
 */
package com.selmeria.dqp.ui.view;

/**
 * 列表行置顶的回调。
 */
public interface OnTopListioner {
    public void onTop(int position);
}
