/*
 * Renders contacts as rows of name and phone number, showing a letter header only on the first row
 * of each letter group, and highlights one row in bold on a tinted background. getView asks
 * getSectionForPosition for a row's uppercase first-letter code, then asks getPositionForSection
 * for the first index with that code. The header shows only when the two match, so the list must
 * already be grouped by letter for every group to get exactly one header. The highlighted index is
 * shared state that each getView reads, so a setPosition call takes effect once rows are redrawn.
 */
package com.selmeria.dqp.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.model.contacts.ContactsEntity;

import java.util.List;

public class ContactsAdapter extends ArrayListAdapter<ContactsEntity> {

	private static final String TAG = "ContactsAdapter";
    /**
     * -1 means no row is highlighted, since no row index is negative.
     */
    private int current_pos = -1;
    private ContactsEntity entity = null;
	private Context context;
	private List<ContactsEntity> list;
	private LayoutInflater inflater;
	
	public ContactsAdapter(List<ContactsEntity> dataList, Context context) {
		super(dataList);
		this.context = context;
		this.list = dataList;
		inflater = LayoutInflater.from(this.context);
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.contacts_item, parent, false);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.letter);
            holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Overwritten on every call, so this field only ever holds the row currently being bound.
		entity = getData(position);
		// Background and typeface are set in both branches because a recycled view keeps whatever
		// the previous row gave it.
		convertView.setBackgroundColor(current_pos == position ? context.getResources().getColor(R.color.item_bg) :
			  context.getResources().getColor(R.color.transparent));
		if (current_pos == position) {
			holder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			holder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		//根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if(position == getPositionForSection(section)){
        	holder.tv_letter.setVisibility(View.VISIBLE);
        	holder.tv_letter.setText(entity.getLETTER());
        }else{
        	holder.tv_letter.setVisibility(View.GONE);
        }
		holder.tv_title.setText(entity.getNAME()+" "+entity.getPHONENUMBER());
		return convertView;
	}

    /**
     * Returns the char code of the uppercased first letter, e.g. "b" gives 'B', which is 66; an
     * empty letter string throws from charAt(0).
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getLETTER().toUpperCase().charAt(0);
    }

    /**
     * Linear scan from the top, repeated for each bound row; with letters A, A, B, section 66
     * returns 2, and a code no row starts with returns -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getLETTER();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

	 /**
	  * Only stores the index; rows already on screen keep their old highlight until getView runs
	  * for them again.
	  */
	 public void setPosition(int posstion)
	    {
	        current_pos = posstion;

	    }
	 
	private class Holder {
		TextView tv_title,tv_letter;
	}
}
