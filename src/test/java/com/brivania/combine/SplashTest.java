/*
 * Opens FYCombineSplashActivity and checks three things after its fade. The splash has finished
 * itself, MainActivity is on top, and at least 1500 ms have passed on SystemClock.
 */
package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.brivania.combine.activity.FYCombineSplashActivity;
import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends Env {
    @Test
    public void splashFadesThenStartsTheConfiguredActivity() {
        // The start time is taken on SystemClock, which in Robolectric is the clock that the
        // looper's delays are measured on, so the elapsed time below measures the posted fade
        // rather than wall time.
        long start = SystemClock.uptimeMillis();
        Launch.open(new Intent(Launch.app(), FYCombineSplashActivity.class));
        Activity splash = Launch.top();
        // settle advances that clock so the splash's delayed start of MainActivity runs.
        Launch.settle(100);
        assertEquals(MainActivity.class, Launch.top().getClass());
        assertTrue(splash.isFinishing());
        // The fade lasts FY_PLATFORM_SPLASH_TIME, 1500 ms in the manifest, on the app's clock.
        assertTrue(SystemClock.uptimeMillis() - start >= 1500);
    }
}
