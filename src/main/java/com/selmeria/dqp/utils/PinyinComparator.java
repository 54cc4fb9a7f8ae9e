/*
 * Orders contacts by their LETTER string, with "@" sorting before every other letter and "#" after
 * every other letter.
 */
package com.selmeria.dqp.utils;

import com.selmeria.dqp.model.contacts.ContactsEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactsEntity> {

	@Override
	public int compare(ContactsEntity o1, ContactsEntity o2) {  
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序  
		if (o1.getLETTER().equals(o2.getLETTER())) {
			return 0;
		} else if (o1.getLETTER().equals("@") || o2.getLETTER().equals("#")) {  
			return -1;  
		} else if (o1.getLETTER().equals("#") || o2.getLETTER().equals("@")) {  
			return 1;  
		} else {  
			return o1.getLETTER().compareTo(o2.getLETTER());  
		}  
	}  
}
