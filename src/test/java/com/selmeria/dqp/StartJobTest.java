/*
 * Checks the launch with a saved login: phone and code stored in the commonInfo preferences are
 * copied into User's static fields, and the device id matches the back end's answer for this
 * device's MAC address. MainActivity starts only after the two-second splash delay, while the
 * splash finishes. On MainActivity the broadband list shows first, and the pingku row appears only
 * after the 我的 tab is clicked.
 */
package com.selmeria.dqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.kevinsawicki.http.HttpRequest;
import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.MainActivity;
import com.selmeria.dqp.ui.activity.WelcomActivity;
import com.selmeria.dqp.utils.PhoneUtil;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher opens the splash, which restores the saved login and opens the two tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends AppTestBase {

    @Test
    public void splashRestoresLoginAndOpensBothTabs() throws Exception {
        // These are the same preferences file and keys the app saves a login to, as AccountTest
        // also checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("commonInfo", Context.MODE_PRIVATE).edit()
                .putString("UserName", "13800000001").putString("UserCode", "123456").commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
        waitFor(() -> User.PHONT_ID != null);
        assertEquals("13800000001", User.LOGIN_PHONE);
        assertEquals("123456", User.LOGIN_CODE);
        // Asks the back end directly, through the proxy AppTestBase sets, for the id it gives this
        // MAC address, so the expected value comes from the back end rather than being written in
        // the test.
        JSONObject device = new JSONObject(HttpRequest.post("http://203.0.113.10:8080/NOS/appIOS/findPhoneId.htm")
                .form("equipment_number", PhoneUtil.getMacAddress(welcom)).body());
        assertEquals(device.getJSONArray("data").getJSONObject(0).getString("equipment_id"), User.PHONT_ID);
        // Nothing starts before the delay has run.
        assertNull(shadowOf(welcom).peekNextStartedActivity());

        // Two seconds of looper time release the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcom).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcom.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View me = main.findViewById(R.id.pingku);
        assertTrue(main.findViewById(R.id.broadboad_list).isShown());
        assertFalse(me.isShown());
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(me.isShown());
    }
}
