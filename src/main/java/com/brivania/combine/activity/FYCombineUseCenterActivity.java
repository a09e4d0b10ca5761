/*
 * Shows the account screen: a masked user id with buttons to copy the id, switch account and go
 * back, plus a delete button when the config enables it. onCreate picks a portrait or landscape
 * layout from the orientation setting, binds the views and routes every click to onClick. onClick
 * tells the buttons apart by ids resolved from resource names. onPostCreate and onResume both
 * queue the system-bar hiding on the shared handler, so the bars are hidden again whenever the
 * screen returns to the foreground.
 */
package com.brivania.combine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

/** 账号中心类 */
public class FYCombineUseCenterActivity extends Activity implements View.OnClickListener {
    private final Handler handler = new Handler();
    private View layoutView;
    private TextView userIdText;
    private RelativeLayout copyButton;
    private RelativeLayout switchButton;
    private RelativeLayout backRelayout;
    private ImageView backButton;
    private RelativeLayout deleteButton;

    private final Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Same immersive-sticky flags as the splash screen, applied to layoutView, which
            // onCreate binds before any post can run.
            int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            layoutView.setSystemUiVisibility(flags);
        }
    };

    private void hideSystemUi() {
        handler.postDelayed(hideUiRunnable, 300);
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    private void scheduleRefresh(int timeoutMs) {
        // The removal matters because onPostCreate and onResume both call this at start-up, and
        // only the later post stays queued. With the 300 ms in hideSystemUi, the bars hide about
        // 400 ms after onResume.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, timeoutMs);
    }

    private void showMaskedUserId() {
        String userId = FYCombineUser.getInstance().getUserId();
        // Ids that are null, empty or one character long are replaced by "****" before masking, so
        // the substrings below stay in range.
        if (FYStringUtils.isEmpty(userId) || userId.length() < 2) {
            userId = "****";
        }
        String first = userId.substring(0, 1);
        String last = userId.substring(userId.length() - 1);
        // Keeps the first and last characters around four stars, e.g. "1234567" becomes "1****7".
        // A replaced short id becomes "******".
        String userIdTemp = first + "****" + last;
        // This value only goes to the log; the screen shows the masked form.
        String userIdTemp1 = userId.substring(1);
        FYLog.d("userIdTemp" + userIdTemp1);
        userIdText.setText(userIdTemp);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == FYResUtils.getId("fy_comine_user_copy_btn")){
            // Copy places the full, unmasked id on the clipboard through the application context,
            // then shows a confirmation toast.
            String userId = FYCombineUser.getInstance().getUserId();
            ClipboardManager clipboardManager = (ClipboardManager) FYAPP.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData =ClipData.newPlainText("Label", userId);
            clipboardManager.setPrimaryClip(clipData);
            FYBaseToast.show(FYResUtils.getStringRes("fyCombineUserCentrCopyText"));
        }else if(view.getId() == FYResUtils.getId("fy_comine_user_swtich_btn")){
            // Switching reports a logout with status 0 to the registered callback, if there is
            // one, and closes the screen either way.
            FYCombine.FYCombineCallback listener = FYCombine.getInstance().getListener();
            if (listener != null) {
                FYCombineResponse logoutResponse = new FYCombineResponse();
                logoutResponse.setStatus(0);
                listener.logoutCallback(logoutResponse);
            }
            finish();
        }else if(view.getId() == FYResUtils.getId("iv_back") || view.getId() == FYResUtils.getId("iv_back_relayout")){
            // Both the back icon and the layout around it close the screen.
            finish();
        }else if(view.getId() == FYResUtils.getId("fy_comine_user_delete_btn")){
            // Deletion is handed to the extension entry point with an empty parameter map, and the
            // screen stays open.
            HashMap params = new HashMap<>();
            FYCombine.getInstance().doExtend("accountCancelation", params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // The portrait layout is the default and is swapped for the landscape one when the
        // orientation setting is "0".
        int res = getResources().getIdentifier("fy_comine_user_portrait", "layout", getPackageName());
        if ("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)){ //屏幕方向 0.横屏；1.竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            res = getResources().getIdentifier("fy_comine_user_land", "layout", getPackageName());
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(res);
        String isDeleteAccount = FYCombineConfigManager.getInstance().getCombineExtra("deregisterSwitch"); //账号删除开关
        deleteButton = findViewById(FYResUtils.getId("fy_comine_user_delete_btn"));
        userIdText = findViewById(FYResUtils.getId("fycombineusercenterText"));
        copyButton = findViewById(FYResUtils.getId("fy_comine_user_copy_btn"));
        switchButton = findViewById(FYResUtils.getId("fy_comine_user_swtich_btn"));
        backRelayout = findViewById(FYResUtils.getId("iv_back_relayout"));
        backButton = findViewById(FYResUtils.getId("iv_back"));
        layoutView = findViewById(FYResUtils.getId("fy_comine_user_layout"));
        // Only the value "1" shows the delete button. Anything else, including a missing value,
        // hides it and removes its space.
        deleteButton.setVisibility("1".equals(isDeleteAccount) ? View.VISIBLE : View.GONE);
        copyButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        backRelayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        showMaskedUserId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return to the foreground, since leaving the screen can bring the system
        // bars back.
        scheduleRefresh(100);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scheduleRefresh(100);
    }
}
