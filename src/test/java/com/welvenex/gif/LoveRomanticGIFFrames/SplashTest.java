/*
 * Checks Splash's delayed start of MainActivity against the main looper's fake clock. Nothing
 * starts at 2999 ms, and nothing starts after a pause even 6000 ms later. After resume a fresh
 * 3000 ms wait ends with MainActivity started and Splash finishing.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashOpensHomeAfterDelayCancelledByLeavingRestartedOnReturn() {
        // The clock stands still until setup makes the window visible, after onResume.
        long t = SystemClock.uptimeMillis();
        ActivityController<Splash> c = Robolectric.buildActivity(Splash.class).setup();
        ShadowActivity s = shadowOf(c.get());
        at(t + 2999);
        assertNull(s.getNextStartedActivity());
        c.pause();
        at(t + 6000);
        assertNull(s.getNextStartedActivity());
        // t is reread because the wait counts from the resume, not the first start.
        t = SystemClock.uptimeMillis();
        c.resume();
        at(t + 2999);
        assertNull(s.getNextStartedActivity());
        at(t + 3000);
        assertEquals(MainActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    private static void at(long time) {
        // Idles by the gap to an absolute time, running every task due by then. For example, at(t
        // + 2999) right after setup advances 2999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - SystemClock.uptimeMillis()));
    }
}
