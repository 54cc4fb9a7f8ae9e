/*
 * Robolectric tests for the broadband list on `MainActivity` and the screens it opens: add and
 * edit, detail, contacts, offline and reservations, all against the back end on
 * `backend.getPort()`. Each test sets `User.LOGIN_PHONE` or `User.PHONT_ID` and binds lines
 * through `post()`, then builds the main screen with `main()`. It then drives touches and taps,
 * and moves to each new screen with `follow()`, which takes the intent the previous activity
 * started. `rows()` and `dialogTexts()` read what is on screen, while `post()` checks the server
 * side. The `Contacts` provider answers address-book queries from a static table that a test fills
 * before registering it.
 */
package com.selmeria.dqp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.dqp.AppTestBase;
import com.selmeria.dqp.R;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.AddBroadActivity;
import com.selmeria.dqp.ui.activity.BroadboadDetialActivity;
import com.selmeria.dqp.ui.activity.ContactsActivity;
import com.selmeria.dqp.ui.activity.LoginActivity;
import com.selmeria.dqp.ui.activity.MainActivity;
import com.selmeria.dqp.ui.activity.OrderActivity;
import com.selmeria.dqp.ui.activity.OverActivity;
import com.selmeria.dqp.ui.view.CustomSwitchButton;
import com.selmeria.dqp.ui.view.NxDelListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The broadband list and the screens it opens, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTest extends AppTestBase {

    /**
     * The main account in most tests.
     */
    private static final String PHONE = "13800000001";
    /**
     * A second account that receives requests and tries the switch.
     */
    private static final String FRIEND = "13800000002";

    @Test
    public void listShowsTheUsersLinesAndAPullOffWifiAsksForWifi() throws Exception {
        User.LOGIN_PHONE = PHONE;
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        // The screen loaded before any line was bound, so it shows its empty text.
        waitFor(() -> rows(list).contains("暂无宽带信息"));
        // Lines bound after the screen loaded stay off the list until a refresh.
        bind(PHONE, "AD20001001", "家里");
        bind(PHONE, "AD20001003", "");
        bind(PHONE, "AD20001004", "");
        // Two seconds pass with nothing refreshed, and the tip is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView tip = main.findViewById(R.id.view_text);
        assertEquals(View.GONE, tip.getVisibility());

        pull(list);
        // Without wifi the pull still refreshes, but the tip asks for wifi.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("请在WIFI环境下尝试", tip.getText().toString());
        waitFor(() -> rows(list).contains("家里"));
        // Child 0 is the pull header. A row shows its remark in place of the number when one is
        // set, and a reservation adds its state and time.
        assertEquals(Arrays.asList("家里", "20M", "2M", "预约中", "01-01 08:00"), texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("AD20001003", "50M", "4M"), texts(list.getChildAt(2)));
        assertEquals(Arrays.asList("AD20001004", "512KB", "256KB"), texts(list.getChildAt(3)));
    }

    @Test
    public void guestScreenLeftOpenAtLoginShowsTheLinesOnceOneIsAdded() throws Exception {
        // A guest is known only by this device id, with no login phone.
        User.PHONT_ID = "900001";
        MainActivity guest = main();
        NxDelListView list = guest.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("还没有宽带，点右下角的 + 添加宽带"));

        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001001", "家里");
        // This broadcast makes the still-open guest screen reload, now as the logged-in user.
        guest.sendBroadcast(new Intent("COM.ADD.OK"));
        waitFor(() -> rows(list).contains("家里"));
    }

    @Test
    public void guestOnWifiSeesTheDevicesLinesSpeedsOneUpAndATapAsksToLogIn() throws Exception {
        User.PHONT_ID = "900001";
        // Binding with an empty phone and the device id ties the line to the guest.
        post("bindingBroadbandVt", "phone_number", "", "user_id", User.PHONT_ID, "broadband_number", "AD20001002", "remark", "");
        // The wifi state must be set before the screen loads for the guest lines to show.
        wifi();
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("AD20001002"));
        assertEquals(Arrays.asList("AD20001002", "10M", "512KB"), texts(list.getChildAt(1)));

        ((CustomSwitchButton) list.getChildAt(1).findViewById(R.id.unuse)).performClick();
        waitFor(() -> dialogTexts().contains("开通成功，加速3小时"));

        // A guest's tap on a line asks to log in instead of opening details.
        list.performItemClick(list.getChildAt(1), 1, 1);
        follow(main, LoginActivity.class);
    }

    @Test
    public void secondRefreshOnWifiBindsTheWifiLineOnce() throws Exception {
        User.LOGIN_PHONE = PHONE;
        wifi();
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        TextView tip = main.findViewById(R.id.view_text);
        waitFor(() -> rows(list).contains("暂无宽带信息"));

        // On wifi the first pull binds the wifi line and says so in the tip.
        pull(list);
        waitFor(() -> "成功获取一条宽带".contentEquals(tip.getText()));
        waitFor(() -> rows(list).contains("AD20001001"));
        // The bind reached the back end and not just the list.
        assertTrue(post("myBroadbandInfos", "phone_number", PHONE).contains("AD20001001"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second pull finds the line already saved and reports that, binding nothing.
        pull(list);
        waitFor(() -> "当前宽带已经保存啦".contentEquals(tip.getText()) && tip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void addALineFromTheFloatButtonThenEditItsRemark() throws Exception {
        User.LOGIN_PHONE = PHONE;
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("暂无宽带信息"));

        // The float button opens the add screen.
        main.findViewById(R.id.float_btn).performClick();
        AddBroadActivity add = follow(main, AddBroadActivity.class);
        save(add, "AD20001002", "公司");
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save closes the add screen and starts the main screen again.
        assertTrue(add.isFinishing());
        follow(add, MainActivity.class);
        waitFor(() -> rows(list).contains("公司"));

        // Tapping an online line opens its details.
        list.performItemClick(list.getChildAt(1), 1, 1);
        BroadboadDetialActivity detail = follow(main, BroadboadDetialActivity.class);
        detail.findViewById(R.id.btn_remark).performClick();
        AddBroadActivity edit = follow(detail, AddBroadActivity.class);
        // In edit mode the screen shows only the remark and its bar texts, and passing null leaves
        // the number as the screen set it.
        assertEquals(Arrays.asList("公司", "返回", "修改备注", "保存"), texts(edit.getWindow().getDecorView()));
        save(edit, null, "书房");
        waitFor(() -> rows(list).contains("书房"));
        assertFalse(rows(list).contains("公司"));
    }

    @Test
    public void saveChecksNumberRemarkRegisterAndDuplicates() throws Exception {
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001001", "家里");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("家里"));
        main.findViewById(R.id.float_btn).performClick();
        AddBroadActivity add = follow(main, AddBroadActivity.class);

        // An empty number is refused before any request.
        save(add, "", "");
        assertEquals("请输入宽带账号", ShadowToast.getTextOfLatestToast());
        // A six-character remark is over the five-character limit.
        save(add, "AD20001002", "123456");
        assertEquals("备注不能多于5个字", ShadowToast.getTextOfLatestToast());
        // The duplicate is caught at once with no wait, so no reply is needed for this check.
        save(add, "AD20001001", "");
        assertTrue(dialogTexts().contains("此宽带已添加"));
        // The back end rejects an unknown number, so this dialog waits for its answer and the
        // screen stays open.
        save(add, "AD99999999", "");
        waitFor(() -> dialogTexts().contains("请输入上海电信宽带"));
        assertFalse(add.isFinishing());

        // The socket is closed again at once, leaving a port that nothing listens on. The app's
        // next request fails, while `post()` still works because it uses `Proxy.NO_PROXY`.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        save(add, "AD20001002", "");
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the loading dialog is dismissed as well as the toast being shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void swipeShowsDeleteWhichRemovesTheLine() throws Exception {
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001001", "家里");
        bind(PHONE, "AD20001002", "公司");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("公司"));

        // Child 2 is the second line, the one with the 公司 remark.
        View row = list.getChildAt(2);
        swipe(list, row);
        // The drag covered only three quarters of the hidden buttons, yet the row snaps fully
        // open.
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.delete_action_len), row.getScrollX());
        row.findViewById(R.id.delete_action).performClick();
        // Delete asks first with a sheet that offers delete or cancel.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("删除", "取消"), texts(sheet.getWindow().getDecorView()));
        sheet.findViewById(R.id.action_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !rows(list).contains("公司"));
        assertTrue(rows(list).contains("家里"));
        // The line is gone from the back end as well as from the screen.
        assertFalse(post("myBroadbandInfos", "phone_number", PHONE).contains("AD20001002"));
    }

    @Test
    public void topButtonMovesTheLineFirstHereAndAtTheBackEnd() throws Exception {
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001001", "家里");
        bind(PHONE, "AD20001002", "公司");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("公司"));

        View row = list.getChildAt(2);
        swipe(list, row);
        row.findViewById(R.id.top_action).performClick();
        waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the top action the line is first on screen, in child 1 right after the header.
        assertEquals("公司", texts(list.getChildAt(1)).get(0));
        String lines = post("myBroadbandInfos", "phone_number", PHONE);
        // The back end lists the moved line before the other one.
        assertTrue(lines.indexOf("AD20001002") < lines.indexOf("AD20001001"));
    }

    @Test
    public void switchSpendsABottleOrTurnsBackOffWithTheReason() throws Exception {
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001002", "");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("AD20001002"));
        ((CustomSwitchButton) list.getChildAt(1).findViewById(R.id.unuse)).performClick();
        // Turning the switch on spends a bottle and shows the three-hour message.
        waitFor(() -> dialogTexts().contains("开通成功，加速3小时"));
        // The list refreshes a second later and shows the line's new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(list).contains("甩瓶中"));
        // The back end's count of available bottles drops to the expected value.
        assertTrue(post("myNOS", "phone_number", PHONE).contains("\"available_quantity\":\"2\""));

        User.LOGIN_PHONE = FRIEND;
        bind(FRIEND, "AD20001001", "");
        MainActivity other = main();
        NxDelListView otherList = other.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(otherList).contains("AD20001001"));
        CustomSwitchButton sw = otherList.getChildAt(1).findViewById(R.id.unuse);
        // FRIEND has no bottles, so the switch turns back off and the dialog gives the reason.
        sw.performClick();
        waitFor(() -> dialogTexts().contains("瓶子不足"));
        assertFalse(sw.isChecked());
    }

    @Test
    public void detailAsksAContactToSpeedTheLineUp() throws Exception {
        // `query()` reads this static table, so it must be filled before the contact screen opens.
        Contacts.rows = new Object[][] {{"张三", "13900000001"}, {"李四", FRIEND}, {"Bob", "13900000003"},
                {"1号", "13900000004"}, {"2号", "13900000005"}};
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        // Registering under the contacts authority makes the app's address-book queries reach
        // `Contacts`.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001002", "");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("AD20001002"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        BroadboadDetialActivity detail = follow(main, BroadboadDetialActivity.class);
        List<String> shown = texts(detail.findViewById(R.id.detail_name).getRootView());
        // The detail screen shows the rates, the download rate in KB, and the unused state.
        assertTrue(shown.containsAll(Arrays.asList("AD20001002", "上行：512KB", "下行：10240KB", "未使用")));

        detail.findViewById(R.id.btn_agent).performClick();
        ContactsActivity contacts = follow(detail, ContactsActivity.class);
        ListView people = contacts.findViewById(R.id.contactsList);
        // Names are grouped under their section letters in order, with names that do not start
        // with a letter under # at the end.
        assertEquals(Arrays.asList("B", "Bob 13900000003", "L", "李四 " + FRIEND, "Z", "张三 13900000001",
                "#", "1号 13900000004", "2号 13900000005"), texts(people));
        // Child 1 is FRIEND's row, so each section letter sits inside a contact's row and not in a
        // row of its own.
        people.performItemClick(people.getChildAt(1), 1, 1);
        contacts.getABRightText().performClick();
        assertTrue(contacts.isFinishing());
        EditText number = detail.findViewById(R.id.friend_phone);
        // Confirming closes the contact screen and fills the chosen number back into the detail
        // field.
        waitFor(() -> FRIEND.equals(number.getText().toString()));

        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request reaches FRIEND as a message from PHONE about this line.
        assertTrue(post("findMessage", "phone_number", FRIEND, "page", "1")
                .contains("\"sender\":\"" + PHONE + "\",\"broadband_number\":\"AD20001002\""));
    }

    @Test
    public void offlineLineOpensTheOfflinePage() throws Exception {
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001003", "老家");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("老家"));
        // An offline line opens the offline page instead of the details.
        list.performItemClick(list.getChildAt(1), 1, 1);
        OverActivity over = follow(main, OverActivity.class);
        assertEquals(Arrays.asList("老家", "AD20001003", "该宽带已离线"), texts(over.findViewById(R.id.over_name).getRootView())
                .subList(0, 3));
    }

    @Test
    public void reservationsOfTheLineCanBeCancelled() throws Exception {
        User.LOGIN_PHONE = PHONE;
        bind(PHONE, "AD20001001", "家里");
        MainActivity main = main();
        NxDelListView list = main.findViewById(R.id.broadboad_list);
        waitFor(() -> rows(list).contains("家里"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        BroadboadDetialActivity detail = follow(main, BroadboadDetialActivity.class);
        detail.findViewById(R.id.btn_order).performClick();
        OrderActivity order = follow(detail, OrderActivity.class);
        NxDelListView orders = order.findViewById(R.id.listView);
        // The reservations list shows one booking with its cancel button.
        waitFor(() -> rows(orders).equals(Arrays.asList("预约时间", "2099-01-01 08:00:00", "取消预约")));

        orders.getChildAt(1).findViewById(R.id.cancle_order).performClick();
        waitFor(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once cancelled, the booking leaves the list.
        waitFor(() -> rows(orders).isEmpty());
    }

    // helpers

    /** The phone's address book (authority com.android.contacts) with the rows of the test. */
    public static class Contacts extends ContentProvider {
        /**
         * The provider instance is built by Robolectric, so its data comes through this static
         * field, and a query before it is set throws.
         */
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all rows with just these two columns, whatever URI, projection,
            // selection or sort order it asks for.
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: inserts, updates and deletes change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** MainActivity shown and focused (the list refreshes when its window gets focus). */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent uses it up, so a second `follow()` from the same activity needs a new
        // start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new activity is built with the started intent, so its extras arrive as the app set
        // them.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Texts of the list's rows (the pull header left out). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Starting at the header count leaves out the pull header, and only rows laid out as
        // children are read.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            out.addAll(texts(list.getChildAt(i)));
        }
        return out;
    }

    private static List<String> dialogTexts() {
        // With no dialog this returns an empty list, so a `contains()` check simply fails and
        // waiting goes on.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
    }

    /** Fills the add screen's fields (a null number is left as it is) and taps 保存. */
    private static void save(AddBroadActivity add, String number, String remark) {
        if (number != null) {
            ((EditText) add.findViewById(R.id.broadboad_id)).setText(number);
        }
        ((EditText) add.findViewById(R.id.broad_remark)).setText(remark);
        // The action bar's right-hand text is the save button.
        add.getABRightText().performClick();
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only code that asks `ConnectivityManager` after this call sees the connected wifi
        // network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A finger dragged down from the top of the list far enough to release into a refresh. */
    private static void pull(NxDelListView list) {
        // The drag starts at y = 10 and moves in 20 px steps to 600, timed one millisecond per
        // pixel, so there are 30 moves and the finger is lifted at 600.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** A finger dragged left along the row by most of the width of its hidden buttons. */
    private static void swipe(NxDelListView list, View row) {
        int len = list.getResources().getDimensionPixelSize(R.dimen.delete_action_len);
        // Starting half the button width right of centre keeps the drag inside the row. With a
        // width of 100, the moves run from dx 10 to 70 and the finger lifts at dx 75.
        int x = list.getWidth() / 2 + len / 2;
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dx = 10; dx <= len * 3 / 4; dx += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + len, MotionEvent.ACTION_UP, x - len * 3 / 4, y, 0));
    }

    private void bind(String phone, String number, String remark) throws Exception {
        // No user id is sent, so the line is tied to the phone only.
        post("bindingBroadbandVt", "phone_number", phone, "broadband_number", number, "remark", remark);
    }

    /** A plain call to the stand-in; returns its JSON answer. */
    private String post(String api, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Each value is URL-encoded as UTF-8, so Chinese remarks and empty values go through
        // intact.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        URL url = new URL("http://127.0.0.1:" + backend.getPort() + "/NOS/appIOS/" + api + ".htm");
        // `Proxy.NO_PROXY` keeps these calls off the proxy port that the save test points at a
        // closed socket.
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        // `setDoOutput(true)` makes `HttpURLConnection` send a POST with the body below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // `getInputStream` throws for an error status, so a failed call stops the test here.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter reads the whole body as one token, and an empty body makes
            // `next()` throw.
            return s.useDelimiter("\\A").next();
        }
    }
}
