/*
 * Adapter over BroadListItem data that inflates broadband_fragment_item_nodata for every position
 * and binds no item fields, so every row looks the same. An empty Holder is kept as the tag so
 * recycled rows skip inflating. The delete flag, list and loadingDialog are only stored through
 * their setters.
 */
package com.selmeria.dqp.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeria.dqp.R;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.ui.view.OnDeleteListioner;
import com.selmeria.dqp.ui.view.OnTopListioner;
import com.selmeria.dqp.utils.LogFactory;

import java.util.List;

public class BroadboadAdapternew extends ArrayListAdapter<BroadListItem> {
    private Context context;
    private List<BroadListItem> list;
    private LayoutInflater inflater;
    private static final String TAG = "BroadboadAdapter";

    /**
     * itemLists must not be null, since its size is logged right away.
     */
    public BroadboadAdapternew(List<BroadListItem> itemLists, Context context) {
        super(itemLists);
        this.context = context;
        list = itemLists;
        inflater = LayoutInflater.from(context);
        LogFactory.i(TAG, list.size() + "-----list size()");
    }

    private boolean delete = false;
    public LoadingDialog loadingDialog;
    private OnDeleteListioner mOnDeleteListioner;
    private OnTopListioner mOnTopListioner;
    private int myPossition;

    public void setDelete(boolean flag) {
        this.delete = flag;
    }

    public boolean isDelete() {
        return delete;
    }

    private BroadListItem entity = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when convertView is null; otherwise the recycled view comes back
        // unchanged.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.broadband_fragment_item_nodata, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        return convertView;
    }

    private class Holder {

    }

    /**
     * Replaces only this adapter's own reference, which getView never reads.
     */
    public void setList(List<BroadListItem> list) {
        this.list = list;
    }

}
