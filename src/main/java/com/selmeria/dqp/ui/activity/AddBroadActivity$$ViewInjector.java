/*
 * Binds AddBroadActivity's id and remark edit fields by resource id through Views.Finder. Each
 * found view is cast to DeleteEditTextView, so a layout using another view type throws
 * ClassCastException.
 */
package com.selmeria.dqp.ui.activity;

import android.view.View;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.DeleteEditTextView;

public class AddBroadActivity$$ViewInjector {
 public static void inject(Views.Finder finder, final com.selmeria.dqp.ui.activity.AddBroadActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.broadboad_id);
    target.tv_id = (DeleteEditTextView) view;
    view = finder.findById(source, R.id.broad_remark);
    target.tv_remark = (DeleteEditTextView) view;
  }
}
