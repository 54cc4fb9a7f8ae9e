/*
 * Binds six views of the given source to fields of a GongchangActivity by looking each one up by
 * resource id through the finder and casting it to that field's widget type. If the view under an
 * id has another type, injection fails with a ClassCastException.
 */
package com.selmeria.dqp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selmeria.dqp.R;

public class GongchangActivity$$ViewInjector {
  public static void inject(Views.Finder finder, com.selmeria.dqp.ui.activity.GongchangActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.share_view);
    target.share_view = (RelativeLayout) view;
    view = finder.findById(source, R.id.suo_view);
    target.suo_view = (RelativeLayout) view;
    view = finder.findById(source, R.id.finish1);
    target.finish_1 = (TextView) view;
    view = finder.findById(source, R.id.finish2);
    target.finish_2 = (TextView) view;
    view = finder.findById(source, R.id.img_1);
    target.img_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_2);
    target.img_2 = (ImageView) view;
  }
}
