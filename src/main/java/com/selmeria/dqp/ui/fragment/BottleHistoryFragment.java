/*
 * Shows a bottle history list that merges expired bottles with a paged list of used bottles from
 * two HTTP endpoints. A pull-to-refresh clears listdata and calls loadDate(0), which fetches
 * expired items. Its success callback then chains loadUsedBottle(0) for page 1 of used items.
 * Load-more calls loadUsedBottle(1) on its own and appends one more page. currentPage is shared by
 * both tasks and advances after each successful used-bottle load.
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
import com.selmeria.dqp.model.NewVo;
import com.selmeria.dqp.model.outtimebottle.OutTimeBottemItem;
import com.selmeria.dqp.model.outtimebottle.OutTimeBottle;
import com.selmeria.dqp.model.usedbottle.UseredBottleEntity;
import com.selmeria.dqp.model.usedbottle.UseredBottleItemEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.adapter.BottleHistoryAdapter;
import com.selmeria.dqp.ui.view.NxDelListView;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class BottleHistoryFragment extends BaseFragment{

    private String TAG = BottleHistoryFragment.class.getSimpleName();

    /**
     * Next page of used bottles to request. It is reset to 1 on every type-0 load and incremented
     * after each successful used-bottle load.
     */
    private int currentPage = 1;
    private final int PAGE_SIZE = 10;
    private int totalPage;
    /**
     * Backing list handed to the adapter. It holds exactly what is displayed.
     */
    private List<NewVo> list = new ArrayList<NewVo>();
    /**
     * Accumulates expired and used items for a refresh. Only onRefresh clears it, and load-more
     * pages are also added to it.
     */
    private List<NewVo> listdata = new ArrayList<NewVo>();
    private BottleHistoryAdapter adapter;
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
        View view = inflater.inflate(R.layout.bottle_history_fragment, container, false);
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
        adapter = new BottleHistoryAdapter(list, mContext);
        listView.setAdapter(adapter);
        // Load-more is automatic and refresh is allowed. Refresh fetches expired items first,
        // while load-more skips them and fetches only the next used page.
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.setNoDataMsg("无瓶子信息");
        listView.setDoRefreshOnUIChanged(true);
        listView.setOnRefreshListener(new NxDelListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Cleared before the request so that a refresh does not stack onto earlier
                // results. The used-bottle callback later copies this list into list.
                listdata.clear();
                loadDate(0);
            }
        });
        listView.setOnLoadListener(new NxDelListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUsedBottle(1);
            }
        });
    }

    private void loadDate(final int type) {

        SafeAsyncTask loadTask = new SafeAsyncTask() {

            @Override
            public OutTimeBottle call() throws Exception {

                // Type 0 means a fresh load, so paging restarts at 1. The field is written on the
                // background thread.
                if (type == 0) {
                    currentPage = 1;
                }
                HttpRequest httpRequest = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/myExpireNOS.htm");
                httpRequest.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");

                OutTimeBottle bottle = null;

                // A non-OK response leaves bottle null and returns it as the task result.
                if (httpRequest.ok()) {

                    final String result = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket<>(result);
                    bottle = (OutTimeBottle) inPacket.parseData(OutTimeBottle.class);
                }
                return bottle;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(final Object result) throws Exception {
                super.onSuccess(result);
                // The used-bottle request runs only from inside this branch. If the expired-bottle
                // result is empty, the used list is not fetched during this refresh.
                if (ValueUtil.isNotEmpty(result)) {
                    listView.setDoRefreshOnUIChanged(false);
                    OutTimeBottle targetEntity = (OutTimeBottle) result;
                    List<OutTimeBottemItem> broadbandVoslist = targetEntity.getData();
                    for (int i = 0; i < broadbandVoslist.size(); i++) {
                        NewVo nvo = new NewVo();
                        nvo.setCOMMODITY_ID(broadbandVoslist.get(i).getCommodity_id());
                        nvo.setNAME(broadbandVoslist.get(i).getCommodity_name());
                        // "4" tags expired entries. Used entries are tagged "3" in loadUsedBottle.
                        nvo.setIS_USE("4");
                        nvo.setTIME(broadbandVoslist.get(i).getDuration());
                        nvo.setYY_TIME(broadbandVoslist.get(i).getExpire_date_format());
                        nvo.setYY_KD(broadbandVoslist.get(i).getOpen_broadband_number());
                        nvo.setIMAGE_URL(broadbandVoslist.get(i).getCommodity_image());
                        nvo.setOPEN_ID(broadbandVoslist.get(i).getOpen_broadband_number());
                        nvo.setNUM(broadbandVoslist.get(i).getAvailable_quantity());
                        nvo.setSE_DATE(broadbandVoslist.get(i).getEnd_time());
                        listdata.add(nvo);
                    }
                    // The same type is passed on. From a refresh this is 0, so currentPage resets
                    // and the merged listdata replaces list.
                    loadUsedBottle(type);
                }
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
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
     * Type 0 rebuilds the display from listdata. Type 1 appends only this page's items. In both
     * cases currentPage is sent as "page" and incremented on success.
     */
    private void loadUsedBottle(final int type) {
        SafeAsyncTask loadUsedTask = new SafeAsyncTask() {

            @Override
            public UseredBottleEntity call() throws Exception {

                if (type == 0) {
                    currentPage = 1;
                }
                HttpRequest httpRequest = HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/myOpens4.htm");
                httpRequest.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
                httpRequest.form("page", currentPage, "UTF-8");
                // The used-bottle request also sends User.LOGIN_CODE, which the expired-bottle
                // request does not.
                httpRequest.form("code", User.LOGIN_CODE, "UTF-8");

                UseredBottleEntity entity = null;

                if (httpRequest.ok()) {

                    final String result = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "loadUsedBottle():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket<>(result);
                    entity = (UseredBottleEntity) inPacket.parseData(UseredBottleEntity.class);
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
                    listView.setDoRefreshOnUIChanged(false);
                    UseredBottleEntity targetEntity = (UseredBottleEntity) result;
                    List<UseredBottleItemEntity> broadbandVoslist = targetEntity.getData();
                    LogFactory.i(TAG, "loadUsedBottle()--meng:" + broadbandVoslist.size());
					// Holds only this page's items, so that load-more can append them without
					// re-adding the expired items kept in listdata.
					List<NewVo> listvo = new ArrayList<NewVo>();
                    for (int i = 0; i < broadbandVoslist.size(); i++) {
                        NewVo nvo = new NewVo();
                        nvo.setCOMMODITY_ID(broadbandVoslist.get(i).getCommodity_id());
                        nvo.setNAME(broadbandVoslist.get(i).getCommodity_name());
                        nvo.setIS_USE("3");
                        nvo.setTIME(broadbandVoslist.get(i).getDuration());
                        nvo.setYY_TIME(broadbandVoslist.get(i).getOpening_time());
                        nvo.setYY_KD(broadbandVoslist.get(i).getOpen_broadband_number());
                        nvo.setIMAGE_URL(broadbandVoslist.get(i).getCommodity_image());
                        nvo.setOPEN_ID(broadbandVoslist.get(i).getOpen_broadband_number());
						nvo.setNosnum(broadbandVoslist.get(i).getNosnum());
                        listdata.add(nvo);
						listvo.add(nvo);
                    }
					// An empty page, for example a load-more past the last page, shows a "没有更多数据"
					// (no more data) toast. The page counter still advances below.
					if(listvo.size() == 0) {

						showMessage(getActivity(), "没有更多数据");
					}
                    if (type == 1) {
                        list.addAll(listvo);
                    } else {
                        // Refresh path: list is replaced by listdata, meaning all expired items
                        // followed by used page 1.
                        list.clear();
                        list.addAll(listdata);

                        if (list.size() == 0) {
                            // A total page count of 0 is reported to the list view only when
                            // nothing at all was returned.
                            listView.setTotalPage(0);
                        }
                    }
                    adapter.notifyDataSetChanged(list);
                    listView.setCurrentPage(currentPage);
                    if (currentPage == 1) {
                        listView.setSelectionAfterHeaderView();
                    } else {
                        // Scrolls to currentPage * PAGE_SIZE. For example, a load-more of page 2
                        // selects position 20 before currentPage becomes 3.
                        listView.setSelection(currentPage * PAGE_SIZE);
                    }
                    // Advanced after the selection, so the next load-more requests the following
                    // page.
                    currentPage++;
                }
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                // The list view's refresh and load-more states are ended in both the exception and
                // the finally callbacks.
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
        loadUsedTask.execute();
    }
}
