package com.selmeria.dqp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.selmeria.dqp.model.user.User;

import org.junit.After;
import org.junit.Before;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the back-end stand-in in-process on a free port with the seed from {@link #seed()},
 * points the JVM proxy setting at it, and clears the login the app keeps in static fields.
 */
public abstract class AppTestBase {

    protected BackendServer backend;

    protected String seed() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8);
    }

    @Before
    public void startBackend() throws Exception {
        // The login lives in static fields, so it is cleared before each test; otherwise one
        // test's login would carry into the next.
        User.LOGIN_PHONE = null;
        User.LOGIN_CODE = null;
        User.PHONT_ID = null;
        // Port 0 asks for any free port; the real one is read back for the proxy setting.
        backend = BackendServer.start(0, seed());
        // Plain HTTP requests that use the JVM proxy settings then reach the local back end,
        // whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit. Each round runs queued main-looper tasks, checks the condition, then
        // sleeps 20 ms so background threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A view that is not VISIBLE contributes nothing, and neither do its children; empty
        // TextViews are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
