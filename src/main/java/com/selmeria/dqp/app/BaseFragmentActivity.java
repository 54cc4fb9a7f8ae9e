package com.selmeria.dqp.app;

/**
 * 承载 Fragment 的页面基类，行为同 BaseActivity。
 */
public class BaseFragmentActivity extends BaseActivity {
}
