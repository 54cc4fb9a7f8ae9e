/*
 * Binds five views of the given source to fields of a LoginActivity, finding each by resource id
 * and casting it to that field's type, with the phone and code inputs as DeleteEditTextView. A
 * view of another type under an id makes injection throw ClassCastException.
 */
package com.selmeria.dqp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.DeleteEditTextView;

public class LoginActivity$$ViewInjector {
  public static void inject(Views.Finder finder, com.selmeria.dqp.ui.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.phone);
    target.user_phone = (DeleteEditTextView) view;
    view = finder.findById(source, R.id.code);
    target.user_code = (DeleteEditTextView) view;
    view = finder.findById(source, R.id.getcode);
    target.get_code = (TextView) view;
    view = finder.findById(source, R.id.tv);
    target.tv = (TextView) view;
    view = finder.findById(source, R.id.login_btn);
    target.login_btn = (RelativeLayout) view;
  }
}
