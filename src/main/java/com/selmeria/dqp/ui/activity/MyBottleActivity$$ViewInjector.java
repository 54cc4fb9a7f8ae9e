/*
 * Assigns the MyBottleActivity pager, the two tab radio buttons and the cursor image from views
 * found by id in source, casting each to its field type; the Finder decides how source is
 * searched.
 */
package com.selmeria.dqp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Views;

import com.selmeria.dqp.R;

public class MyBottleActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selmeria.dqp.ui.activity.MyBottleActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.vPager);
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, R.id.btn_use);
    target.btn_use = (RadioButton) view;
    view = finder.findById(source, R.id.btn_history);
    target.btn_history = (RadioButton) view;
    view = finder.findById(source, R.id.cursor);
    target.imageView = (ImageView) view;
  }
}
