/*
 * Read-only detail for a line passed in as the "ENTITY" extra. It shows the remark, or the number
 * when the remark is empty, plus the number itself. The extra is required, since it is
 * dereferenced without a null check.
 */
package com.selmeria.dqp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.utils.StringUtils;

/**
 * 已离线宽带详情
 */
public class OverActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over_activity);
		setActionBarTitle("宽带详情");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.GONE);
		BroadListItem entity = (BroadListItem) getIntent().getSerializableExtra("ENTITY");
		((TextView) findViewById(R.id.over_name)).setText(StringUtils.isEmpty(entity.getRemark()) ?
				entity.getBroadband_number() : entity.getRemark());
		((TextView) findViewById(R.id.over_number)).setText(entity.getBroadband_number());
	}
}
