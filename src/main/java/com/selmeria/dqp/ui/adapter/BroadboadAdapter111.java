/*
 * Inflates broadband_fragment_item for each position and returns it without binding any of the
 * strings; the empty Holder is stored as the tag so that recycled rows skip inflating.
 */
package com.selmeria.dqp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeria.dqp.R;

import java.util.List;

public class BroadboadAdapter111 extends ArrayListAdapter<String> {
	private Context context;
	private LayoutInflater inflater;
	private static final String TAG = "BroadboadAdapter";

	public BroadboadAdapter111(List<String> itemLists, Context context) {
		super(itemLists);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private List<String> lis;
	private String entity = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are recognised by a non-null convertView and reused as they are.
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.broadband_fragment_item, parent, false);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		return convertView;
	}

	private class Holder {
	}

}
