/*
 * Shows the user's messages in a paged pull-to-refresh list and marks a message as read when an
 * unread row is tapped. Both network calls run in SafeAsyncTask subclasses. In each, call() posts
 * a form built from User.LOGIN_PHONE and parses the reply through CommonInPacket, and the UI
 * callbacks then update the shared list that MessageAdapter displays. Refresh and load-more both
 * go through loadDate, which keeps currentPage in step with what has been fetched. A successful
 * read call triggers a refresh, so the row's read state comes back from the server.
 */
package com.selmeria.dqp.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseActivity;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.message.MessageEntity;
import com.selmeria.dqp.model.message.MessageItemEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.adapter.MessageAdapter;
import com.selmeria.dqp.ui.view.NxDelListView;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private final String TAG = "MessageActivity";
    private Context mContext;
    @InjectView(R.id.listView)
    NxDelListView listView;
    /**
     * Backing list shared with the adapter; loadDate clears or appends to it in place, so the
     * adapter keeps working on this same instance.
     */
    private List<MessageItemEntity> list = new ArrayList<MessageItemEntity>();

    private MessageAdapter adapter;
    /**
     * Page number sent with the next list request. A refresh resets it to 1 and each successful
     * load adds 1, so a refresh sends page 1 and the following load-mores send pages 2, then 3.
     */
    private int currentPage = 1;
    /**
     * Holds only the items from the most recently received page, not the accumulated list.
     */
    private List<MessageItemEntity> msgList;
    private boolean flag;
    /**
     * Index into list of the last tapped row, after the one-row offset has been removed.
     */
    private int my_posstion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        mContext = this;
        // initView configures listView, so it runs after the layout has been set.
        initView();
        modifyActionBar();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        adapter = new MessageAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setNoDataMsg("无消息列表");
        listView.setOnItemClickListener(itemClickListener);
        listView.setDoRefreshOnUIChanged(true);
        listView.setOnRefreshListener(new NxDelListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh passes type 0, which restarts from page 1 and replaces the list.
                loadDate(0);
            }
        });

        listView.setOnLoadListener(new NxDelListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more passes type 1, which requests currentPage and appends the result.
                loadDate(1);
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // List view positions are one ahead of list indices here, so position 1 maps to
            // list.get(0). The adapter is told which row is selected before it redraws.
            adapter.setPosition(position - 1);
            adapter.notifyDataSetChanged();
            // Only rows whose read flag is the string "0" trigger the read call, so tapping a
            // message that is already read sends nothing.
            if ("0".equals(list.get(position-1).getRead())){
                msgRead(list.get(position-1).getMessage_id());
            }
            my_posstion = position-1;
        }
    };

    private void modifyActionBar() {
        setActionBarTitle("消息列表");
        getABRightBtn().setVisibility(View.GONE);
        getABRightText().setVisibility(View.GONE);
    }

    /**
     * type 0 means refresh, which resets to page 1 and replaces the list; type 1 means load-more,
     * which appends.
     */
    private void loadDate(final int type) {
        SafeAsyncTask loadTask = new SafeAsyncTask() {
            private MessageEntity targetEntity;

            @Override
            public Object call() throws Exception {
                Object object = null;
                if (type == 0) {
                    // The reset happens inside call(), before the page field is added, so a
                    // refresh always requests page 1.
                    currentPage = 1;
                }
                HttpRequest request = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/findMessage.htm");
                request.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                request.form("app", "android", "UTF-8");
                // The sha1 field is computed from the login phone number by DesUtil.topass, not
                // from the other request fields.
                request.form(
                        "sha1",
                        DesUtil.topass(User.LOGIN_PHONE),
                        "UTF-8");
                request.form("page", currentPage, "UTF-8");
                // A non-OK status leaves object null. onSuccess skips null results, so the list is
                // left unchanged.
                if (request.ok()) {
                    String result = Strings.toString(request.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket(result);
                    targetEntity = (MessageEntity) inPacket
                            .parseData(MessageEntity.class);
                    object = targetEntity;
                }
                return object;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                super.onSuccess(result);
                if(ValueUtil.isNotEmpty(result)){
                    // After the first successful load, UI changes no longer trigger an automatic
                    // refresh.
                    listView.setDoRefreshOnUIChanged(false);
                    MessageEntity targetEntity = (MessageEntity) result;

                    List<MessageItemEntity> messageItemEntities = targetEntity.getData();
                    msgList = messageItemEntities;
                    // Load-more appends and keeps earlier pages; refresh clears first, so page 1
                    // replaces everything.
                    if (type == 1){
                        list.addAll(messageItemEntities);
                    }else{
                        list.clear();
                        list.addAll(messageItemEntities);
                    }
                    adapter.notifyDataSetChanged(list);
                    listView.setCurrentPage(100);
                    // currentPage only advances after a parsed reply, so a failed load-more asks
                    // for the same page again next time.
                    currentPage++;
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // Both indicators are ended, whichever of refresh or load-more started the task.
                listView.onLoadMoreComplete();
                listView.onRefreshComplete();
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                listView.onLoadMoreComplete();
                listView.onRefreshComplete();

                super.onFinally();
            }
        };
        loadTask.execute();
    }

    /**
     * Public entry point that reloads from page 1 and replaces the list.
     */
    public void reFreshData(){
        loadDate(0);
    }

    /**
     * Posts the message id to mark it as read. Unlike loadDate, the phone number is sent here only
     * through the sha1 field.
     */
    private void msgRead(final String messageId){
        SafeAsyncTask readTask = new SafeAsyncTask() {
            private AddBroadEntity targetEntity;
            @Override
            public Object call() throws Exception {
                Object object = null;
                HttpRequest request = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/updateMessage.htm");
                request.form("app", "android", "UTF-8");
                request.form("message_id", messageId, "UTF-8");
                request.form(
                        "sha1",
                        DesUtil.topass(User.LOGIN_PHONE),
                        "UTF-8");
                if (request.ok()) {
                    String result = Strings.toString(request.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket(result);
                    targetEntity = (AddBroadEntity) inPacket
                            .parseData(AddBroadEntity.class);
                    object = targetEntity;
                }
                return object;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                super.onSuccess(result);
                // Any parsed reply reloads page 1, whatever its rs value, so the tapped row picks
                // up its new read state.
                if(ValueUtil.isNotEmpty(result)){
                    AddBroadEntity targetEntity = (AddBroadEntity) result;
                    //重新刷新列表
                    loadDate(0);
                    if ("0".equals(targetEntity.getRs())){                      //接口调用成功
                    }

                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {

                super.onFinally();
            }
        };
        readTask.execute();
    }
}
