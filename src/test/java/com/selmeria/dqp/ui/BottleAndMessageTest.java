/*
 * Robolectric tests that drive the bottle, factory, message, push and web-page screens against the
 * local back end that `seed()` fills, reached on `backend.getPort()`. Each UI test first sets the
 * static login fields through `open()` and then builds its activity, because the screens read
 * those fields when they load. The helpers read list rows from the data adapter wrapped inside
 * `HeaderViewListAdapter`, so header and footer views are never counted. `post()` queries the back
 * end directly to check what the app changed on the server side.
 */
package com.selmeria.dqp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.AppTestBase;
import com.selmeria.dqp.R;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.GongchangActivity;
import com.selmeria.dqp.ui.activity.MessageActivity;
import com.selmeria.dqp.ui.activity.MyBottleActivity;
import com.selmeria.dqp.ui.activity.TiebaActivity;
import com.selmeria.dqp.ui.activity.UserInfoActivity;
import com.selmeria.dqp.ui.adapter.MessageAdapter;
import com.selmeria.dqp.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** My bottles, the factory, messages, the push receiver, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class BottleAndMessageTest extends AppTestBase {

    /**
     * Three accounts that `seed()` gives different data: A is the bottle and invite holder, M the
     * message receiver, and S the shared account.
     */
    private static final String A = "13800000001", M = "13800000003", S = "13800000004";

    /** 13 online lines; A: 20 bottles in use, 2 expired, 500 invites this week; M: 1 bottle, 11 messages. */
    @Override
    protected String seed() {
        // The two fixed numbers plus eleven more from the loop make the 13 lines. For example, i =
        // 1 gives "AD3000" + 1001, which is AD30001001.
        StringBuilder lines = new StringBuilder(line("AD20001001") + "," + line("AD20001002"));
        StringBuilder msgs = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            lines.append(",").append(line("AD3000" + (1000 + i)));
            // Only the first three messages are speed-up requests, and `to[i - 1]` gives each of
            // them its own line. The other messages carry an empty broadband number.
            String[] to = {"AD20001002", "AD20001001", "AD30001001"};
            // `%6$02d` reuses the sixth argument, 59 - i, for both time fields. The minutes
            // therefore fall as i grows: m1 is at minute 58 and m11 at minute 48, the oldest.
            // Every message starts with status "0" and read "0".
            msgs.append(i > 1 ? "," : "").append(String.format("{\"message_id\":\"m%d\",\"message_title\":\"%s\","
                    + "\"message\":\"%s\",\"message_type\":\"%s\",\"sender\":\"13800000002\",\"broadband_number\":\"%s\","
                    + "\"remarks\":\"\",\"status\":\"0\",\"read\":\"0\",\"create_time\":\"2024-05-01 10:%6$02d:00\","
                    + "\"update_time\":\"2024-05-01 10:%6$02d:00\"}", i, i <= 3 ? "加速申请" : "系统消息",
                    i <= 3 ? "请帮我加速3小时" : "欢迎" + i, i <= 3 ? "1" : "0", i <= 3 ? to[i - 1] : "", 59 - i));
        }
        // The invite entry is dated today so it counts toward this week whenever the test runs.
        // The string is left open so that the quantity and the closing `}]` can be appended per
        // user.
        String week = "[{\"date\":\"" + LocalDate.now() + "\",\"quantity\":";
        // A gets one lot that never expires in practice and one that has already expired, which
        // puts 2 bottles in the history list. M gets a single bottle, and S gets 501 invites with
        // no bottles.
        return "{\"lines\":[" + lines + "],\"users\":{"
                + "\"" + A + "\":{\"nickname\":\"a\",\"bottles\":[" + lot(20, "2099-12-31") + "," + lot(2, "2015-10-19")
                + "],\"invites\":" + week + "500}]},"
                + "\"" + M + "\":{\"nickname\":\"m\",\"bottles\":[" + lot(1, "2099-12-31") + "],\"messages\":[" + msgs + "]},"
                + "\"" + S + "\":{\"nickname\":\"s\",\"shared\":true,\"invites\":" + week + "501}]}}}";
    }

    @Test
    public void myBottlesListsLotsAndHistoryPagesSwitchesTabsAndOpensRules() throws Exception {
        // Spending one of A's bottles on each of the eleven AD3000 lines leaves 20 - 11 = 9 in
        // use. It also adds eleven usage records after the expired lot in the history list.
        for (int i = 1; i <= 11; i++) {
            post("openNOS", "phone_number", A, "open_broadband_number", "AD3000" + (1000 + i));
        }
        MyBottleActivity a = open(MyBottleActivity.class, A);
        ListView use = list(a, 0), history = list(a, 1);
        // The first history page holds the expired lot plus the ten newest records, which makes 11
        // rows.
        waitFor(() -> count(use) == 1 && count(history) == 11);
        assertEquals("[氮气瓶, 数量：9, 失效时间:2099-12-31]", row(use, 0).toString());
        assertEquals("[氮气瓶, 数量：2, 失效时间:2015-10-19]", row(history, 0).toString());
        // Records come newest first: row 1 is the last line opened and row 10 is the second one.
        assertTrue(row(history, 1).contains("加速宽带：AD30001011"));
        assertTrue(row(history, 10).contains("加速宽带：AD30001002"));
        toBottom(history);
        waitFor(() -> count(history) == 12);
        assertTrue(row(history, 11).contains("加速宽带：AD30001001"));
        // The second page still held a row, so no end-of-data toast has appeared yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The third page request returns nothing, so the app shows its toast and the count stays
        // at 12.
        toBottom(history);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, count(history));

        // The tabs and the pager must stay in step both ways: a tap moves the pager, and a swipe
        // checks the matching tab.
        RadioButton useTab = a.findViewById(R.id.btn_use), historyTab = a.findViewById(R.id.btn_history);
        ViewPager pager = a.findViewById(R.id.vPager);
        historyTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        // A drag to the right returns to page 0, and a drag to the left moves to page 1.
        swipe(pager, 20, 300);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(useTab.isChecked());
        swipe(pager, 300, 20);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(historyTab.isChecked());
        useTab.performClick();
        assertEquals(0, pager.getCurrentItem());

        // The action bar's right-hand text opens the rules page.
        assertEquals("使用规则", a.getABRightText().getText().toString());
        a.getABRightText().performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void factoryCardsFollowShareAndInvitesAndShareAndSmsInviteOpen() throws Exception {
        GongchangActivity a = open(GongchangActivity.class, A);
        GongchangActivity s = open(GongchangActivity.class, S);
        // S is shared and has more than 500 invites, so both finish marks show and neither card
        // can be tapped.
        waitFor(() -> s.findViewById(R.id.finish1).isShown() && s.findViewById(R.id.finish2).isShown());
        assertFalse(s.findViewById(R.id.img_1).isShown() || s.findViewById(R.id.img_2).isShown());
        assertFalse(s.findViewById(R.id.share_view).isClickable() || s.findViewById(R.id.suo_view).isClickable());
        // A's cards were asked for before S's came back; 500 invites is not over 500
        assertFalse(a.findViewById(R.id.finish1).isShown() || a.findViewById(R.id.finish2).isShown());
        assertTrue(a.findViewById(R.id.img_1).isShown() && a.findViewById(R.id.img_2).isShown());

        // `open(S)` left S logged in, so A is restored for the share and SMS taps below.
        User.LOGIN_PHONE = A;
        a.findViewById(R.id.share_view).performClick();
        // Sharing goes through a chooser that wraps a plain SEND intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        a.findViewById(R.id.suo_view).performClick();
        // The SMS intent starts only after a delay, so the test polls with peek, which leaves the
        // intent queued for the take on the next line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // A's user id comes from the back end itself, so the expected invite link does not depend
        // on how the app got it.
        Matcher id = Pattern.compile("\"user_id\":\"(\\d+)\"").matcher(post("findUserInfo", "phone_number", A));
        assertTrue(id.find());
        String link = "http://203.0.113.10:8080/NOS/download?sid=" + id.group(1);
        List<String> bodies = new ArrayList<String>();
        // The app may send any of the six invite texts. The test accepts all six, and the assert
        // message prints the actual body on failure.
        for (int t : new int[] {R.string.msg_female, R.string.msg_female1, R.string.msg_female2, R.string.msg_male,
                R.string.msg_male1, R.string.msg_male2}) {
            bodies.add(a.getString(t) + link);
        }
        assertTrue(sms.getStringExtra("sms_body"), bodies.contains(sms.getStringExtra("sms_body")));
    }

    @Test
    public void messagesReadAgreeRefuseAndNoBottleLeft() throws Exception {
        MessageActivity a = open(MessageActivity.class, M);
        ListView list = a.findViewById(R.id.listView);
        // The first page shows 10 of the 11 messages, and scrolling to the end loads the last one.
        waitFor(() -> count(list) == 10);
        toBottom(list);
        waitFor(() -> count(list) == 11);
        // Row 10 is m11, the oldest message, at minute 48.
        assertTrue(row(list, 10).contains("2024-05-01 10:48:00"));
        TextView more = list.findViewById(R.id.load_more);
        ((View) more.getParent()).performClick();
        ((View) more.getParent()).performClick(); // a second tap while the next page loads asks for nothing
        // The footer keeps showing its loading text until the pending page answers.
        assertEquals("加载中", more.getText().toString());
        // The footer hides once no more pages remain, and the second tap added no rows.
        waitFor(() -> !more.isShown());
        assertEquals(11, count(list));
        for (int p = list.getCount() - 1; p >= 0; p--) { // back up row by row: the rows reuse their views
            // Idling 50 ms after each selection lets the list lay out that row before the next
            // step.
            list.setSelection(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(row(list, 0).contains("加速申请"));
        // The red dot marks an unread message.
        assertTrue(dot(list, 0).isShown());

        tap(list, 0);
        // `[^}]*` keeps the match inside m1's own JSON object, so the "read" field found is m1's
        // and not a later message's.
        assertTrue(post("findMessage", "phone_number", M, "page", "1").matches(".*\"m1\"[^}]*\"read\":\"1\".*"));
        assertFalse(dot(list, 0).isShown());
        // Marking row 0 as read leaves row 1's dot unchanged.
        assertTrue(dot(list, 1).isShown());
        assertTrue(row(list, 0).contains("来自13800000002的加速申请:请帮我加速3小时"));
        // Agreeing spends M's only bottle, swaps in the `kaitong` image and hides the buttons.
        answer(list, 0, R.id.tabtn);
        waitFor(() -> resource(list, 0) == R.drawable.kaitong);
        assertFalse(view(list, 0, R.id.tabtn).isShown());

        tap(list, 1);
        answer(list, 1, R.id.refbtn);
        waitFor(() -> resource(list, 1) == R.drawable.refenences);
        // A refusal is stored as status "2".
        assertTrue(post("findMessage", "phone_number", M, "page", "1").matches(".*\"m2\"[^}]*\"status\":\"2\".*"));

        tap(list, 2);
        answer(list, 2, R.id.tabtn);
        // M's single bottle went to m1, so agreeing to m3 fails with this toast and leaves its
        // status at "0".
        waitFor(() -> "瓶子不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("findMessage", "phone_number", M, "page", "1").matches(".*\"m3\"[^}]*\"status\":\"0\".*"));
        waitFor(() -> view(list, 2, R.id.tabtn).isShown()); // still open: it can be answered again
    }

    @Test
    public void pushOpenedNotificationOpensMessagesOtherActionsOnlyLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each of these three actions only logs, so none of them may start an activity.
        String[] others = {JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_RECEIVED};
        for (String action : others) {
            app.sendBroadcast(new Intent(action).addCategory("com.selmeria.dqp").putExtra(JPushInterface.EXTRA_MESSAGE, "x"));
        }
        // Idling the main looper delivers the queued broadcasts to their receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.selmeria.dqp"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // `FLAG_ACTIVITY_NEW_TASK` is required here because the start comes from a receiver and
        // not from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tiebaAndRulesPagesLoadTheirUrls() {
        // Neither web page needs a login; each one loads its URL on setup.
        Activity tieba = Robolectric.buildActivity(TiebaActivity.class).setup().get();
        assertEquals(Constants.PATH_TIEBA, shadowOf((WebView) tieba.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity rules = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(Constants.PATH_USERINFO, shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static <T extends Activity> T open(Class<T> type, String phone) {
        // The static login fields must be set before the build, because the activity reads them
        // while it starts.
        User.LOGIN_PHONE = phone;
        User.LOGIN_CODE = "1";
        // the window manager gives the shown window focus; the lists load on it
        return Robolectric.buildActivity(type).setup().windowFocusChanged(true).get();
    }

    /**
     * `FragmentPagerAdapter` tags each page fragment "android:switcher:<pager id>:<position>", so
     * page 0 is the in-use list and page 1 the history list.
     */
    private static ListView list(MyBottleActivity a, int page) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + page)
                .getView().findViewById(R.id.listView);
    }

    private static int count(ListView list) {
        // The wrapped adapter's count excludes the list's header and footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static List<String> row(ListView list, int i) {
        // Passing null as the convert view builds a fresh row view, so any data row can be read
        // even when it is off screen.
        return texts(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list));
    }

    /** The shown view of data row i (the list keeps it on screen: the first rows). */
    private static View view(ListView list, int i, int id) {
        // This maps a data row to a child index. For example, with one header and the first
        // visible position at 0, data row 2 is child 3. The result is wrong for rows that are not
        // on screen.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition()).findViewById(id);
    }

    private static View dot(ListView list, int i) {
        return view(list, i, R.id.onlyred);
    }

    private static int resource(ListView list, int i) {
        ImageView image = (ImageView) view(list, i, R.id.tupian);
        // A hidden image returns 0, so a wait for a drawable id holds off until the image shows.
        return image.isShown() ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    /** Taps message i and waits for the list the app reloads once it is marked read. */
    private static void tap(ListView list, int i) throws Exception {
        // List positions count the header views, while the adapter and the item id use the data
        // index.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, i);
        MessageAdapter adapter = (MessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The click only starts the read-marking; the wait ends once the reloaded adapter data
        // shows the row as read.
        waitFor(() -> "1".equals(adapter.getData(i).getRead()));
    }

    /** Taps a button of message i; the app reloads the list a second after the answer. */
    private static void answer(ListView list, int i, int button) throws Exception {
        View b = view(list, i, button);
        // Answering is allowed only while the button shows, so a hidden button fails here before
        // any click.
        assertTrue(b.isShown());
        b.performClick();
        // The click opens a loading dialog, and its dismissal marks the answer's reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list to its last row and ends the scroll there, as a finger's swipe does. */
    private static void toBottom(ListView list) {
        // Selecting the last row scrolls there, and the 100 ms idle lets the list lay it out.
        list.setSelection(list.getCount() - 1);
        // The list is its own scroll listener, and the idle-state call that follows is what asks
        // for the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void swipe(View v, int fromX, int toX) {
        // All events share one down time. The five moves are spread evenly, so a drag from 20 to
        // 300 moves through 76, 132, 188, 244 and 300.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 100, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
        // The 500 ms idle lets the pager finish settling on its page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String line(String number) {
        // Every seeded line is online with both rates at 1.
        return "{\"broadband_number\":\"" + number + "\",\"uprate\":1,\"downrate\":1,\"online\":true}";
    }

    private static String lot(int quantity, String expire) {
        return "{\"commodity_id\":\"1\",\"commodity_name\":\"氮气瓶\",\"quantity\":" + quantity + ",\"expire_date\":\"" + expire + "\"}";
    }

    /** A plain call to the stand-in, as another client would make it. */
    private String post(String api, String... form) {
        // `form` holds name/value pairs in turn, so an odd-length array throws on the last name.
        HttpRequest r = HttpRequest.post("http://127.0.0.1:" + backend.getPort() + "/NOS/appIOS/" + api + ".htm");
        for (int i = 0; i < form.length; i += 2) {
            r.form(form[i], form[i + 1]);
        }
        return r.body();
    }
}
