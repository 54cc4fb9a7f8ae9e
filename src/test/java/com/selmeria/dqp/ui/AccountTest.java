/*
 * Drives LoginActivity, MainActivity's 我的 tab and LoginOutActivity under Robolectric against the
 * in-process back end. The tests log in with the SMS code the back end prints to standard output,
 * and check the me page's user fields and the screens its rows open. They replace the avatar
 * through the album-and-crop flow and check that the uploaded picture shows. They also log out and
 * leave the login screen with a double Back press. Login state is set either through the UI or
 * directly in User's static fields, which AppTestBase nulls before each test.
 */
package com.selmeria.dqp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.AppTestBase;
import com.selmeria.dqp.R;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.GongchangActivity;
import com.selmeria.dqp.ui.activity.LoginActivity;
import com.selmeria.dqp.ui.activity.LoginOutActivity;
import com.selmeria.dqp.ui.activity.MainActivity;
import com.selmeria.dqp.ui.activity.MyBottleActivity;
import com.selmeria.dqp.ui.activity.TiebaActivity;
import com.selmeria.dqp.ui.view.CircleImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in, the me page, a new avatar, log out with the new avatar in the disk cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {

    /**
     * Phone number used for every login here; the findUserInfo request and the push tag check use
     * it too.
     */
    private static final String PHONE = "13800000001";

    /**
     * Runs before each test so push alias and tag state left by an earlier test cannot satisfy the
     * tag check after login.
     */
    @Before
    public void resetPush() {
        JPushInterface.setAliasAndTags(null, null, null, null);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity screen = shadowOf(login);
        TextView hint = (TextView) login.findViewById(R.id.tv);
        // The hint is a Spanned text; its first ClickableSpan must cover exactly the expected link
        // text and open TiebaActivity when clicked.
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class);
        assertEquals("百度氮气瓶吧", hint.getText().subSequence(((Spanned) hint.getText()).getSpanStart(links[0]),
                ((Spanned) hint.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(hint);
        Intent tieba = screen.getNextStartedActivity();
        assertEquals(TiebaActivity.class.getName(), tieba.getComponent().getClassName());
        // Building the started TiebaActivity checks that it sets up from that intent without
        // throwing.
        Robolectric.buildActivity(TiebaActivity.class, tieba).setup();

        TextView getCode = (TextView) login.findViewById(R.id.getcode);
        // A click with no phone entered must stop at the toast, before any request is sent.
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // System.out is teed into a buffer because the back end, running in this process, prints
        // each sent code as SMS, the phone and six digits; the finally block restores the real
        // stream even if waiting fails.
        System.setOut(new PrintStream(new TeeStream(out, sms), true));
        Matcher code;
        try {
            ((TextView) login.findViewById(R.id.phone)).setText(PHONE);
            getCode.performClick();
            Pattern p = Pattern.compile("SMS " + PHONE + " (\\d{6})");
            waitFor(() -> p.matcher(sms.toString()).find());
            code = p.matcher(sms.toString());
            code.find();
        } finally {
            System.setOut(out);
        }
        waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, the button counts down as a number followed by 秒 and ignores clicks.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        assertFalse(getCode.isClickable());

        View loginBtn = login.findViewById(R.id.login_btn);
        // The login button stays unclickable until a code is entered.
        assertFalse(loginBtn.isClickable());
        TextView codeField = (TextView) login.findViewById(R.id.code);
        // The wrong code can never equal the real one: it is 000000 unless the real code is
        // 000000, and then 111111.
        codeField.setText(code.group(1).equals("000000") ? "111111" : "000000");
        assertTrue(loginBtn.isClickable());
        loginBtn.performClick();
        // The loading dialog closing marks the rejected attempt as finished; no login state is set
        // and no screen starts.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(User.LOGIN_PHONE);
        assertNull(screen.getNextStartedActivity());

        // With the real code the login succeeds: statics and preferences hold phone and code, the
        // phone is a push tag, MainActivity starts, LoginActivity finishes and a COM.UPDATE.OK
        // broadcast is sent.
        codeField.setText(code.group(1));
        loginBtn.performClick();
        waitFor(() -> User.LOGIN_PHONE != null);
        assertEquals(PHONE, User.LOGIN_PHONE);
        assertEquals(code.group(1), User.LOGIN_CODE);
        SharedPreferences saved = prefs();
        assertEquals(PHONE, saved.getString("UserName", null));
        assertEquals(code.group(1), saved.getString("UserCode", null));
        assertTrue(JPushInterface.getTags().contains(PHONE));
        assertEquals(MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        boolean sent = false;
        // Any one COM.UPDATE.OK among all broadcasts the application sent is enough.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "COM.UPDATE.OK".equals(i.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void mePageShowsUserAndOpensItsPages() throws Exception {
        // Setting only the login phone is enough for the me page to load the user's data.
        User.LOGIN_PHONE = PHONE;
        MainActivity main = showMePage();
        // The expected ID is read from the back end's own findUserInfo answer, not written in the
        // test.
        assertTrue(texts(main.findViewById(R.id.title)).contains("ID:" + userInfo("user_id")));
        assertTrue(texts(main.findViewById(R.id.title)).contains("手机号:" + PHONE));
        // The num view is filled by a separate background answer, so the test waits for it; the
        // value 3 comes from the back end's data.
        waitFor(() -> "3".equals(((TextView) main.findViewById(R.id.num)).getText().toString()));

        // With a login, each row opens its own screen instead of LoginActivity.
        assertEquals(MyBottleActivity.class.getName(), open(main, R.id.pingku));
        assertEquals(GongchangActivity.class.getName(), open(main, R.id.gongchang));
        assertEquals(TiebaActivity.class.getName(), open(main, R.id.tieba));
    }

    @Test
    public void mePageWithoutLoginAsksForLogin() throws Exception {
        // No login is set here, since AppTestBase nulls User's fields, so the rows send the user
        // to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        assertEquals(LoginActivity.class.getName(), open(main, R.id.pingku));
        assertEquals(LoginActivity.class.getName(), open(main, R.id.gongchang));
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        User.LOGIN_PHONE = PHONE;
        MainActivity main = showMePage();
        CircleImageView avatar = (CircleImageView) main.findViewById(R.id.circleimg);

        // Tapping the avatar shows LoginOutActivity.PhonePopupWindow; the take-photo button closes
        // it and starts a camera capture for a result.
        avatar.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof LoginOutActivity.PhonePopupWindow && menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
        assertFalse(menu.isShowing());
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Only the low 16 bits are compared, because a request started from a fragment carries the
        // fragment's index in the upper bits; the take-photo request code is 2.
        assertEquals(2, camera.requestCode & 0xffff);

        setNewAvatar(main);
        // The shown bitmap is 40 px wide, the width of the crop result setNewAvatar hands back, so
        // the avatar is the new picture.
        assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void logOutThenBackTwiceLeaves() throws Exception {
        // Login state is placed both in the statics and in the commonInfo preferences, so logging
        // out must clear both.
        User.LOGIN_PHONE = PHONE;
        User.LOGIN_CODE = "123456";
        prefs().edit().putString("UserName", PHONE).putString("UserCode", "123456").commit();
        MainActivity main = showMePage();
        setNewAvatar(main);
        // Tapping the title opens LoginOutActivity with the avatar URL in the IMAGE_URl extra.
        main.findViewById(R.id.title).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginOutActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("IMAGE_URl");
        // The disk-cache file is named by the URL's last path segment in lower case, e.g. a URL
        // ending in Head.JPG gives head.jpg under tourStore-cache/image; waiting for it lets
        // LoginOutActivity show the avatar as a bitmap.
        File cached = new File(main.getCacheDir(), "tourStore-cache/image/" + url.substring(url.lastIndexOf('/') + 1).toLowerCase());
        waitFor(() -> cached.length() > 0);
        LoginOutActivity out = Robolectric.buildActivity(LoginOutActivity.class, next).setup().get();
        assertTrue(texts(out.getWindow().getDecorView()).contains("小明"));
        assertTrue(((ImageView) out.findViewById(R.id.loginout_img)).getDrawable() instanceof BitmapDrawable);

        // Logging out empties the statics and the saved login, finishes both MainActivity and
        // LoginOutActivity, and starts LoginActivity with FLAG 1.
        out.findViewById(R.id.btn_loginout).performClick();
        assertNull(User.LOGIN_PHONE);
        assertNull(User.LOGIN_CODE);
        assertEquals("", prefs().getString("UserName", ""));
        assertEquals("", prefs().getString("UserCode", ""));
        assertTrue(main.isFinishing() && out.isFinishing());
        next = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("FLAG"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The first Back is consumed and only shows the 再次点击退出 toast; a second Back finishes
        // LoginActivity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }

    /** Changes the avatar on the me page (从相册选择, then the crop result) and waits until it shows the uploaded picture. */
    private void setNewAvatar(MainActivity main) throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowActivity screen = shadowOf(main);
        CircleImageView avatar = (CircleImageView) main.findViewById(R.id.circleimg);
        avatar.performClick();
        // The pick-photo button starts an ACTION_PICK request with code 1.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(1, album.requestCode & 0xffff);

        // Returning a content URI from the picker makes MainActivity start the crop request, code
        // 3.
        screen.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode & 0xffff);
        // The crop result is a 40 by 40 solid bitmap in the data extra; the avatar shows a
        // BitmapDrawable once the upload answer is back.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    /** A field of the stand-in's findUserInfo answer for PHONE. */
    private static String userInfo(String key) throws Exception {
        // Posts to the back end directly, through the proxy AppTestBase sets, and reads the first
        // entry of its data array.
        return new JSONObject(HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/findUserInfo.htm")
                .form("phone_number", PHONE).body()).getJSONArray("data").getJSONObject(0).getString(key);
    }

    /**
     * This is the same preferences file the app keeps its saved login in.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("commonInfo", Context.MODE_PRIVATE);
    }

    /** MainActivity on its 我的 tab, once findUserInfo has filled it in. */
    private MainActivity showMePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // The nickname 小明 appears only after findUserInfo answers, so the page is ready once it
        // shows.
        waitFor(() -> texts(main.findViewById(R.id.title)).contains("昵称:小明"));
        return main;
    }

    /** Clicks a row of the me page and returns the class of the screen it starts. */
    private static String open(Activity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Copies every byte to two streams, keeping the console output while filling the buffer.
     */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Only write(int) is overridden, so array writes go byte by byte through OutputStream's
         * default loop; synchronized makes each byte reach both streams before another thread's
         * byte does.
         */
        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }
}
