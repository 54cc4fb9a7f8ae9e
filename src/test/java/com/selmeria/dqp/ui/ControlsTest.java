/*
 * Exercises the app's UI helpers inside a Robolectric-built UserInfoActivity: alert and progress
 * dialogs from DialogFactory, the CustomSpinner popup, the floating view managed by FloatUtil, and
 * AsyncImageLoader's network, memory and disk paths. Each test builds a fresh activity with
 * screen(), drives the control the way a screen would, and then checks both the visible result and
 * the order of callbacks recorded in calls. The image test serves a generated PNG from a local
 * HttpServer and counts requests to show which loads reached the network.
 */
package com.selmeria.dqp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmeria.dqp.AppTestBase;
import com.selmeria.dqp.R;
import com.selmeria.dqp.ui.activity.UserInfoActivity;
import com.selmeria.dqp.ui.view.CustomSpinner;
import com.selmeria.dqp.ui.view.FloatImageView;
import com.selmeria.dqp.utils.AsyncImageLoader;
import com.selmeria.dqp.utils.DialogFactory;
import com.selmeria.dqp.utils.FloatUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The controls the app ships for its screens, each used as a screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends AppTestBase {

    /**
     * Callbacks append a label here, so a test can assert which listeners fired and in what order.
     * JUnit creates a new instance for each test, so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * setup() runs the activity through create, start and resume, so dialogs, popups and
     * window-manager views have a live window to attach to.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void dialogFactoryShowsAlertsRunsButtonsAndKeepsOneProgressDialog() {
        Activity a = screen();
        // The string overload gives the positive button a recording listener and leaves the
        // negative listener null.
        DialogFactory.showAlertTwoBtn(a, "确定退出吗？", "提示", "退出", "取消",
                (d, which) -> calls.add("退出"), null);
        AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(two).getTitle().toString());
        assertEquals("确定退出吗？", shadowOf(two).getMessage().toString());
        assertEquals("退出", two.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", two.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        two.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a message on the main looper, so the looper
        // must be idled before the listener's effect can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[退出]", calls.toString());

        // The resource-id overload resolves the title and button labels through the activity's
        // strings, with both listeners null.
        DialogFactory.showAlertTwoBtn(a, "m", R.string.app_name, R.string.msg_male, R.string.msg_female, null, null);
        AlertDialog byId = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.msg_male), byId.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Even with a null listener, clicking the negative button still dismisses the dialog.
        byId.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(byId.isShowing());

        DialogFactory.showAlert(a, "网络错误", null);
        AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        // With a null title, showAlert falls back to a fixed title and shows a single positive
        // button with a fixed label.
        assertEquals("氮气瓶", shadowOf(one).getTitle().toString());
        assertEquals("确定", one.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The test expects a new alert from showAlert to dismiss the one still on screen.
        DialogFactory.showAlert(a, "再次", "标题");
        assertFalse(one.isShowing());

        ProgressDialog first = DialogFactory.newProgressDialog(a, "加载中");
        first.show();
        ProgressDialog second = DialogFactory.newProgressDialog(a, "上传中");
        second.show();
        // Creating or showing a second progress dialog leaves the first one hidden, so at most one
        // of them is visible.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void customSpinnerPicksAnOptionAndSaysWhenThereIsNone() {
        Activity a = screen();
        // Both spinners are built with an empty attribute set. The second never gets a data source
        // and is used for the no-options case.
        CustomSpinner spinner = new CustomSpinner(a, Robolectric.buildAttributeSet().build());
        CustomSpinner empty = new CustomSpinner(a, Robolectric.buildAttributeSet().build());
        LinearLayout box = new LinearLayout(a);
        box.addView(spinner);
        box.addView(empty);
        // The spinners are placed in the activity's content so the popup has a window to anchor
        // to.
        a.setContentView(box);
        spinner.setDataSource(new String[] {"一天", "一周", "一月"});
        spinner.setSpinnerItemSelectedListener(i -> calls.add("选中" + i));
        spinner.setSpinnerClickedListener(() -> calls.add("点击"));
        // Before any pick, the spinner shows placeholder text rather than the first option.
        assertEquals("请选择", spinner.getSpinnerString());

        spinner.performClick();
        // The application shadow tracks the most recently shown popup window, which is the
        // spinner's option list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView options = popup.getContentView().findViewById(R.id.listView);
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("[一周]", texts(options.getAdapter().getView(1, null, options)).toString());
        // Picking position 1 selects the second entry. This sets the spinner text and closes the
        // popup.
        options.performItemClick(null, 1, 1);
        assertEquals("一周", spinner.getSpinnerString());
        assertFalse(popup.isShowing());

        // The arrow child opens the same popup as clicking the spinner itself.
        spinner.getChildAt(1).performClick(); // the arrow
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView again = popup.getContentView().findViewById(R.id.listView);
        again.performItemClick(null, 2, 2);
        assertEquals("一月", spinner.getSpinnerString());
        // Each opening records the click before the pick records its index: body click, pick 1,
        // arrow click, pick 2.
        assertEquals("[点击, 选中1, 点击, 选中2]", calls.toString());

        empty.performClick();
        // A spinner with no data source shows a toast instead of opening a popup.
        assertEquals("暂无选项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatUtilAddsTheFloatingButtonAndRemovesIt() {
        Activity a = screen();
        // The shadow window manager lists views added through addView, which is how the floating
        // view is found below.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        FloatUtil.createView(a);
        FloatUtil.createView(a); // shown already: stays as it is
        FloatImageView ball = null;
        // The loop keeps the last FloatImageView it finds. If none was added, ball stays null and
        // the next line throws.
        for (View v : wm.getViews()) {
            ball = v instanceof FloatImageView ? (FloatImageView) v : ball;
        }
        assertTrue(ball.isShown());
        // The listener is set after the view already exists and still reaches it.
        FloatUtil.setOnClickListener(v -> calls.add("悬浮球"));
        ball.performClick();
        assertEquals("[悬浮球]", calls.toString());
        FloatUtil.removeFloatView();
        // After removeFloatView, the view is gone from the window manager's list.
        assertFalse(wm.getViews().contains(ball));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void asyncImageLoaderLoadsFromNetworkThenMemoryThenDisk() throws Exception {
        // The odd 4 by 3 size lets the later width and height checks identify this particular
        // image.
        BufferedImage red = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(1, 1, 0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        // Counts every request the server answers. The final check of 1 proves that the later
        // loads never used the network.
        AtomicInteger hits = new AtomicInteger();
        // on 127.0.0.1 the JVM skips the proxy setting (http.nonProxyHosts), so this server answers
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The content length is sent exactly, so the client reads the whole PNG.
        images.createContext("/head.png", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        images.start();
        try {
            Activity a = screen();
            // The server was bound to port 0, so the URL uses the port the system actually
            // assigned.
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/head.png";
            ImageView fromNet = new ImageView(a), fromMemory = new ImageView(a), fromDisk = new ImageView(a);
            AsyncImageLoader loader = new AsyncImageLoader(a);
            loader.loadImage(url, fromNet);
            // The disk copy is expected under the cache directory, named after the last path
            // segment of the URL.
            File cached = new File(a.getCacheDir(), "tourStore-cache/image/head.png");
            // The network load finishes off the test thread, so the test waits until the view has
            // a drawable and the cache file has bytes.
            waitFor(() -> fromNet.getDrawable() != null && cached.length() > 0);
            Bitmap shown = ((BitmapDrawable) fromNet.getDrawable()).getBitmap();
            assertEquals(4, shown.getWidth());
            assertEquals(3, shown.getHeight());

            loader.loadImage(url, fromMemory);
            // The same loader answers from its memory cache right away, with the very same
            // Drawable instance.
            assertSame(fromNet.getDrawable(), fromMemory.getDrawable());
            // A new loader starts with an empty memory cache, so it reads the disk file and builds
            // a different drawable of the same size.
            new AsyncImageLoader(a).loadImage(url, fromDisk);
            assertNotSame(fromNet.getDrawable(), fromDisk.getDrawable());
            assertEquals(3, ((BitmapDrawable) fromDisk.getDrawable()).getBitmap().getHeight());
            // Storing a cleared SoftReference makes the in-memory lookup come back empty.
            loader.imageCache.put(url, new SoftReference<Drawable>(null)); // the memory copy was collected
            ImageView afterGc = new ImageView(a);
            loader.loadImage(url, afterGc);
            // The cleared entry falls back to the disk copy, and the drawable is available as soon
            // as loadImage returns.
            assertEquals(3, ((BitmapDrawable) afterGc.getDrawable()).getBitmap().getHeight());
            assertEquals(1, hits.get());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            images.stop(0);
        }
    }
}
