/*
 * Looks up the list view by id in source through the ButterKnife Finder and stores it, cast to
 * NxDelListView, in the MessageActivity listView field.
 */
package com.selmeria.dqp.ui.activity;

import android.view.View;

import butterknife.Views;

import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.view.NxDelListView;

public class MessageActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selmeria.dqp.ui.activity.MessageActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.listView);
    target.listView = (NxDelListView) view;
  }
}
