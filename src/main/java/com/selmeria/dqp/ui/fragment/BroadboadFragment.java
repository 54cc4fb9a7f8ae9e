/*
 * Shows the user's list of broadband accounts and lets the user add, delete and pin them, choosing
 * server requests by whether User.LOGIN_PHONE is set. A pull-to-refresh first loads the list
 * through loadData or loadUnloginData. Once a load has finished (flag true), a refresh on Wi-Fi
 * instead runs the chain autoWifiBroad → authWifi → addWifiBroad and then reloads the list.
 * Deletion goes through an ActionDialog, and pinning goes through onTop and then loadSettop. Both
 * use the row position stored in delID against the shared list field. One receiver is registered
 * for two broadcast actions and reloads the list; it is unregistered in onDestroy.
 */
package com.selmeria.dqp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.autogetwifi.AutoGetWifiEntity;
import com.selmeria.dqp.model.broadboadlist.BroadListItem;
import com.selmeria.dqp.model.broadboadlist.BroadboadBaseEntity;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.AddBroadActivity;
import com.selmeria.dqp.ui.activity.BroadboadDetialActivity;
import com.selmeria.dqp.ui.activity.LoginActivity;
import com.selmeria.dqp.ui.activity.OverActivity;
import com.selmeria.dqp.ui.adapter.BroadboadAdapter;
import com.selmeria.dqp.ui.adapter.BroadboadAdapternew;
import com.selmeria.dqp.ui.adapter.UnloginBroadboadAdapter;
import com.selmeria.dqp.ui.view.ActionDialog;
import com.selmeria.dqp.ui.view.ListViewonSingleTapUpListenner;
import com.selmeria.dqp.ui.view.NxDelListView;
import com.selmeria.dqp.ui.view.OnDeleteListioner;
import com.selmeria.dqp.ui.view.OnTopListioner;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.PhoneUtil;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class BroadboadFragment extends BaseFragment implements  OnTopListioner,OnDeleteListioner,ListViewonSingleTapUpListenner,ActionDialog.OnActionSheetSelected,DialogInterface.OnCancelListener,View.OnClickListener{
	/**
	 * Set from getActivity() in onActivityCreated and null before that, so adapters, intents and
	 * receiver registration must not run earlier.
	 */
	private Activity mActivity;
	private Context mContext;
	@InjectView(R.id.broadboad_list)
	NxDelListView listView;
	/**
	 * Log tag passed to LogFactory by every request task.
	 */
	private String TAG="BroadboadFragment";
	/**
	 * Reset to 1 by loadData and loadUnloginData only when they are called with type 0.
	 */
	private int currentPage=1;
	private final int PAGE_SIZE=10;
	@InjectView(R.id.float_btn)
	ImageView float_img;
	@InjectView(R.id.view_text)
	TextView err_view;
	/**
	 * Replaced wholesale by each successful load rather than changed in place. Item clicks,
	 * delete, onTop and autoWifiBroad (through getInstance) all read whatever list is current.
	 */
	public List<BroadListItem> list=new ArrayList<BroadListItem>();
	private BroadboadAdapter adapter;
	/**
	 * Row position from onDelete or onTop. deleteBroadBoad reads it later, inside its request, to
	 * find the broadband number to unbind.
	 */
	private int delID=0;//记录删除的数据
	private int totalPage;
	/**
	 * Set to the fragment whose onActivityCreated ran last. autoWifiBroad reads the saved list
	 * through it.
	 */
	private static BroadboadFragment instance;
	/**
	 * False until a load task reaches onFinally. Until then a refresh loads the list, and
	 * afterwards a Wi-Fi refresh tries automatic detection.
	 */
	private boolean flag=false;//判断是否需要获取商宽新增宽带
	@InjectView(R.id.go_login)
	ImageView img_login;
	private UnloginBroadboadAdapter unloginBroadboadAdapter;
	/**
	 * Account found by autoWifiBroad, then sent by the authWifi and addWifiBroad requests.
	 */
	private String wifi_id;
	/**
	 * Copied from the item that onTop moves, then sent by the loadSettop request.
	 */
	private String broad_id,broad_source,broad_type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to container; the fragment framework attaches the returned
		// view itself.
		View view=inflater.inflate(R.layout.broadband_fragment, container, false);
		// Fills the @InjectView fields through BroadboadFragment$$ViewInjector. This must happen
		// before initView touches listView or float_img.
		Views.inject(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The context must be set before initView, because the adapters are built with mContext.
		mContext=getActivity();
		mActivity=getActivity();
        modifyActionBar();
        instance=this;
        initView();
        // The same receiver is registered once for each action. The single unregisterReceiver in
        // onDestroy removes both registrations.
        IntentFilter intentFilter=new IntentFilter(Constants.MSG_ADDBROAD);
        mContext.registerReceiver(broadcastReceiver, intentFilter);
        IntentFilter intentFilter_unlogin=new IntentFilter(Constants.UNLOGIN_MSG);
        mContext.registerReceiver(broadcastReceiver, intentFilter_unlogin);
	}
	/**
	 * Returns null until some instance has reached onActivityCreated.
	 */
	public static BroadboadFragment getInstance(){
		return instance;
	}
	/**
	 * 初始化数据
	 */
	private void initView() {
		// Both branches do the same work; the split by login state happens inside initAdapter.
		if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){
			float_img.setOnClickListener(this);
			initAdapter();
		}else{
			float_img.setOnClickListener(this);
			initAdapter();
		}
	}
	private void modifyActionBar(){
		
	}
	
	/**
	 * 适配器初始化
	 */
	private void initAdapter(){
		// Delete and tap listeners are attached in both login states.
		listView.setDeleteListioner(this);
		listView.setSingleTapUpListenner(this);
		// Logged in: the adapter starts bound to the empty list field, and the rows appear after
		// the first refresh.
		if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){
			listView.setOnItemClickListener(itemClickListener);
			adapter=new BroadboadAdapter(list,mContext);
			adapter.setOnDeleteListioner(this);
			adapter.setOnTopListioner(this);
			listView.setAdapter(adapter);
			listView.setCanRefresh(true);
			listView.onRefreshComplete();
			listView.setNoDataMsg("无宽带信息");
			// Stays true until a load succeeds; loadData and loadUnloginData switch it off in
			// onSuccess.
			listView.setDoRefreshOnUIChanged(true);
			listView.setOnRefreshListener(new NxDelListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Ends the refresh indicator at once; the load tasks end it again in
					// onFinally.
					listView.onRefreshComplete();
					// On Wi-Fi, flag picks the path. Before any load has finished the list is
					// fetched, and after that automatic detection runs.
					if(PhoneUtil.iswifi(getActivity())){//wifi环境下可以获取shwifi点
						if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){//未登录状态下不获取数据
							if(flag){
								autoWifiBroad();
							}else{//先获取数据
								listView.setDoRefreshOnUIChanged(true);
								loadData(1);
							}
						}
						loadData(1);
					}else{
						//隐藏刷新窗口，并且显示无wifi数据
						listView.onRefreshComplete();
						// Off Wi-Fi, a hint appears in err_view, and the posted Runnable hides it
						// again 2000 ms later.
						err_view.setText("请在WIFI环境下尝试");
						err_view.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
	                        public void run() {
	                        	err_view.setVisibility(View.GONE);
	                    	}
	                    }, 2000);
						if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){//未登录状态下不获取数据
							loadData(1);
						}
					}
				}
			});
		}else{//未登录的时候
			List<String> nodata=new ArrayList<String>();
			nodata.add("");
			listView.setCanRefresh(true);
			// The same listener is used here, but with no login it only opens LoginActivity.
			listView.setOnItemClickListener(itemClickListener);
			listView.setNoDataMsg("无宽带信息");
			listView.setDoRefreshOnUIChanged(true);
			listView.setOnRefreshListener(new NxDelListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					listView.onRefreshComplete();
					if(PhoneUtil.iswifi(getActivity())){//wifi环境下可以获取shwifi点
						// Same choice as the logged-in refresh. The first refresh fetches the list
						// without a login, and later Wi-Fi refreshes run detection.
						if(flag){
							autoWifiBroad();
						}else{//先获取数据
							listView.setDoRefreshOnUIChanged(true);
							loadUnloginData(1);
						}
					}else{
						//隐藏刷新窗口，并且显示无wifi数据
						listView.onRefreshComplete();
						err_view.setText("请在WIFI环境下尝试");
						err_view.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
	                        public void run() {
	                        	err_view.setVisibility(View.GONE);
	                    	}
	                    }, 2000);
						if(StringUtils.isEmpty(User.LOGIN_PHONE)){
							loadUnloginData(1);
						}
					}
				}
			});
		}
		
	}
	/**
	 * 初始化未登录数据
	 * @param type
	 */
	private void loadUnloginData(final int type) {
		SafeAsyncTask<Object> loadTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				BroadboadBaseEntity datas=null;
				// type 0 means a full refresh and restarts paging; every call shown passes 1.
				if(type==0){//type=0判断刷新列表
					currentPage=1;
				}
				HttpRequest request=HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/myBroadbandInfos2.htm");
				request.form("app", "android", HttpRequest.CHARSET_UTF8);//来源
				request.form("user_id", User.PHONT_ID, HttpRequest.CHARSET_UTF8);
				// A non-ok response leaves datas null, so onSuccess changes nothing. onFinally
				// still ends the refresh and sets flag.
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
		            LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket<BroadboadBaseEntity> inPacket = new CommonInPacket<BroadboadBaseEntity>(result);
					datas = inPacket.parseData(BroadboadBaseEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if (ValueUtil.isNotEmpty(result)) {
						listView.setDoRefreshOnUIChanged(false);
						BroadboadBaseEntity entity=(BroadboadBaseEntity)result;
						// The field is swapped for the server list so that clicks, delete and top
						// act on the same rows the adapter shows.
						list=entity.getData();
						LogFactory.i(TAG, "targetItemEntityList():"+list.size());
						// An empty result shows one placeholder row through
						// UnloginBroadboadAdapter with no divider, while the list field stays
						// empty.
						if(list.size()==0){
							List<String> nodata=new ArrayList<String>();
							nodata.add("");
							UnloginBroadboadAdapter unloginAdapter=new UnloginBroadboadAdapter(nodata,mContext);
							listView.setAdapter(unloginAdapter);
							listView.setDividerHeight(0);
							unloginAdapter.notifyDataSetChanged(nodata);
						}else{
							// A new adapter is built on every non-empty load, so the delete and
							// top listeners are attached again each time.
							adapter=new BroadboadAdapter(list,mContext);
							listView.setDividerHeight(1);
							listView.setAdapter(adapter);
							adapter.setList(list);
							adapter.setOnDeleteListioner(BroadboadFragment.this);
							adapter.setOnTopListioner(BroadboadFragment.this);
							adapter.notifyDataSetChanged(list);
						}
					}
			}protected void onException(Exception e)
			throws RuntimeException {
				listView.onRefreshComplete();
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				listView.onRefreshComplete();
				// Set on success and on failure alike, so the next Wi-Fi refresh goes to detection
				// even if this load failed.
				flag=true;
				super.onFinally();
				hideLoadingProgress();
			}};
		loadTask.execute();
	}
	
	/**
	 * Asks the bandwidth service which broadband account belongs to the logged-in phone,
	 * identified by phone number, code and a DesUtil.topass digest. A progress dialog shows from
	 * onPreExecute until onFinally.
	 */
	private void autoWifiBroad() {
		SafeAsyncTask<Object> autoWifiTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				AutoGetWifiEntity datas=null;
				HttpRequest request=HttpRequest.post("http://netreport.example/speed/QueryUserBandwidthInfoAction.do");
				request.form("app", "android", HttpRequest.CHARSET_UTF8);//来源
				request.form("phone_number", User.LOGIN_PHONE, HttpRequest.CHARSET_UTF8);
				request.form("code", User.LOGIN_CODE, HttpRequest.CHARSET_UTF8);
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), HttpRequest.CHARSET_UTF8);
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
		            LogFactory.i(TAG, "loadDateautoWifiBroad():[result:" + result + "]");
					CommonInPacket<AutoGetWifiEntity> inPacket = new CommonInPacket<AutoGetWifiEntity>(result);
					datas = inPacket.parseData(AutoGetWifiEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				showLoadingProgress("");
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if(ValueUtil.isNotEmpty(result)){
					
					AutoGetWifiEntity entity=(AutoGetWifiEntity)result;
					//判断是否获取到了数据
					if(StringUtils.isNotEmpty(entity.getUserAccount())){
						wifi_id=entity.getUserAccount();
						boolean isNew=true;//判断是否获取到重复的数据
						List<BroadListItem> list=BroadboadFragment.getInstance().list;
						if(list.size()>0){
							// Compares the detected account with the broadband number of every
							// saved row. Any match blocks the add and shows a hint instead.
							for(int i=0;i<list.size();i++){
								if(wifi_id.equals(list.get(i).getBroadband_number())){
									isNew=false;//判断数据中是否有重复的数据
									listView.onRefreshComplete();
									err_view.setText("当前宽带已经保存啦");
									err_view.setVisibility(View.VISIBLE);
									new Handler().postDelayed(new Runnable() {
				                        public void run() {
				                        	err_view.setVisibility(View.GONE);
				                    	}
				                    }, 2000);
								}
							}
						}
						// Only an account not already in the list moves on to the authority check.
						if(isNew){
							authWifi();
						}
					}else{//获取失败
						err_view.setText("获取失败，请重新尝试或手动添加");
						err_view.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
	                        public void run() {
	                        	err_view.setVisibility(View.GONE);
	                    	}
	                    }, 2000);
						// Reloads the list that fits the current login state after a failed
						// detection.
						if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){
							loadData(1);
						}else{
							loadUnloginData(1);
						}
					}
				}
			}protected void onException(Exception e)
			throws RuntimeException {
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				hideLoadingProgress();
			}};
		autoWifiTask.execute();
	}
	/**
	 * 验证wifi返回状态码
	 */
	private void authWifi() {//验证宽带是否可以添加
		SafeAsyncTask<Object> authTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				AddBroadEntity datas=null;
				HttpRequest request=HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/authority.htm");
				request.form("phone_number", User.LOGIN_PHONE, HttpRequest.CHARSET_UTF8);
				request.form("open_broadband_number", wifi_id, HttpRequest.CHARSET_UTF8);
				request.form("user_id", User.PHONT_ID, HttpRequest.CHARSET_UTF8);
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), HttpRequest.CHARSET_UTF8);
				request.form("app", "android", HttpRequest.CHARSET_UTF8);
				
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
		            LogFactory.i(TAG, "loadDateauthWifi():[result:" + result + "]");
					CommonInPacket<AddBroadEntity> inPacket = new CommonInPacket<AddBroadEntity>(result);
					datas = inPacket.parseData(AddBroadEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if(ValueUtil.isNotEmpty(result)){
					AddBroadEntity entity=(AddBroadEntity)result;
					// Both branches pass rs on, so addWifiBroad runs whatever the code is and
					// sends it as its type. A null result stops the chain here.
					if("0".equals(entity.getRs())){//返回为0时添加点
						addWifiBroad(entity.getRs());
					}else{
						addWifiBroad(entity.getRs());
					}
				}
			}protected void onException(Exception e)
			throws RuntimeException {
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				super.onFinally();
			}};
		authTask.execute();
	}
	/**
	 * type is the rs code from authWifi. The request binds wifi_id with source "1", which marks an
	 * automatic add.
	 */
	private void addWifiBroad(final String type) {//添加wifi
		SafeAsyncTask<Object> addTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				AddBroadEntity datas=null;
				HttpRequest request=HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/bindingBroadbandVt.htm");
				request.form("app", "android", HttpRequest.CHARSET_UTF8);//来源
				request.form("phone_number", User.LOGIN_PHONE, HttpRequest.CHARSET_UTF8);
				request.form("broadband_number", wifi_id, HttpRequest.CHARSET_UTF8);
				request.form("remark", "", HttpRequest.CHARSET_UTF8);//备注
				request.form("type", type, HttpRequest.CHARSET_UTF8);//验证返回状态码
				request.form("source", "1", HttpRequest.CHARSET_UTF8);//来源1自动添加
				request.form("user_id", User.PHONT_ID, HttpRequest.CHARSET_UTF8);
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), HttpRequest.CHARSET_UTF8);
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
					LogFactory.i(TAG, "loadDateaddWifiBroad():[result:" + result + "]");
					CommonInPacket<AddBroadEntity> inPacket = new CommonInPacket<AddBroadEntity>(result);
					datas = inPacket.parseData(AddBroadEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if(ValueUtil.isNotEmpty(result)){
					AddBroadEntity entity=(AddBroadEntity)result;
					// rs "0" means the binding was stored. The list is then reloaded for the
					// current login state so the new row appears.
					if("0".equals(entity.getRs())){//判断添加成功
						showMessage(getActivity(), "添加成功");
						listView.onRefreshComplete();
						err_view.setText("成功获取一条宽带");
						err_view.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
	                        public void run() {
	                        	err_view.setVisibility(View.GONE);
	                    	}
	                    }, 2000);
						if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){
							loadData(1);
						}else{
							loadUnloginData(1);
						}
						//添加成功后刷新数据
					}else{
						showMessage(getActivity(), "添加失败");
					}
					
				}
			}protected void onException(Exception e)
			throws RuntimeException {
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				super.onFinally();
			}};
		addTask.execute();
	}
	/**
	 * Rows are offset by one against list: tapping position 3 opens list.get(2). Rows with type
	 * "0" open the detail screen, and other types open OverActivity.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//判断是否为空并且宽带不是nulll
			if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){
				if(list.get(position-1)!=null&&list.get(position-1).getBroadband_number()!=null){
					if("0".equals(list.get(position-1).getType())){
						Intent intent=new Intent(mContext, BroadboadDetialActivity.class);
						// Passing the item as an extra requires BroadListItem to be Serializable
						// or Parcelable for putExtra to accept it.
						intent.putExtra("ENTITY", list.get(position-1));
						startActivity(intent);
					}else{
						Intent intent=new Intent(mContext, OverActivity.class);
						intent.putExtra("ENTITY", list.get(position-1));
						startActivity(intent);
					}
				}
			}else{
				startActivity(new Intent(mContext, LoginActivity.class));
			}
		}
	};
	@Override
	public void onSingleTapUp() {
		
	}
	@Override
	public boolean isCandelete(int position) {
		return true;
	}
	@Override
	public void onDelete(int ID) {
		// Keeps the position for deleteBroadBoad, then opens the action sheet. The choice comes
		// back through onClick(int), and a dismissal comes back through onCancel.
		delID=ID;
		ActionDialog.showSheet(mContext, this, this);
	}
	
	@Override
	public void onBack() {
		
	}
	@Override
	public void onClick(int whichButton) {
		// Button 0 of the action sheet confirms the delete; any other button does nothing.
		switch (whichButton) {
		case 0:
			deleteBroadBoad();
			break;

		default:
            break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 删除宽带信息
	 */
	private void deleteBroadBoad() {
		SafeAsyncTask<Object> deleteTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				AddBroadEntity datas=null;
				HttpRequest request=HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/deleteBindBroadband.htm");
				request.form("app", "android", HttpRequest.CHARSET_UTF8);//来源
				request.form("phone_number", User.LOGIN_PHONE, HttpRequest.CHARSET_UTF8);
				request.form("open_broadband_number", list.get(delID).getBroadband_number(), HttpRequest.CHARSET_UTF8);
				request.form("code", User.LOGIN_CODE, HttpRequest.CHARSET_UTF8);
				request.form("user_id", User.PHONT_ID, HttpRequest.CHARSET_UTF8);
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), HttpRequest.CHARSET_UTF8);
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
		            LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket<AddBroadEntity> inPacket = new CommonInPacket<AddBroadEntity>(result);
					datas = inPacket.parseData(AddBroadEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if(ValueUtil.isNotEmpty(result)){
					AddBroadEntity entity=(AddBroadEntity)result;
					// rs "0" removes the row from the view. The MSG_ADDBROAD broadcast comes back
					// to this fragment's receiver, which reloads the list when logged in. When
					// logged out, the list is reloaded here instead.
					if("0".equals(entity.getRs())){//删除成功
						showMessage(getActivity(), "删除成功");
						listView.deleteItem();
						Intent intent = new Intent(Constants.MSG_ADDBROAD);
						mContext.sendBroadcast(intent);
						if(StringUtils.isEmpty(User.LOGIN_PHONE)){
							loadUnloginData(1);
						}
					}else{
						showMessage(getActivity(), "删除失败");
					}
				}
			}protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				hideLoadingProgress();
			}};
		deleteTask.execute();
	}
	/**
	 * 初始化网络数据
	 * @param type
	 */
	private void loadData(final int type) {
		SafeAsyncTask<Object> loadTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				BroadboadBaseEntity datas=null;
				if(type==0){//type=0判断刷新列表
					currentPage=1;
				}
				HttpRequest request=HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/myBroadbandInfos.htm");
				request.form("app", "android", HttpRequest.CHARSET_UTF8);//来源
				request.form("phone_number", User.LOGIN_PHONE, HttpRequest.CHARSET_UTF8);
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), HttpRequest.CHARSET_UTF8);
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
		            LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket<BroadboadBaseEntity> inPacket = new CommonInPacket<BroadboadBaseEntity>(result);
					datas = inPacket.parseData(BroadboadBaseEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if (ValueUtil.isNotEmpty(result)) {
						listView.setDoRefreshOnUIChanged(false);
						BroadboadBaseEntity entity=(BroadboadBaseEntity)result;
						list=entity.getData();
						LogFactory.i(TAG, "targetItemEntityList():"+list.size());
						// An empty result gets one blank BroadListItem added, so list has size 1.
						// It is shown through BroadboadAdapternew with no divider.
						if(list.size()==0){
							BroadListItem newItem=new BroadListItem();
							list.add(newItem);
							BroadboadAdapternew  emptyAdapter=new BroadboadAdapternew(list,mContext);
							listView.setAdapter(emptyAdapter);
							listView.setDividerHeight(0);
						}else{
							// When the fragment started logged out, initAdapter never built this
							// adapter. It is created once here and reused afterwards, with setList
							// swapping in each new list.
							if(adapter==null){//未登录时打开的页面还没有这个适配器
								adapter=new BroadboadAdapter(list,mContext);
								adapter.setOnDeleteListioner(BroadboadFragment.this);
								adapter.setOnTopListioner(BroadboadFragment.this);
							}
							listView.setDividerHeight(1);
							listView.setAdapter(adapter);
							adapter.setList(list);
							adapter.notifyDataSetChanged(list);
						}
					}
			}protected void onException(Exception e)
			throws RuntimeException {
				listView.onRefreshComplete();
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				listView.onRefreshComplete();
				// As in loadUnloginData, the first finished load enables detection on later Wi-Fi
				// refreshes.
				flag=true;
				super.onFinally();
				hideLoadingProgress();
			}};
		loadTask.execute();
	}
	
	/**
	 * 置顶
	 */
	@Override
	public void onTop(int ID) {
		delID=ID;
		BroadListItem broadListItem=list.get(delID);
		list.remove(delID);
		listView.deleteItem();
		list.add(0, broadListItem);
		adapter.notifyDataSetChanged(list);
		
		broad_id=broadListItem.getBroadband_number();
		broad_source=broadListItem.getSource();
		broad_type=broadListItem.getType();
		if(StringUtils.isNotEmpty(User.LOGIN_PHONE)){
			loadSettop();
		}
	}
	/**
	 * 提交置顶
	 */
	private void loadSettop() {
		// Sends the pinned row to the update endpoint while a progress dialog shows. It reports
		// success when rs is "0", and otherwise failure.
		SafeAsyncTask<Object> setTopTask=new SafeAsyncTask<Object>(){
			public Object call() throws Exception{
				AddBroadEntity datas=null;
				HttpRequest request=HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/updateMyBroadbandInfo.htm");
				request.form("app", "android", HttpRequest.CHARSET_UTF8);//来源
				request.form("phone_number", User.LOGIN_PHONE, HttpRequest.CHARSET_UTF8);
				request.form("broadband_number", broad_id, HttpRequest.CHARSET_UTF8);
				request.form("source", broad_source, HttpRequest.CHARSET_UTF8);//来源
				request.form("type", broad_type, HttpRequest.CHARSET_UTF8);
				request.form("sha1", DesUtil.topass(User.LOGIN_PHONE), HttpRequest.CHARSET_UTF8);
				if(request.ok()){
					String result = Strings.toString(request.bufferedReader());
					LogFactory.i(TAG, "loadDate():[result:" + result + "]");
					CommonInPacket<AddBroadEntity> inPacket = new CommonInPacket<AddBroadEntity>(result);
					datas = inPacket.parseData(AddBroadEntity.class);
				}
				return datas;
			};
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				showLoadingProgress("");
			}protected void onSuccess(Object result)
			throws Exception {
				super.onSuccess(result);
				if(ValueUtil.isNotEmpty(result)){
					AddBroadEntity entity=(AddBroadEntity)result;
					if("0".equals(entity.getRs())){//置顶成功
						showMessage(getActivity(), "置顶成功");
					}else{
						showMessage(getActivity(), "置顶失败");
					}
				}
			}protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
			}
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				hideLoadingProgress();
			}};
		setTopTask.execute();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onActivityCreated.
		mContext.unregisterReceiver(broadcastReceiver);
	}
	//添加广播监听是否宽带添加完成
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// MSG_ADDBROAD reloads only when logged in, and UNLOGIN_MSG reloads only when logged
			// out. Both checks run, and any other pairing of action and state is ignored.
			if(intent.getAction().equals(Constants.MSG_ADDBROAD)&&StringUtils.isNotEmpty(User.LOGIN_PHONE)){
				loadData(1);
			}
			if(intent.getAction().equals(Constants.UNLOGIN_MSG)&&StringUtils.isEmpty(User.LOGIN_PHONE)){
				loadUnloginData(1);
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The floating button opens AddBroadActivity for a manual add.
		case R.id.float_btn:
			startActivity(new Intent(mContext, AddBroadActivity.class));
			break;
		default:
			break;
		}
	}
	
}
