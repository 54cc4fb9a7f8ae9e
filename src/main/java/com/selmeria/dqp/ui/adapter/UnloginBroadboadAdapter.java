/*
 * Inflates the same unlogin_fragment layout for every row, whatever string sits at its position,
 * and caches only its go_login image in a Holder. getView binds no row data and attaches no
 * listener, so every row looks identical. The delete flag is only stored by setDelete and returned
 * by isDelete in the code here.
 */
package com.selmeria.dqp.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.ui.view.LoadingDialog;
import com.selmeria.dqp.ui.view.OnDeleteListioner;
import com.selmeria.dqp.ui.view.OnTopListioner;
import com.selmeria.dqp.utils.LogFactory;

import java.util.List;

public class UnloginBroadboadAdapter extends ArrayListAdapter<String> {

	private static final String TAG = "UnloginBroadboadAdapter";
    private BroadListItem entity = null;
	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	public LoadingDialog loadingDialog;
    private OnDeleteListioner mOnDeleteListioner;
    private OnTopListioner mOnTopListioner;
    private boolean delete=false;
	
	public UnloginBroadboadAdapter(List<String> dataList, Context context) {
		super(dataList);
		this.context = context;
		this.list = dataList;
		inflater = LayoutInflater.from(this.context);
        // Logs the list size at construction; a null list throws at this point.
        LogFactory.i(TAG,list.size()+"-----list size()");
	}

    /**
     * Only records the flag; nothing in getView reads it.
     */
    public void setDelete(boolean delete){
        this.delete = delete;
    }

    public boolean isDelete(){
        return delete;
    }

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.unlogin_fragment, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.go_login);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Returned unchanged for any position, so a recycled view is reused exactly as it was.
		return convertView;
	}


	private class Holder {
		ImageView  img;
	}
	
}
