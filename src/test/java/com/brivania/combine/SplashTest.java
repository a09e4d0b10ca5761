package com.brivania.combine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brivania.combine.activity.FYCombineSplashActivity;
import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Env.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void splashFadesThenStartsTheConfiguredActivity() {
        Launch.open(new Intent(Launch.app(), FYCombineSplashActivity.class));
        Launch.settle(1000);
        assertEquals(FYCombineSplashActivity.class, Launch.top().getClass());
        // FY_PLATFORM_SPLASH_TIME is 1500 ms in the manifest.
        Launch.settle(700);
        assertEquals(MainActivity.class, Launch.top().getClass());
    }
}
