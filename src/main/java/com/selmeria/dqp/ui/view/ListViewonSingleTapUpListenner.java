/*
 * Declares a single no-argument callback to run when a single tap lifts off a ListView.
 */
package com.selmeria.dqp.ui.view;

public interface ListViewonSingleTapUpListenner {
    /**
     * 当在ListView上只有轻击抬起这动作发生的时候会被触发
     */
    public void onSingleTapUp();
}
