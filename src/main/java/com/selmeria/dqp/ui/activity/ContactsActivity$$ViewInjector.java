/*
 * Binds ContactsActivity's contact ListView by resource id; the cast throws ClassCastException if
 * the layout holds another view type.
 */
package com.selmeria.dqp.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.selmeria.dqp.R;

public class ContactsActivity$$ViewInjector {
 public static void inject(Views.Finder finder, final com.selmeria.dqp.ui.activity.ContactsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.contactsList);
    target.listView = (ListView) view;
  }
}
