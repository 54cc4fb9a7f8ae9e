/*
 * Loads the fixed page at Constants.PATH_TIEBA into a WebView below the shared custom action bar.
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
 * 氮气瓶贴吧
 */
public class TiebaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		setActionBarTitle("氮气瓶吧");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.PATH_TIEBA);
	}
}
