/*
 * Lists usable UseBroadItem entries with the bottle_history_fragment_item row layout. Each row
 * shows the commodity name, the available quantity after 数量：, and the formatted expiry after
 * 失效时间:. Every row gets the new_bottle_b picture, with the corner icon and count view hidden. Rows
 * are read through ArrayListAdapter.getData, and each row keeps a Holder in its tag.
 */
package com.selmeria.dqp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.model.usebroadlist.UseBroadItem;

import java.util.List;

/**
 * @ClassName: BottleUseAdapter
 * @Description: 可使用的瓶子适配器
 */
public class BottleUseAdapter extends ArrayListAdapter<UseBroadItem> {
	private LayoutInflater inflater;
	private UseBroadItem entity = null;

	public BottleUseAdapter(List<UseBroadItem> list, Context ctx) {
		super(list);
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A recycled row already carries its Holder in its tag, so findViewById runs only when a
		// row is first inflated; attachToRoot is false because the ListView attaches the row
		// itself.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.bottle_history_fragment_item, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_broadname = (TextView) convertView.findViewById(R.id.broadName);
			holder.left_icon = (ImageView) convertView.findViewById(R.id.left);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		entity = getData(position);
		holder.tv_name.setText(entity.getCommodity_name());
		holder.tv_broadname.setText("数量：" + entity.getAvailable_quantity());
		holder.tv_time.setText("失效时间:" + entity.getExpire_date_format());
		// 未使用的瓶子：没有已用/过期角标，也不显示使用个数
		holder.left_icon.setVisibility(View.GONE);
		holder.img.setImageResource(R.drawable.new_bottle_b);
		holder.tv_num.setVisibility(View.GONE);
		return convertView;
	}

	private class Holder {
		TextView tv_name, tv_time, tv_broadname, tv_num;
		ImageView left_icon, img;
	}
}
