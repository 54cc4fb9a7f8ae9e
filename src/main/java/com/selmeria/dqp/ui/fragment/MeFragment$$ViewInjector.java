/*
 * Binds each view of a MeFragment layout to its field by looking up the id through the finder on
 * the source and casting the result to the field's type.
 */
package com.selmeria.dqp.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.CircleImageView;

public class MeFragment$$ViewInjector {
  /**
   * Each result is cast straight to the field's declared type, so every id must name a view of
   * that type or a ClassCastException follows.
   */
  public static void inject(Views.Finder finder, final MeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    target.login_view = (RelativeLayout) view;
    view = finder.findById(source, R.id.circleimg);
    target.circleImageView = (CircleImageView) view;
    view = finder.findById(source, R.id.tv_id);
    target.tv_userid = (TextView) view;
    view = finder.findById(source, R.id.tv_phone);
    target.tv_phone = (TextView) view;
    view = finder.findById(source, R.id.tv_name);
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.pingku);
    target.pingku_view = (RelativeLayout) view;
    view = finder.findById(source, R.id.gongchang);
    target.gongchang_view = (RelativeLayout) view;
    view = finder.findById(source, R.id.tieba);
    target.tieba_view = (RelativeLayout) view;
    view = finder.findById(source, R.id.num);
    target.tv_num = (TextView) view;
    // is_view keeps the plain View type, so any view class under this id is accepted.
    view = finder.findById(source, R.id.is_view);
    target.is_view = view;
  }
}
