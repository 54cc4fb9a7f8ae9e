/*
 * Lets the user pick a phone number from the device contacts. It reads name and number rows from
 * the system provider, builds copies tagged with the first letter of each name's pinyin, sorts
 * them and shows them in a single-choice list. Tapping a row records its number. The confirm
 * button posts that number in a what=2 Message to BroadboadDetialActivity's handler and closes the
 * screen.
 */
package com.selmeria.dqp.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.model.contacts.ContactsEntity;
import com.selmeria.dqp.ui.adapter.ContactsAdapter;
import com.selmeria.dqp.utils.CharacterParser;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends BaseActivity {

    private final String TAG = "ContactsActivity";
    @InjectView(R.id.contactsList)
    ListView listView;
    private Context mContext;// 当前引用
    private ContactsAdapter adapter;        //手机联系人adapter
    /**
     * Sorted copy shown by the adapter; a click position indexes this list, so it must stay in the
     * same order the adapter displays.
     */
    private List<ContactsEntity> data;  //手机联系人姓名与手机列表
    /**
     * Stays null until a row is tapped; confirming without a selection sends a null obj.
     */
    private String select_info;
    /**
     * Raw provider rows; getPhoneData appends to it, so calling getPhoneData again would duplicate
     * entries.
     */
    private List<ContactsEntity> contactsEntityList = new ArrayList<ContactsEntity>();
    private CharacterParser characterParser = CharacterParser.getInstance();     //汉字转拼音的类
    private PinyinComparator pinyinComparator = new PinyinComparator();          //根据拼音排序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity);
        mContext = this;
        modifyActionBar();
        initView();
    }

    /**
     * 加载试图
     */
    private void initView() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Must run before getData, which copies contactsEntityList; called in the other order, the
        // list would be empty.
        getPhoneData();
        data = getData(contactsEntityList);
        // Sorted after getData has assigned each entry's letter.
        Collections.sort(data, pinyinComparator);
        adapter = new ContactsAdapter(data, mContext);
        listView.setAdapter(adapter);
    }

    // 系统通讯录查询出来的包含 名称与电话号码
    private static final String[] PHONES_PROJECTION = new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    private void getPhoneData() {
        ContentResolver resolver = mContext.getContentResolver();
        // The query reads the Contacts provider, which needs the READ_CONTACTS permission; without
        // it the platform throws SecurityException.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                LogFactory.i(TAG, phoneNumber + "---phoneNumber---");
                //得到联系人名称
                String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Rows with an empty number are skipped; a row with an empty name is still kept.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    ContactsEntity entity = new ContactsEntity();
                    entity.setNAME(contactName);
                    entity.setPHONENUMBER(phoneNumber);
                    contactsEntityList.add(entity);
                }
            }
            phoneCursor.close();
        }
    }

    private List<ContactsEntity> getData(List<ContactsEntity> contactsEntityList) {
        List<ContactsEntity> mSortList = new ArrayList<ContactsEntity>();
        for (int i = 0; i < contactsEntityList.size(); i++) {
            ContactsEntity entity = new ContactsEntity();
            entity.setNAME(contactsEntityList.get(i).getNAME());
            entity.setPHONENUMBER(contactsEntityList.get(i).getPHONENUMBER());
            // The letter comes from the first character of the name's pinyin, uppercased. For
            // example, "zhang" gives "Z", and any first character outside A–Z falls into "#".
            String pinyin = characterParser.getSelling(contactsEntityList.get(i).getNAME());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                entity.setLETTER(sortString.toUpperCase());
            } else {
                entity.setLETTER("#");
            }

            mSortList.add(entity);
        }
        return mSortList;

    }


    /**
     * 初始化导航栏
     */
    private void modifyActionBar() {
        // 设置ActionBar
        setActionBarTitle("手机联系人");
        getABRightBtn().setVisibility(View.GONE);
        getABRightText().setVisibility(View.VISIBLE);
        getABRightText().setText("确定");
        getABRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // The receiving handler reads code 2 and treats obj as the chosen phone number.
                msg.what = 2;
                msg.obj = select_info;
                // Depends on BroadboadDetialActivity's static instance already existing when
                // confirm is pressed.
                BroadboadDetialActivity.instance.handler.sendMessage(msg);
                ContactsActivity.this.finish();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Marks the chosen row in the adapter and redraws, so only one row appears selected.
            adapter.setPosition(position);
            adapter.notifyDataSetChanged();
            select_info = data.get(position).getPHONENUMBER();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
