/*
 * These Robolectric tests check the splash screen's delayed navigation using simulated main-looper
 * time. Signed out, it opens MainActivity at three seconds but not at two; signed in, it opens
 * HomeActivity. Paused, it opens nothing even after five seconds.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvanix.android.Splash.Splash_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

public class SplashTest extends AppTest {

    @Test
    public void signedOutSplashOpensSignInAfterThreeSeconds() {
        Splash_Activity splash = start(Splash_Activity.class, new Intent());
        // Advances two seconds of simulated time, one short of the delay.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void signedInSplashOpensHome() {
        signIn("asha@example.com");
        Splash_Activity splash = start(Splash_Activity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void pausedSplashDoesNotMoveOn() {
        ActivityController<Splash_Activity> controller = Robolectric.buildActivity(Splash_Activity.class).setup();
        // Pausing right after setup, before the delay runs, must suppress navigation.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(next(controller.get()));
    }
}
