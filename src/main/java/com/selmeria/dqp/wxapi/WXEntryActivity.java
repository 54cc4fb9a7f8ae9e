/*
 * Takes all its WeChat callback handling from the Umeng social library's WXCallbackActivity.
 */
package com.selmeria.dqp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
