/*
 * Drives the user's profile screen. Once the activity exists, it fetches the user's info from the
 * server; a good reply then starts a second request for the summed available quantity, and both
 * fill the injected views. Clicks lead to LoginActivity, LoginOutActivity, MyBottleActivity,
 * GongchangActivity or TiebaActivity, depending on whether User.LOGIN_PHONE is set. Tapping the
 * avatar opens a popup whose camera or gallery choice returns through request code 2 or 1. That
 * result goes on to a crop with code 3, and the cropped bitmap is saved, uploaded and followed by
 * a reload. A receiver registered in onActivityCreated and removed in onDestroy reloads both
 * queries when an update broadcast arrives.
 */
package com.selmeria.dqp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.R;
import com.selmeria.dqp.core.CommonInPacket;
import com.selmeria.dqp.core.SafeAsyncTask;
import com.selmeria.dqp.model.addbroadinfo.AddBroadEntity;
import com.selmeria.dqp.model.usebroadlist.UseBroadBaseEntity;
import com.selmeria.dqp.model.usebroadlist.UseBroadItem;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.model.userinfo.UserInfoBaseEntity;
import com.selmeria.dqp.ui.activity.GongchangActivity;
import com.selmeria.dqp.ui.activity.LoginActivity;
import com.selmeria.dqp.ui.activity.LoginOutActivity;
import com.selmeria.dqp.ui.activity.MyBottleActivity;
import com.selmeria.dqp.ui.activity.TiebaActivity;
import com.selmeria.dqp.ui.view.CircleImageView;
import com.selmeria.dqp.utils.AsyncImageLoader;
import com.selmeria.dqp.utils.Constants;
import com.selmeria.dqp.utils.DesUtil;
import com.selmeria.dqp.utils.FileUtil;
import com.selmeria.dqp.utils.LogFactory;
import com.selmeria.dqp.utils.StringUtils;
import com.selmeria.dqp.utils.Strings;
import com.selmeria.dqp.utils.ValueUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Implements both click and touch listeners so initView can register the fragment itself on each
 * row.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    @InjectView(R.id.title)
    RelativeLayout login_view;
    @InjectView(R.id.circleimg)
    CircleImageView circleImageView;
    @InjectView(R.id.tv_id)
    TextView tv_userid;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.pingku)
    RelativeLayout pingku_view;
    @InjectView(R.id.gongchang)
    RelativeLayout gongchang_view;
    @InjectView(R.id.tieba)
    RelativeLayout tieba_view;
    @InjectView(R.id.num)
    TextView tv_num;
    @InjectView(R.id.is_view)
    View is_view;
    private String TAG = "MeFragment";
    private Context mContext;
    private Activity mActivity;
    /**
     * Created in onClick for the avatar; itemsOnClick dismisses it, so it must be set before any
     * popup button fires.
     */
    private LoginOutActivity.PhonePopupWindow menuWindow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not here.
        View view = inflater.inflate(R.layout.me_fragment, container, false);
        // Must run before initView in onActivityCreated, which calls methods on these fields.
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mActivity=getActivity();
        modifyActionBar();
        initView();

        // The profile is fetched only when a login phone is stored; otherwise the views keep their
        // layout defaults.
        if (StringUtils.isNotEmpty(User.LOGIN_PHONE)) {
            loadData();

        }
        // Shows the stored ID at once; a later successful loadData overwrites it with the server's
        // user_id.
        if (StringUtils.isNotEmpty(User.PHONT_ID))
            tv_userid.setText("ID:" + User.PHONT_ID);

        // Registered on the activity context, which onDestroy uses to unregister the same
        // receiver.
        IntentFilter intentFilter = new IntentFilter(
                Constants.MSG_UPDATEINFO);
         mContext
                .registerReceiver(broadcastReceiver, intentFilter);
    }

    private void loadData() {
        // call builds and sends the request, and the callbacks then update the views with what
        // call returned.
        SafeAsyncTask loadTask = new SafeAsyncTask<Object>() {
            @Override
            public Object call() throws Exception {
                // Stays null when the response is not OK, so onSuccess receives null and its
                // emptiness check skips all updates.
                UserInfoBaseEntity targetEntity = null;
                String address = "http://203.0.113.10:8080/NOS/appIOS/findUserInfo.htm";
                HttpRequest httpRequest = HttpRequest.post(address);
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                httpRequest.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");

                // HttpRequest.ok() sends the request and is true only for HTTP 200.
                if (httpRequest.ok()) {
                    String result = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket<UserInfoBaseEntity>(result);

                    targetEntity = (UserInfoBaseEntity) inPacket.parseData(UserInfoBaseEntity.class);

                }
                return targetEntity;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }


            @Override
            protected void onSuccess(Object o) throws Exception {
                super.onSuccess(o);
                if (ValueUtil.isNotEmpty(o)) {
                    UserInfoBaseEntity targetEntity = (UserInfoBaseEntity) o;
                    // Only an rs of "0" changes the screen; any other code leaves the views as
                    // they were.
                    if ("0".equals(targetEntity.getRs())) {
                        // The quantity query is started only after profile info has loaded
                        // successfully.
                        loadNumData();
                        // Every field below is read from the first entry of the data list.
                        tv_userid.setText("ID:" + targetEntity.getData().get(0).getUser_id());
                        tv_phone.setText("手机号:" + User.LOGIN_PHONE);
                        tv_name.setVisibility(View.VISIBLE);
                        tv_name.setText("昵称:" + targetEntity.getData().get(0).getUser_name());
                        // Kept so the title click can pass it to LoginOutActivity.
                        nick_name=targetEntity.getData().get(0).getUser_name();
                        if (StringUtils.isNotEmpty(targetEntity.getData().get(0).getUser_picture())) {
                            User.USER_IMG = targetEntity.getData().get(0).getUser_picture();
                            AsyncImageLoader imageLoader = new AsyncImageLoader(mContext);
                            // Appends "&" and a random integer from 0 to 899999, so each load asks
                            // for a different URL: for example, picture x becomes x&412873. The
                            // result is also kept in url for LoginOutActivity and MyThread.
                            url = targetEntity.getData().get(0).getUser_picture() + "&" + (int) (Math.random() * 900000);
                            imageLoader.loadImage(url, circleImageView);
                        }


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
                // Runs in the finally hook, so the loading indicator is hidden on both success and
                // failure.
                hideLoadingProgress();
            }
        };
        loadTask.execute();
    }

    private void loadNumData() {
        SafeAsyncTask loadNumTask = new SafeAsyncTask<Object>() {
            @Override
            public Object call() throws Exception {
                UseBroadBaseEntity targetEntity = null;
                String address = "http://203.0.113.10:8080/NOS/appIOS/myNOS.htm";
                HttpRequest httpRequest = HttpRequest.post(address);
                httpRequest.form("phone_number", User.LOGIN_PHONE, "UTF-8");
                httpRequest.form("app", "android", "UTF-8");
                httpRequest.form("sha1", DesUtil.topass(User.LOGIN_PHONE), "UTF-8");
                // Unlike loadData, this request also sends User.LOGIN_CODE.
                httpRequest.form("code", User.LOGIN_CODE, "UTF-8");
                if (httpRequest.ok()) {
                    String result = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "loadDate():[result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket<UseBroadBaseEntity>(result);
                    targetEntity = (UseBroadBaseEntity) inPacket.parseData(UseBroadBaseEntity.class);

                }
                return targetEntity;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(Object o) throws Exception {
                super.onSuccess(o);
                if (ValueUtil.isNotEmpty(o)) {
                    UseBroadBaseEntity targetEntity = (UseBroadBaseEntity) o;
                    List<UseBroadItem> targetListItemEntity = targetEntity.getData();
                    // Sums available_quantity over all items; for example, items with "2" and "3"
                    // show 5, and an empty list shows 0. Each value must parse as an int.
                    int mum = 0;
                    for (int i = 0; i < targetListItemEntity.size(); i++) {
                        mum = mum + Integer.parseInt(targetListItemEntity.get(i).getAvailable_quantity());
                    }
                    tv_num.setText("" + mum);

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
        loadNumTask.execute();
    }

    private void modifyActionBar() {
    }

    private void initView() {
        // The title, avatar, three rows and name all route to onClick below, but only the ids
        // handled there react.
        login_view.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        pingku_view.setOnClickListener(this);
        gongchang_view.setOnClickListener(this);
        tieba_view.setOnClickListener(this);
        tv_name.setOnClickListener(this);

        // The touch listeners do nothing but are attached to the three rows.
        pingku_view.setOnTouchListener(this);
        gongchang_view.setOnTouchListener(this);
        tieba_view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's normal click handling still
        // fires onClick.
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated through the same mContext and receiver
        // instance.
        mContext.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // When logged in, opens LoginOutActivity with the last loaded nickname and picture
                // URL, which are null if loadData has not yet succeeded. The break inside the if
                // skips the login path.
                if (StringUtils.isNotEmpty(User.LOGIN_PHONE)) {
                    Intent intent=new Intent(mContext,LoginOutActivity.class);
                    intent.putExtra("NICK_NAME",nick_name);
                    intent.putExtra("IMAGE_URl",url);
                    startActivity(intent);
                    break;
                }
                // Without a login phone, it opens LoginActivity and finishes the hosting activity.
                startActivity(new Intent(mContext, LoginActivity.class));

               getActivity().finish();
                break;

            //更换头像
            case R.id.circleimg:
                if (StringUtils.isNotEmpty(User.LOGIN_PHONE)) {
                    // The popup's buttons report to itemsOnClick, which continues the photo flow.
                    menuWindow = new LoginOutActivity.PhonePopupWindow(mActivity, itemsOnClick);
                    menuWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;

            //进入瓶库界面
            case R.id.pingku:
                // Both the pingku and gongchang rows send users without a login phone to
                // LoginActivity instead.
                if (StringUtils.isNotEmpty(User.LOGIN_PHONE)) {
                    startActivity(new Intent(mContext, MyBottleActivity.class));

                } else
                    startActivity(new Intent(mContext, LoginActivity.class));
                break;

            //进入工厂界面
            case R.id.gongchang:
                if (StringUtils.isNotEmpty(User.LOGIN_PHONE)) {
                    startActivity(new Intent(mContext, GongchangActivity.class));

                } else
                    startActivity(new Intent(mContext, LoginActivity.class));
                break;
            //进入贴吧界面
            case R.id.tieba:

                // The tieba row opens regardless of login state.
                startActivity(new Intent(mContext, TiebaActivity.class));
                break;

        }

    }





    //头像弹窗：拍照 / 从相册选择 / 取消
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismisses first, so the popup closes whichever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full image to xiaoma.jpg at the external storage root,
                    // and case 2 of onActivityResult reads that same path. The request code is 2.
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                    startActivityForResult(camera, 2);
                    break;
                case R.id.btn_pick_photo:
                    Intent pick = new Intent(Intent.ACTION_PICK);
                    pick.setType("image/*");
                    // Any image type may be picked; the chosen URI comes back with request code 1.
                    startActivityForResult(pick, 1);
                    break;
            }
        }
    };

    private void uploadIMage(final String filePath) {
        SafeAsyncTask uploadImageAsyncTask = new SafeAsyncTask<Object>() {
            @Override
            public Object call() throws Exception {
                AddBroadEntity targetEntity = null;
                String address = "http://203.0.113.10:8080/NOS/fileUpload.htm";
                HttpRequest httpRequest = HttpRequest.post(address);
                // The part's file name is a random number from 0 to 999 prefixed to temp.jpg, for
                // example 417temp.jpg.
                httpRequest.part("file", (int) (Math.random() * 1000) + "temp.jpg", "multipart/form-data;boundary=*****", new File(filePath));
                httpRequest.part("phone_number", User.LOGIN_PHONE);
                if (httpRequest.ok()) {
                    String result = Strings.toString(httpRequest.bufferedReader());
                    LogFactory.i(TAG, "uploadImage():[图片上传结果result:" + result + "]");
                    CommonInPacket inPacket = new CommonInPacket<AddBroadEntity>(result);
                    targetEntity = (AddBroadEntity) inPacket.parseData(AddBroadEntity.class);
                }
                return targetEntity;
            }

            @Override
            protected void onPreExecute() throws Exception {
                // The progress dialog shown here is closed in onFinally.
                showProgress("正在上传头像·······");
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(Object o) throws Exception {
                super.onSuccess(o);
                // Any non-null response leads to loadData, whatever its rs value, so the avatar
                // and name are refreshed.
                if (ValueUtil.isNotEmpty(o)) {
                    loadData();
                    AddBroadEntity entity = (AddBroadEntity) o;
                    if ("0".equals(entity.getRs())) {


                        loadData();

                    } else {
                        loadData();
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // A failed upload shows a retry message; onFinally still hides the progress
                // dialog.
                showMessage(getActivity(), "图片上传异常，请重试……");
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                hideProgress();
            }
        };
        uploadImageAsyncTask.execute();
    }

    /**
     * Built once when the fragment is created, from the external storage path at that time.
     */
    private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/temp_image/";
    private String filePath = saveDir + "temp.jpg";
    private String filePathTemp = saveDir + "temp0.jpg";
    /**
     * Both url and nick_name are set by a successful loadData and read by onClick; url is also
     * read by MyThread.
     */
    private String url;
    private String nick_name;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1 for a gallery pick, 2 for the camera and 3 for the crop. Codes 1 and
        // 2 lead into startPhotoZoom, and code 3 leads to setPicToView.
        switch (requestCode) {
            case 1:
                // The pick result's data carries the chosen image URI; without it there is nothing
                // to crop.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                // The camera output is read from the file named in EXTRA_OUTPUT, not from the
                // returned intent.
                File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                if (data != null) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;

            case 3:
                // The crop result carries the bitmap in its extras because startPhotoZoom asked
                // for return-data.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // Asks for a square crop scaled to 150 by 150 pixels. With return-data true, the bitmap
        // comes back in the result extras under "data", and it arrives in onActivityResult with
        // request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Set in setPicToView to temp_image/temp.jpg and passed to FileUtil.compressSaveImage.
     */
    private File imageFile;
    private File fileTemp;

    /**
     * 裁剪后图片
     */
    private void setPicToView(Intent picdata) {
        // With no extras, nothing is saved or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The "data" key matches where the crop intent returns its bitmap.
            Bitmap photo = extras.getParcelable("data");
            new BitmapDrawable(photo);

            //在sdcard的指定位置保存该图片
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File saveDirFile = new File(saveDir);
                // mkdirs creates temp_image and any missing parents.
                if (!saveDirFile.exists()) {
                    saveDirFile.mkdirs();
                }
                imageFile = new File(saveDirFile, "temp.jpg");

                BitmapFactory.decodeFile("");

                // When temp.jpg already exists, it is not rewritten here.
                if (!imageFile.exists()) {
                    //创建文件并写入图片
                    try {
                        imageFile.createNewFile();
                        FileOutputStream out = new FileOutputStream(imageFile);
                        try {
                            // Writes a JPEG at quality 100 and flushes only if compress reports
                            // success; the finally block closes the stream either way.
                            if (photo.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                                out.flush();
                            }
                        } finally {
                            out.close();
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "照片创建失败!", Toast.LENGTH_LONG).show();
                        // Returning here skips both the compression and the upload.
                        return;
                    }
                }

            } else {
                Toast.makeText(mActivity, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
                return;
            }


            // This local filePath shadows the field, so the path passed to compressSaveImage and
            // then uploaded is temp_image/image.jpg.
            String filePath = saveDir + "image.jpg";

            try {
                // An IOException here shows a toast and returns before any upload starts.
                FileUtil.compressSaveImage(filePath, imageFile, mActivity, photo);
            } catch (IOException e) {
                LogFactory.i(TAG, "onActivityResult：压缩图片失败");
                e.printStackTrace();
                Toast.makeText(mActivity, "照片创建失败!", Toast.LENGTH_LONG).show();
                return;
            }
            // Upload begins only after every save step above has completed without returning.
            uploadIMage(filePath);
        }
    }

    /**
     * Written by MyThread and read by handler when it receives message 1.
     */
    private Bitmap bitmap;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * fragment. On message 1 it puts the downloaded bitmap into the avatar view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                circleImageView.setImageBitmap(bitmap);

        }
    };

    // 得到本地或者网络上的bitmap url - 网络图片地址 或者 本地图片的绝对地址
    private Bitmap getHttpBitmap(String url) {
        // Connects with a 6000 ms timeout and decodes the stream; any exception is printed and
        // null is returned.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            // 设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            // 连接设置获得数据流
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 得到数据流
            InputStream is = conn.getInputStream();
            // 解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭数据流
            is.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Downloads the picture at url into the shared bitmap field, then posts message 1 so handler
     * shows it.
     */
    private class MyThread implements Runnable {
        public void run() {
            bitmap = getHttpBitmap(url);
            Message msgMessage = new Message();
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        }

    }


    /**
     * 广播接收器
     */

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update action reloads data; any other action is ignored.
            if (intent.getAction().equals(
                    Constants.MSG_UPDATEINFO)) {
                // A successful loadData also starts loadNumData, so the count may be fetched by
                // both calls.
                loadData();
                loadNumData();
            }

        }
    };

}
