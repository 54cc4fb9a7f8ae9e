/*
 * Binds the four widgets of the broadband fragment's layout to that fragment's fields. Each id is
 * looked up through the finder on the given source and cast to the type of its field.
 */
package com.selmeria.dqp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.NxDelListView;

public class BroadboadFragment$$ViewInjector {
  public static void inject(Views.Finder finder, BroadboadFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.broadboad_list);
    target.listView = (NxDelListView) view;
    view = finder.findById(source, R.id.float_btn);
    target.float_img = (ImageView) view;
    view = finder.findById(source, R.id.go_login);
    target.img_login = (ImageView) view;
    view = finder.findById(source, R.id.view_text);
    target.err_view = (TextView) view;
  }
}
