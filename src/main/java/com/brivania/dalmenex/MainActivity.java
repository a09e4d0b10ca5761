/*
 * Builds a demo screen of eighteen tagged buttons in six rows of three and drives the combined SDK
 * from it. onCreate lays out the views, then calls doInit with a game version and one callback
 * object that logs login, pay and real-name responses and, when a logout reports status 0, starts
 * an account switch. Each click is routed by the button's string tag to login, account switching,
 * a payment with a fresh random order id, or the user centre. Tags button05 to button17 reach
 * empty branches and do nothing.
 */
package com.brivania.dalmenex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built first; doInit follows in the same call, so its callback object is
        // registered before onCreate returns.
        setupViews();

        //1、初始化
        FYCombineInitInfo param = new FYCombineInitInfo();
        param.setGameVersion("1.0.1");
        // This anonymous callback is the only receiver for SDK results in this activity; the
        // methods left empty drop their responses.
        FYCombine.getInstance().doInit(param, new FYCombine.FYCombineCallback() {
            @Override
            public void initCallback(FYCombineResponse response) {

            }

            @Override
            public void loginCallback(FYCombineResponse response) {
                // The whole response is serialised with toJSON and written through FYLog.d.
                FYLog.d("loginCallback:" + response.toJSON());
            }

            @Override
            public void logoutCallback(FYCombineResponse response) {
                // Only status 0 triggers the switch; any other logout status is ignored here.
                if (response.getStatus() == 0) {
                    //游戏登出后应该重新拉取登录接口
                    //重新调用登录后才完成切换账号
                    FYCombine.getInstance().doSwitchAccount();
                }
            }

            @Override
            public void payCallback(FYCombineResponse response) {
                FYLog.d(response.toJSON());
            }

            @Override
            public void queryLocalProductsCallback(FYCombineResponse response) {

            }

            @Override
            public void exitGameCallback(FYCombineResponse response) {

            }

            @Override
            public void bindCallback(FYCombineResponse response) {

            }

            @Override
            public void realNameCallback(FYCombineResponse response) {
                FYLog.d(response.toJSON());
            }

            @Override
            public void pausePageCallback(FYCombineResponse response) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        // The cast and equals calls rely on every clickable view coming from createButton, which
        // always sets a String tag; a view with a null tag would throw a NullPointerException
        // here.
        String tag = (String) v.getTag();
        // Branches compare the tag, not the visible label, so relabelling a button does not change
        // what it does.
        if (tag.equals("button00")) {
            //    用户登录
            FYCombine.getInstance().doLogin();
        } else if (tag.equals("button01")) {
            // The button labelled 登录 issues the same doSwitchAccount call as button03 and the
            // logout callback.
            FYCombine.getInstance().doSwitchAccount();

        } else if (tag.equals("button02")) {
            // A new random UUID per click gives each payment its own game order id, so repeated
            // taps never reuse one.
            String orderNo = FYStringUtils.getRandomUUID();
            FYCombinePayInfo payInf = new FYCombinePayInfo();
            payInf.setPlayerId("12020933");
            payInf.setPlayerName("role_name_001");
            payInf.setPlayerLevel("1");
            payInf.setServerId("1");
            payInf.setPayAmount("600");
            payInf.setServerName("server_name_001");
            payInf.setGoodsId("com.obdavex.sandbox.demo.3");
            payInf.setGoodsName("6280钻石");
            payInf.setGameOrderId(orderNo);
            payInf.setVipLevel("1");
            payInf.setPaySignType("md5");
            payInf.setCoinType("CNY");
            // The extension field is sent as an empty string rather than left unset.
            payInf.setNotifyExt("");
            // The outcome arrives asynchronously in payCallback above, which only logs it.
            FYCombine.getInstance().doPay(payInf);

        } else if (tag.equals("button03")) {
            //   切换账号
            FYCombine.getInstance().doSwitchAccount();
        } else if (tag.equals("button04")) {
            //   用户中心
            FYCombineUserCenterInfo info = new FYCombineUserCenterInfo();
            info.setExtra("111");
            info.setRoleId("2010933");
            info.setRoleName("user");
            info.setRoleId("111122");
            info.setServerId("1");
            info.setServerName("test");
            info.setVipLevel("11");
            info.setRoleLevel("100");
            // The filled-in role and server details are handed to the user centre in one call.
            FYCombine.getInstance().doUserCenter(info);


        } else if (tag.equals("button05")) {

        } else if (tag.equals("button06")) {

        } else if (tag.equals("button07")) {

        } else if (tag.equals("button08")) {

        } else if (tag.equals("button09")) {

        } else if (tag.equals("button10")) {

        } else if (tag.equals("button11")) {

        } else if (tag.equals("button12")) {

        } else if (tag.equals("button13")) {

        } else if (tag.equals("button14")) {

        } else if (tag.equals("button15")) {

        } else if (tag.equals("button16")) {

        } else if (tag.equals("button17")) {

        }

    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass; no permission result is acted on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Creates a vertical, horizontally centred root, adds six horizontal rows each holding three
     * buttons, and attaches the root as extra content; the rows and buttons are added in display
     * order.
     */
    private void setupViews() {

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The third constructor argument is the layout weight, applied to the root when it is
        // attached below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                17
        );

        LinearLayout linearLayoutH_1 = createLinearLayout();
        rootLayout.addView(linearLayoutH_1);

        Button button00 = createButton("button00", "button00");
        linearLayoutH_1.addView(button00);

        Button button01 = createButton("登录", "button01");
        linearLayoutH_1.addView(button01);

        Button button02 = createButton("支付", "button02");
        linearLayoutH_1.addView(button02);

        LinearLayout linearLayoutH_2 = createLinearLayout();
        rootLayout.addView(linearLayoutH_2);

        Button button03 = createButton("切换账号", "button03");
        linearLayoutH_2.addView(button03);

        Button button04 = createButton("用户中心", "button04");
        linearLayoutH_2.addView(button04);

        Button button05 = createButton("button05", "button05");
        linearLayoutH_2.addView(button05);

        LinearLayout linearLayoutH_3 = createLinearLayout();
        rootLayout.addView(linearLayoutH_3);

        Button button06 = createButton("button06", "button06");
        linearLayoutH_3.addView(button06);

        Button button07 = createButton("button07", "button07");
        linearLayoutH_3.addView(button07);

        Button button08 = createButton("button08", "button08");
        linearLayoutH_3.addView(button08);

        LinearLayout linearLayoutH_4 = createLinearLayout();
        rootLayout.addView(linearLayoutH_4);

        Button button09 = createButton("button09", "button09");
        linearLayoutH_4.addView(button09);

        Button button10 = createButton("button10", "button10");
        linearLayoutH_4.addView(button10);

        Button button11 = createButton("button11", "button11");
        linearLayoutH_4.addView(button11);

        LinearLayout linearLayoutH_5 = createLinearLayout();
        rootLayout.addView(linearLayoutH_5);

        Button button12 = createButton("button12", "button12");
        linearLayoutH_5.addView(button12);

        Button button13 = createButton("button13", "button13");
        linearLayoutH_5.addView(button13);

        Button button14 = createButton("button14", "button14");
        linearLayoutH_5.addView(button14);

        LinearLayout linearLayoutH_6 = createLinearLayout();
        rootLayout.addView(linearLayoutH_6);

        Button button15 = createButton("button15", "button15");
        linearLayoutH_6.addView(button15);

        Button button16 = createButton("button16", "button16");
        linearLayoutH_6.addView(button16);

        Button button17 = createButton("button17", "button17");
        linearLayoutH_6.addView(button17);

        // addContentView adds the root on top of the window's existing content instead of
        // replacing it; no setContentView call precedes it.
        addContentView(rootLayout, layoutParams);
    }


    /**
     * Keeps the label and the tag separate: the label is only shown, while the tag is what onClick
     * matches. Every button shares this activity as its click listener.
     */
    private Button createButton(String txt, String tag) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        Button button = new Button(this);
        button.setLayoutParams(layoutParams);
        button.setText(txt);
        button.setTag(tag);
        button.setOnClickListener(this);
        return button;
    }


    /**
     * Each row wraps its content and lays its buttons out left to right.
     */
    private LinearLayout createLinearLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }
}
