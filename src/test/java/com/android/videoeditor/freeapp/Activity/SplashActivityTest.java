/*
 * Checks that SplashActivity waits about three seconds on the main looper, with its ad left
 * unfilled, before starting Main2Activity and finishing.
 */
package com.android.videoeditor.freeapp.Activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void afterThreeSecondsAndTheUnfilledAdMain2Starts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // At 2900 ms nothing has started yet and the splash is still open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 200 ms more, 3100 ms in all, passes the delay, so Main2Activity starts and the splash
        // finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
