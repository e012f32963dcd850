/*
 * Resolves the launcher intent from the package manager, so the run opens whichever MainActivity
 * class the manifest declares. It then starts the background service from the intent the activity
 * asked for, because Robolectric only records that request. It waits for the first load and for
 * every visible row's icon, then prints the rows and notification texts. Finally it draws the
 * decor view into a PNG and stops the server. Native graphics mode makes the drawing produce real
 * pixels.
 */
package com.lanlalor.coinalert.coinlist;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lanlalor.coinalert.MyBackgroundService;
import com.lanlalor.coinalert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric, against the ticker stand-in, as a user would open it:
 * prints the rows and notifications and saves a screenshot to target/screenshot.png. It asserts
 * nothing; the plain test command does not run it (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubHost host = new StubHost();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the launcher class is not a MainActivity, asSubclass throws at once instead of the
        // later cast.
        final MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        // startCommand posts the first round, which runs while the looper idles below.
        Robolectric.buildService(MyBackgroundService.class, service).create().startCommand(0, 1);
        StubHost.idleUntilLoaded(activity);
        // Picasso fetches the icons from the stand-in too.
        StubHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only rows currently laid out are children; any row whose icon has no drawable
                // yet keeps the wait going.
                for (int i = 0; i < activity.rvTransactList.getChildCount(); i++) {
                    if (((ImageView) activity.rvTransactList.getChildAt(i).findViewById(R.id.im_type_transact)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Runs the tasks posted within the next second before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        for (String row : StubHost.rows(activity.rvTransactList)) {
            System.out.println("row: " + row);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("notifications posted: " + shadowOf(manager).getAllNotifications().size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so draw paints the whole window into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File picture = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + picture.getAbsolutePath());
        host.stop();
    }
}
