/*
 * Hosts two fragments in one container and switches between them with a radio group. Both are
 * added once in onCreate with the second hidden. Tab changes only hide and show them, so each
 * keeps its views and state.
 */
package com.selmeria.dqp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseFragmentActivity;
import com.selmeria.dqp.ui.fragment.BroadboadFragment;
import com.selmeria.dqp.ui.fragment.MeFragment;

/**
 * 首页：宽带 / 我的 两个页签
 */
public class MainActivity extends BaseFragmentActivity {
	private BroadboadFragment broadboadFragment;
	private MeFragment meFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		modifyActionBar();
		initView();
	}

	private void modifyActionBar() {
		setActionBarTitle("氮气瓶");
		getABLeftBtn().setVisibility(View.GONE);
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
	}

	private void initView() {
		broadboadFragment = new BroadboadFragment();
		meFragment = new MeFragment();
		// Both fragments are added in one transaction with meFragment hidden, so both stay
		// attached and later switches change only visibility.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_content, broadboadFragment)
				.add(R.id.main_content, meFragment)
				.hide(meFragment).commit();
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		// Checked before the listener is attached, so this initial selection does not trigger a
		// transaction.
		tabs.check(R.id.tab_broadband);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than tab_me shows the broadband fragment.
				if (checkedId == R.id.tab_me) {
					getSupportFragmentManager().beginTransaction()
							.hide(broadboadFragment).show(meFragment).commit();
				} else {
					getSupportFragmentManager().beginTransaction()
							.hide(meFragment).show(broadboadFragment).commit();
				}
			}
		});
	}
}
