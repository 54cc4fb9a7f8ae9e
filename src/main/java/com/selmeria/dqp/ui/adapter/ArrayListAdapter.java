/*
 * Base adapter whose rows come from a List held by reference, not copied, so outside changes to
 * that list show after the next refresh; item ids are simply positions, and
 * notifyDataSetChanged(List) swaps in a new list before refreshing.
 */
package com.selmeria.dqp.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据源的适配器基类，子类只需实现 getView。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	private List<T> mList;

	public ArrayListAdapter(List<T> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public T getData(int position) {
		return mList.get(position);
	}

	/**
	 * 换成新的数据再刷新
	 */
	public void notifyDataSetChanged(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
}
