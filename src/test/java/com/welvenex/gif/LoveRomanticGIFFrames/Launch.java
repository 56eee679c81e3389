/*
 * Opens activities by reflection from the component names in their intents, so whatever the
 * launcher or its delayed start names becomes a fully set-up Robolectric activity that keeps its
 * intent extras. The screenshot is the decor view drawn into an ARGB_8888 bitmap of its laid-out
 * size.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app. Opens the launcher activity, lets the splash delay pass,
 * prints the activity then in front and writes target/launch.png of its window.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = open(intent);
        // Three seconds of main-looper time lets a delayed start fire; SplashTest shows Splash
        // starting MainActivity at 3000 ms.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Starts are recorded on the application shadow. Only one hop is followed, so an activity
        // that delays another start is not opened.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            front = open(next);
        }
        System.out.println("In front: " + front.getClass().getName());
        View window = front.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The relative path resolves against the working directory. If no target folder exists
        // there, the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
