/*
 * Binds NewVo records to the rows of a bottle usage history list. Row views are reused, with their
 * child views cached in a Holder kept in the view tag. Each row's picture, status icon and texts
 * depend on the record's IS_USE value, and "3" and "4" fill the row differently.
 */
package com.selmeria.dqp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.model.NewVo;

import java.util.List;

/** 
 * @ClassName: BottleHistoryAdapter
 * @Description: 瓶子使用历史适配器
 */
public class BottleHistoryAdapter extends ArrayListAdapter<NewVo> {
	private static final String TAG = "BottleHistoryAdapter";
	private LayoutInflater inflater;
	private Context context;
	private List<NewVo> lis;
	/**
	 * Holds the record of the row being bound; it is reassigned on every getView call.
	 */
	private NewVo entity = null;

	public BottleHistoryAdapter(List<NewVo> list, Context ctx) {
		super(list);
		context = ctx;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A new row inflates the item layout and caches its child views in a Holder. A recycled
		// row reads the Holder back from its tag, so the lookups run once per row view.
		if (convertView == null) {
			holder = new Holder();
			// LayoutInflater
			convertView = inflater.inflate(R.layout.bottle_history_fragment_item, parent, false);
			// init
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_broadname = (TextView) convertView.findViewById(R.id.broadName);
			holder.left_icon = (ImageView) convertView.findViewById(R.id.left);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_num = (TextView) convertView.findViewById(R.id.num);
			// setTag
			convertView.setTag(holder);
		} else {
			// getTag
			holder = (Holder) convertView.getTag();
		}
		// item
		entity = getData(position);
		// The default picture is new_bottle_b when IMAGE_URL is exactly "img01.png" and
		// new_bottle_y otherwise; the "3" branch replaces it.
		holder.img.setImageDrawable("img01.png".equals(entity.getIMAGE_URL()) ? context.getResources().getDrawable(R.drawable.new_bottle_b)
		: context.getResources().getDrawable(R.drawable.new_bottle_y));
		// setContent
		if("3".equals(entity.getIS_USE())){
			holder.left_icon.setImageResource(R.drawable.left_used);
			holder.tv_broadname.setText("加速宽带：" + entity.getOPEN_ID());
			// YY_TIME needs at least 16 characters, or substring throws; only the first 16 are
			// shown.
			holder.tv_time.setText("加速时间:" + entity.getYY_TIME().substring(0,16));
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num.setText("X"+entity.getNosnum());
			// Nosnum must parse as an int. For example, "2" shows pingzi and "1" shows
			// new_bottle_b.
			if(Integer.parseInt(entity.getNosnum())>= 2){
				holder.img.setImageResource(R.drawable.pingzi);
			}else {
				holder.img.setImageResource(R.drawable.new_bottle_b);
			}
			
		}else if("4".equals(entity.getIS_USE())){
			holder.left_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.left_outtime));
			// The count is hidden for "4" even though its text is still set.
			holder.tv_num.setVisibility(View.GONE);
			// Shows the first 10 characters of YY_TIME, so it needs at least 10.
			holder.tv_time.setText("失效时间:" + entity.getYY_TIME().substring(0, 10));
			holder.tv_num.setText("X"+entity.getNosnum());
			holder.tv_broadname.setText("数量：" + entity.getNUM());
		}
		holder.tv_name.setText(entity.getNAME());
		return convertView;
	}

	private class Holder {
		TextView tv_name,tv_time,tv_broadname,tv_num;
		ImageView left_icon,img;
	}
}
