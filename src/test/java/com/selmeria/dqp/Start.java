/*
 * Runs the app's launch under Robolectric against the in-process BackendServer that AppTestBase
 * starts, on a 360 by 640 dp xhdpi screen with native graphics. It opens WelcomActivity from a
 * launcher intent, waits for the device id and lets the splash delay pass. It then follows each
 * activity start until none is left. It prints the final activity with its visible texts and saves
 * a PNG of its screen to target/start.png.
 */
package com.selmeria.dqp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selmeria.dqp.model.user.User;
import com.selmeria.dqp.ui.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README): the back-end stand-in on a free port, then WelcomActivity as the
 * launcher opens it; prints the activity it reaches with the texts on screen and writes a
 * picture of that screen to target/start.png. Run with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("back-end stand-in on 127.0.0.1:" + backend.getPort());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
        // User.PHONT_ID is set after the background device-id request's result reaches the main
        // looper, which waitFor keeps running.
        waitFor(() -> User.PHONT_ID != null);
        System.out.println("device id from the stand-in: " + User.PHONT_ID);
        // Advancing the main looper's clock by two seconds runs delayed posts such as the splash's
        // switch to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        // Each started activity is built and set up in turn, so the loop ends on the last screen
        // that starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // A short sleep and idle let background results posted after setup reach the screen before
        // it is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("reached " + activity.getClass().getSimpleName() + ": " + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
