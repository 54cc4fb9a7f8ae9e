/*
 * Callbacks for swipe-to-delete rows: whether a row may swipe, a deletion, and a return.
 */
package com.selmeria.dqp.ui.view;

/**
 * 列表行左滑删除的回调。
 */
public interface OnDeleteListioner {
    /**
     * 该行是否允许左滑
     */
    public boolean isCandelete(int position);

    public void onDelete(int position);

    public void onBack();
}
