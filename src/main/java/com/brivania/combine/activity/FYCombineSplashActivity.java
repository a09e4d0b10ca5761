/*
 * Shows a full-screen splash image that fades in over a configured time, then opens the platform
 * screen. onCreate sets the cutout mode and orientation, loads the layout and starts the fade.
 * onPostCreate queues the system-bar hiding through a chain of delayed posts on the shared
 * handler. When the fade ends, the activity named in the combine config is started and the splash
 * finishes itself.
 */
package com.brivania.combine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/** 闪屏页 */
public class FYCombineSplashActivity extends Activity {
    /**
     * Created with the activity on the main thread, so every post below runs on the UI thread
     * after onCreate has bound splashLayout.
     */
    private final Handler handler = new Handler();
    private View splashLayout;
    private String splashTime;
    private int splashDuration;

    private final Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Immersive sticky with hidden status and navigation bars: a swipe brings the bars
            // back only briefly, and the layout flags keep the content from resizing as they come
            // and go.
            int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            splashLayout.setSystemUiVisibility(flags);
        }
    };

    /**
     * Applies the flags 300 ms after the call, so with the 100 ms from scheduleHide the bars
     * hide about 400 ms after onPostCreate.
     */
    private void hideSystemUi() {
        handler.postDelayed(hideUiRunnable, 300);
    }

    /**
     * This only hides the system UI. Moving on to the next screen happens when the fade ends.
     */
    private final Runnable hideLaterRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    private void scheduleHide(int timeoutMs) {
        // Dropping any pending post first leaves a single hide queued, timed from the latest call.
        handler.removeCallbacks(hideLaterRunnable);
        handler.postDelayed(hideLaterRunnable, timeoutMs);
    }

    private void startFadeAnimation() {
        splashTime = FYCombineConfigManager.getInstance().FY_PLATFORM_SPLASH_TIME;
        // The setting is read as milliseconds, so "2000" gives a 2 s fade. Text that does not
        // parse, such as "2s", is logged and falls back to 1000 ms, as does an empty setting.
        if (!FYStringUtils.isEmpty(splashTime)) {
            try {
                splashDuration = Integer.valueOf(splashTime);
            } catch (Exception e) {
                FYLog.d(e.toString());
                splashDuration = 1000;
            }
        } else {
            splashDuration = 1000;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // With a repeat count of 0 the fade plays once, from fully transparent to opaque.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);//闪烁次数
        alphaAnimation.setDuration(splashDuration);//闪烁时间间隔
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the end of the fade moves on, so the splash stays for roughly
                // splashDuration ms.
                navigateToPlatformActivity();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The image view is looked up by resource name at runtime, and the attached fade runs once
        // the view is drawn.
        ImageView splashImageView = findViewById(getResources().getIdentifier("fysdk_splash_image_view", "id", getPackageName()));
        splashImageView.setAnimation(alphaAnimation);
    }

    private void navigateToPlatformActivity() {
        try {
            // If no class with the configured name exists, the trace is printed and the splash
            // stays on screen.
            Class<?> aClass = Class.forName(FYCombineConfigManager.getInstance().FY_PLATFORM_ACTIVITY);
            Intent intent = new Intent(FYCombineSplashActivity.this, aClass);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 9 and later the window may draw into the cutout along the short edges, so the
        // image fills notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Only "0" selects sensor landscape; any other value, including null, gives portrait.
        if ("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)){ //屏幕方向 0.横屏；1.竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getResources().getIdentifier("fysdk_splash", "layout", getPackageName()));
        // 获取界面对象
        splashLayout = findViewById(FYResUtils.getId("fy_splash_layout"));
        startFadeAnimation();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Trigger the initial hiding of the system UI.
        scheduleHide(100);
    }
}
