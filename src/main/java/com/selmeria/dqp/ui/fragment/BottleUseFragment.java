/*
 * Shows the user's current bottles from a single unpaged HTTP request, with pull-to-refresh as the
 * only trigger. onActivityCreated builds the adapter over the shared list and wires the refresh
 * listener to loadDate(0). The background task posts the phone number, its DesUtil-derived value
 * and the login code. On success it replaces the list contents and notifies the adapter. Load-more
 * is turned off, and its listener does nothing.
 */
package com.selmeria.dqp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;
import butterknife.Views;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.usebroadlist.UseBroadBaseEntity;
import com.selmeria.dqp.model.usebroadlist.UseBroadItem;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.adapter.BottleUseAdapter;
import com.selmeria.dqp.ui.view.NxDelListView;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class BottleUseFragment extends BaseFragment {

    private String TAG = BottleUseFragment.class.getSimpleName();

    /**
     * Reset to 1 on every type-0 load and never incremented in this class. On success the view
     * therefore always scrolls to just after the header.
     */
    private int currentPage = 1;
    private final int PAGE_SIZE = 10;
    private int totalPage;
    /**
     * Backing list shared with BottleUseAdapter. On a type-0 load it is cleared and refilled in
     * place.
     */
    private List<UseBroadItem> list = new ArrayList<UseBroadItem>();
    private BottleUseAdapter adapter;
    private Context mContext;
    private Activity mActivity;

    @InjectView(R.id.listView)
    NxDelListView listView;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottle_use_fragment, container, false);
        Views.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = this.getActivity();
        mActivity = this.getActivity();

        initAdapter();
    }

    private void initAdapter() {
        listView.setOnItemClickListener(itemClickListener);
        adapter = new BottleUseAdapter(list, mContext);
        listView.setAdapter(adapter);
        // Load-more and auto-load-more are disabled, because the request sends no page parameter.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(false);
        listView.setNoDataMsg("无瓶子信息");
        listView.setDoRefreshOnUIChanged(true);
        listView.setOnRefreshListener(new NxDelListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadDate(0);
            }
        });
        listView.setOnLoadListener(new NxDelListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadDate(final int type) {
        SafeAsyncTask loadTask = new SafeAsyncTask() {

            @Override
            public UseBroadBaseEntity call() throws Exception {

                // Type 0 restarts paging. The field is written on the background thread before the
                // request.
                if (type == 0) {
                    currentPage = 1;
                }
                HttpRequest httpRequest = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/myNOS.htm");
                httpRequest.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
                httpRequest.form("code", User.LOGIN_CODE, "UTF-8");

                UseBroadBaseEntity entity = null;

                // A non-OK response leaves entity null and returns it as the result.
                if (httpRequest.ok()) {

                    final String result = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket<>(result);
                    entity = (UseBroadBaseEntity) inPacket.parseData(UseBroadBaseEntity.class);
                }
                return entity;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(final Object result) throws Exception {
                super.onSuccess(result);
                if (ValueUtil.isNotEmpty(result)) {
                    // Each successful load turns this flag off. It was set to true in initAdapter.
                    listView.setDoRefreshOnUIChanged(false);
                    UseBroadBaseEntity targetEntity = (UseBroadBaseEntity) result;
                    List<UseBroadItem> targetListItemEntity = targetEntity.getData();
                    LogFactory.i(TAG,"targetItemEntityList():"+targetListItemEntity.size());
                    // Type 1 appends the new items. Any other type clears the list and replaces
                    // its contents.
                    if (type == 1) {
                        list.addAll(targetListItemEntity);
                    } else {
                        list.clear();
                        list.addAll(targetListItemEntity);

                        if (list.size() == 0) {
                            // A total page count of 0 is reported to the list view only when the
                            // replaced list is empty.
                            listView.setTotalPage(0);
                        }
                    }
                    adapter.notifyDataSetChanged(list);
                    // With currentPage at 1, this branch always runs. The else branch would select
                    // currentPage * PAGE_SIZE, for example 20 for page 2.
                    if (currentPage == 1) {
                        listView.setSelectionAfterHeaderView();
                    } else {
                        listView.setSelection(currentPage * PAGE_SIZE);
                    }
                }
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                // Only the refresh state is ended here, since load-more is disabled. The finally
                // callback ends it again.
                listView.onRefreshComplete();
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                listView.onRefreshComplete();
                super.onFinally();
            }
        };
        loadTask.execute();
    }
}
