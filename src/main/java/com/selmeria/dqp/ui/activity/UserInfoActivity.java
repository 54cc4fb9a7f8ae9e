/*
 * Shows the page at Constants.PATH_USERINFO in a WebView under the action-bar title 使用规则, with the
 * action bar's right button and right text both hidden.
 */
package com.selmeria.dqp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.utils.Constants;

/**
 * 使用规则
 */
public class UserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		setActionBarTitle("使用规则");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.PATH_USERINFO);
	}
}
