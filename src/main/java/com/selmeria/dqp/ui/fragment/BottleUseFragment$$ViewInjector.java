/*
 * Butter Knife injector used by Views.inject. It looks up R.id.listView in the source and assigns
 * it, cast to NxDelListView, to BottleUseFragment.listView.
 */
package com.selmeria.dqp.ui.fragment;

import android.view.View;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.NxDelListView;

public class BottleUseFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selmeria.dqp.ui.fragment.BottleUseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.listView);
    target.listView = (NxDelListView) view;
  }
}
