/*
 * Shows the account centre screen and swaps a single content container between a real-name/guest
 * centre fragment and a platform-binding fragment. The swap is asked for through switchByBindType,
 * which the activity receives as a BindCallback after registering with BindNavigator in onCreate.
 * A single fragment instance per kind is cached, and the other kind's cache is cleared on each
 * swap. The back key is ignored, and a tap outside the focused text field hides the soft keyboard.
 */
package com.obdavex.sandbox.platform.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import sdk.sandbox.platform.core.data.BindConfigManager;
import sdk.sandbox.platform.core.bind.BindNavigator;
import sdk.sandbox.platform.core.bind.BindCallback;
import app.account.dialog.AccountCenterDialog;
import app.account.dialog.BindPlatformDialog;

import com.brivania.core.utils.FYResUtils;

/**
 * 描述：用户中心
 */

public class FYSPUserCenterActivity extends Activity implements BindCallback {


  @Override
  public void switchByBindType(Bundle args) {
    // String.valueOf turns a missing bindType into "null", which matches no branch, so nothing
    // changes.
    String tag = String.valueOf(args.getString("bindType"));
    if ("portraitRealName".equals(tag)) {
      FragmentTransaction ft = getFragmentManager().beginTransaction();

    } else if ("RealBackPortraitCenter".equals(tag)) { // 切换到实名返回游客的中心界面

      FragmentTransaction ft = getFragmentManager().beginTransaction();
      if (centerFragment == null) {
        centerFragment = new AccountCenterDialog();
      }
      ft.replace(FYResUtils.getId("content"),centerFragment).commitAllowingStateLoss();
      // Clearing the other fragment means the next switch to binding builds a new
      // BindPlatformDialog.
      bindFragment = null;
    }else if ("portraitBind".equals(tag)) { //切换到游客绑定界面
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      if (bindFragment == null) {
        bindFragment = new BindPlatformDialog();
      }
      ft.replace(FYResUtils.getId("content"),bindFragment).commitAllowingStateLoss();
      centerFragment = null;
    }
  }



  //专门用来收键盘用的
  public boolean isOutsideEditText(View view, MotionEvent event) {
    // Works only when the focused view is an EditText; any other view gives false. The bounds are
    // strict, so a touch exactly on an edge counts as outside. Example: an EditText at (100,200)
    // that is 300×50 spans to right 400 and bottom 250. A tap at (150,220) gives false, and a tap
    // at (50,220) gives true.
    if (view != null && (view instanceof EditText)) {
      int[] leftTop = { 0, 0 };
      //获取输入框当前的location位置
      view.getLocationInWindow(leftTop);
      int left = leftTop[0];
      int top = leftTop[1];
      int bottom = top + view.getHeight();
      int right = left + view.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        // 点击的是输入框区域，保留点击EditText的事件
        return false;
      } else {
        return true;
      }
    }
    return false;
  }



@Override
public boolean dispatchTouchEvent(MotionEvent event) {//收软盘的
  // The keyboard is checked only on ACTION_DOWN, before normal dispatch. Other events go to the
  // window and then to onTouchEvent, the same steps Activity takes for non-down events.
  if (event.getAction() == MotionEvent.ACTION_DOWN) {
    View v = getCurrentFocus();
    if (isOutsideEditText(v, event)) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    }
    return super.dispatchTouchEvent(event);
  }
  if (getWindow().superDispatchTouchEvent(event)) {
    return true;
  }
  return onTouchEvent(event);
}

  /**
   * fragment跳转
   */

  private AccountCenterDialog centerFragment; // 实名游客用户中心
  private BindPlatformDialog bindFragment; // 绑定用户中心
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On API 26 the orientation follows the activity behind; on other versions the stored config
    // value "1" means portrait and anything else means landscape.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
    } else {
      boolean isPortrait = "1".equals(BindConfigManager.getInstance().getScreenOrientation());
      setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    // Registered before the fragments are shown, so switchByBindType calls reach this instance.
    BindNavigator.getInstance().register(this);
    setContentView(FYResUtils.getLayoutId("fysp_activity_user_center"));
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    if (centerFragment == null){
      centerFragment = new AccountCenterDialog();
    }
    ft.replace(FYResUtils.getId("content"),centerFragment).commitAllowingStateLoss();
  }
  // 屏蔽返回键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consuming the back key stops it from closing the screen; other keys keep the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


}
