/*
 * Builds an on-screen panel of 18 tagged buttons and, in onCreate, sets up the FYCombine SDK with
 * a game version and one callback object that receives init, login, pay, real-name and other
 * results. Each button click goes through onClick, which picks a branch by the button's tag and
 * calls one SDK feature: ad tracking data, bridge calls, store update links, tracking reports, or
 * local JSON and logging checks. The SDK's init must come before its onCreate, and onPause
 * forwards the pause to the SDK.
 */
package com.dalmenex.tadtdouyinxiaoshoubingdemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.service.LogService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate; used only there to store the debug-device flag.
     */
    private FYStorageUtils mStorageUtils;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        // The flag is written before doInit, so it is already stored when the SDK initialises.
        mStorageUtils = new FYStorageUtils();
        // 是否调试分包
        mStorageUtils.setString("IS_DEBUG_DEVICE", "1");// 1 是，0 否

        // The init info carries only the game version; it and the callback object below are handed
        // to doInit in one call.
        FYCombineInitInfo fyCombineInitInfo = new FYCombineInitInfo();
        fyCombineInitInfo.setGameVersion("x.x.x");
        FYCombine.getInstance().doInit(fyCombineInitInfo, new FYCombine.FYCombineCallback() {
            @Override
            public void initCallback(FYCombineResponse response) {
                FYLog.d("initCallback:初始化成功");
                response.getStatus();
            }

            @Override
            public void loginCallback(FYCombineResponse response) {
                // Status 0 means success. Each field is read from the response by key and cast to
                // String, so a stored value of another type would fail with a ClassCastException
                // here.
                if (response.getStatus() == 0) {// 登录成功
                    final String uuid = (String) response.getDataValue("uuid");
                    final String platform = (String) response.getDataValue("platform");
                    final String token = (String) response.getDataValue("token");
                    final String channelId = (String) response.getDataValue("channel_id");
                    final String isRealName = (String) response.getDataValue("is_real_name");
                    //实名信息
                    final String realName = (String) response.getDataValue("identity_name");
                    final String idCard = (String) response.getDataValue("identity_no");
                    final String birthdayStr = (String) response.getDataValue("identity_birthday");
                    final String ageStr = (String) response.getDataValue("identity_age");

                    // 处理登录成功后的逻辑
                } else {
                    // 登录失败
                    response.getStatus();
                }
            }

            @Override
            public void bindCallback(FYCombineResponse response) {

            }

            @Override
            public void logoutCallback(FYCombineResponse response) {
                // 注销操作
                response.getStatus();
            }

            @Override
            public void exitGameCallback(FYCombineResponse response) {
                // 退出游戏（页面关闭）
                response.getStatus();
            }

            @Override
            public void payCallback(FYCombineResponse response) {
                // 支付结果
                String fyOrderId = (String) response.getDataValue("order_id");
                String cpOrderId = (String) response.getDataValue("cp_order_id");
                if (response.getStatus() != 0) {
                    response.getStatus();
                }
            }

            @Override
            public void pausePageCallback(FYCombineResponse response) {
            }

            @Override
            public void queryLocalProductsCallback(FYCombineResponse response) {

            }

            @Override
            public void realNameCallback(FYCombineResponse response) {
                // Status 0 carries the identity fields. Status 13001 instead carries play_time and
                // count_down, and any other status is ignored.
                if (response.getStatus() == 0) {
                    // 实名成功
                    final String realName = (String) response.getDataValue("identity_name");
                    final String idCard = (String) response.getDataValue("identity_no");
                    final String birthdayStr = (String) response.getDataValue("identity_birthday");
                    final String ageStr = (String) response.getDataValue("identity_age");
                } else if (response.getStatus() == 13001) {
                    // 实名玩家 - 提醒时间
                    final String playTime = (String) response.getDataValue("play_time");
                    final String countDown = (String) response.getDataValue("count_down");
                }
            }
        });
        // 需要初始化的方法
        FYCombine.getInstance().onCreate();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the SDK's pause state in step with the activity's lifecycle.
        FYCombine.getInstance().onPaused();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Loads the class by name, then looks up a method with exactly these parameter types.
     * getDeclaredMethod only sees methods declared on that class itself, not inherited ones. Any
     * exception leaves the result false and prints a stack trace, so a missing class and a missing
     * method give the same answer.
     */
    private boolean checkMethodExists(String clazz, String method, Class[] parameterTypes) {
        boolean exists = false;
        try {
            Class cls = Class.forName(clazz);
            cls.getDeclaredMethod(method, parameterTypes);
            exists = true;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    @Override
    public void onClick(View v) {
        // Every button made by createButton has a String tag, so the cast holds for them; a view
        // with no tag would throw at tag.equals.
        String tag = (String) v.getTag();
        if (tag.equals("button00")) {

            String ADTrackingData = FYCombine.getInstance().getADTrackingData();

            Log.i("#fy", "ADTrackingData:" + ADTrackingData);
        } else if (tag.equals("button01")) {

            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = String.class;
            parameterTypes[1] = Map.class;
            // Checks for doEx(String, Map) on the container class and logs true or false.
            FYLog.d(checkMethodExists("com.brivania.combine.third.FYCombineContainer", "doEx", parameterTypes));

        } else if (tag.equals("button02")) {

        } else if (tag.equals("button03")) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the update link through the SDK's top activity rather than this activity.
                intent.setData(Uri.parse("app?app_id=YOUR_APP_ID&source=outer|update"));
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            } catch (Exception exception) {
                FYLog.d("exception" + exception.toString() + exception.getClass().getName());
                // Matches on the exception's class name as a string. Only an exact
                // ActivityNotFoundException starts the fallback; any other exception is just
                // logged.
                if ("android.content.ActivityNotFoundException".equals(exception.getClass().getName())) {//没有应用商店
                    LogService.init().eventId("10005")
                            .desc("更新业务-没有对应的渠道应用商店，跳转浏览器").report();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("taptap://taptap.com/app?app_id=YOUR_APP_ID&source=outer|update"));
                    // resolveActivity is checked first, so the second link is opened only when
                    // some installed app can handle it. Otherwise a toast is shown and event 10005
                    // is reported a second time.
                    if (intent.resolveActivity(FYAPP.getInstance().getTopActivity().getPackageManager()) != null) {
                        FYAPP.getInstance().getTopActivity().startActivity(intent);
                    } else {
                        //跳转浏览器失败 提示更新
                        LogService.init().eventId("10005")
                                .desc("更新业务-提示前往应用商店更新").report();
                        FYBaseToast.show("请前往应用商店更新");
                    }
                }
            }
        } else if (tag.equals("button04")) {

            // Passes true to doSetting, then removes the downloaded APK at that fixed path if it
            // is there.
            FYCombine.getInstance().doSetting(true);
            File apkFile = new File("/data/user/0/com.example.app/files/down/com.example.app_3.0.0.apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } else if (tag.equals("button05")) {

        } else if (tag.equals("button06")) {

            // Overwrites the stored Huawei ad-tracking start value with an empty string.
            new FYStorageUtils().setString("HUAWEI_AD_TRACKING_START", "");

        } else if (tag.equals("button07")) {

            // Gets the same tracking data as button00, but through the string bridge, which
            // returns JSON text.
            String bridgeStr = FYCombine.getInstance().bridgeCallFunc("getADTrackingData", "");
            Log.e("FYSDK", bridgeStr);
            try {
                // optString returns "" for a missing key, so absent fields log as empty. Text that
                // is not a JSON object goes to the catch instead.
                JSONObject jsonObject = new JSONObject(bridgeStr);
                String taskid = jsonObject.optString("taskid");
                String subTaskId = jsonObject.optString("subTaskId");
                String callback = jsonObject.optString("callback");
                String channel = jsonObject.optString("channel");
                String RTAID = jsonObject.optString("RTAID");
                Log.e("FYSDK","taskId:"+taskid+"subTaskId:"+subTaskId+"callback:"+callback+"channel:"+channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("button08")) {
            Map<String, Object> param = new HashMap<>();
            param.put("gameVersion", "x.x.x");
            // Bridge version of doInit: the game version goes in as a JSON string, and every
            // result arrives as a callback type plus a parameter string, which are logged
            // together.
            FYCombine.getInstance().bridgeDoInit(FYJSONUtils.mapToJSON(param), new FYCombine.FYCombineBridgeCallback() {
                @Override
                public void callback(String callbackType, String param) {
                    FYLog.i(callbackType + ">>" + param);
                }
            });
        } else if (tag.equals("button09")) {

            Map payParams = new HashMap<>();
            payParams.put("roleId", "xxx");
            // Calls doPay through the bridge, with only roleId in the JSON parameters.
            FYCombine.getInstance().bridgeCallFunc("doPay",FYJSONUtils.mapToJSON(payParams));
        } else if (tag.equals("button10")) {
            // A hand-written literal, logged next to the JSONObject serialisation below so the two
            // forms can be compared. In the JSONObject the product ids stay one comma-joined
            // string, not an array.
            String products = "{products:com.example.xxx.product1,com.example.xxx.product2,com.example.xxx.product3,com.example.xxx.product4,com.example.xxx.product5}";
            JSONObject jsonObject = new JSONObject();
            try {
                String json = "com.example.xxx.product1,com.example.xxx.product2,com.example.xxx.product3,com.example.xxx.product4,com.example.xxx.product5";
                jsonObject.put("products", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            FYLog.d(products);
            FYLog.d(FYJSONUtils.jsonObjectToJSON(jsonObject));
        } else if (tag.equals("button11")) {
            JSONObject dataObject = new JSONObject();
            try {
                dataObject.put("name", "付费金额");
                dataObject.put("value", "8");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray dataArray = new JSONArray();
            dataArray.put(dataObject);
            // The timestamp is joined straight onto the array text with no separator.
            FYLog.d("dataArr->" + dataArray.toString() + System.currentTimeMillis());
        } else if (tag.equals("button12")) { // 游戏开始
            Map map = new HashMap();
            // Each of buttons 12–15 sends doADTrackingReport an event name (START, CREATE, PAY,
            // ENTER) and a map of that event's fields. START sends an empty map.
            FYCombine.getInstance().doADTrackingReport("START", map);

        } else if (tag.equals("button13")) {// 创建角色
            Map map = new HashMap();
            map.put("playerId", "xxxx");
            FYCombine.getInstance().doADTrackingReport("CREATE", map);
        } else if (tag.equals("button14")) {//充值
            Map map = new HashMap();
            map.put("payAmount", "");
            map.put("goodsType", "yuanbao");
            map.put("goodsId", "com.example.001");
            map.put("goodsName", "100元宝");
            FYCombine.getInstance().doADTrackingReport("PAY", map);
        } else if (tag.equals("button15")) {//进入游戏
            Map map = new HashMap();
            map.put("playerId", "xxxx");
            FYCombine.getInstance().doADTrackingReport("ENTER", map);
        } else if (tag.equals("button16")) {

        } else if (tag.equals("button17")) {

        }

    }

    /**
     * Makes six horizontal rows of three buttons each, button00 to button17, stacked in a vertical
     * root that is centred horizontally.
     */
    private void setupViews() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17f);

        LinearLayout subLayout0 = createLinearLayout();
        rootLayout.addView(subLayout0);
        Button button00 = createButton("button00", "button00");
        subLayout0.addView(button00);
        Button button01 = createButton("button01", "button01");
        subLayout0.addView(button01);
        Button button02 = createButton("button02", "button02");
        subLayout0.addView(button02);


        LinearLayout subLayout1 = createLinearLayout();
        rootLayout.addView(subLayout1);
        Button button03 = createButton("button03", "button03");
        subLayout1.addView(button03);
        Button button04 = createButton("button04", "button04");
        subLayout1.addView(button04);
        Button button05 = createButton("button05", "button05");
        subLayout1.addView(button05);


        LinearLayout subLayout2 = createLinearLayout();
        rootLayout.addView(subLayout2);
        Button button06 = createButton("button06", "button06");
        subLayout2.addView(button06);
        Button button07 = createButton("button07", "button07");
        subLayout2.addView(button07);
        Button button08 = createButton("button08", "button08");
        subLayout2.addView(button08);

        LinearLayout subLayout3 = createLinearLayout();
        rootLayout.addView(subLayout3);
        Button button09 = createButton("button09", "button09");
        subLayout3.addView(button09);
        Button button10 = createButton("button10", "button10");
        subLayout3.addView(button10);
        Button button11 = createButton("button11", "button11");
        subLayout3.addView(button11);

        LinearLayout subLayout4 = createLinearLayout();
        rootLayout.addView(subLayout4);
        Button button12 = createButton("button12", "button12");
        subLayout4.addView(button12);
        Button button13 = createButton("button13", "button13");
        subLayout4.addView(button13);
        Button button14 = createButton("button14", "button14");
        subLayout4.addView(button14);

        LinearLayout subLayout5 = createLinearLayout();
        rootLayout.addView(subLayout5);
        Button button15 = createButton("button15", "button15");
        subLayout5.addView(button15);
        Button button16 = createButton("button16", "button16");
        subLayout5.addView(button16);
        Button button17 = createButton("button17", "button17");
        subLayout5.addView(button17);


        // addContentView adds the panel to the window's existing content instead of replacing it.
        addContentView(rootLayout, rootLp);
    }

    /**
     * Text and tag are set separately; onClick only looks at the tag, so the label can change
     * without changing behaviour. This activity handles every click.
     */
    private Button createButton(String text, String tag) {
        LinearLayout.LayoutParams button0Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button button = new Button(this);
        button.setLayoutParams(button0Lp);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Each row wraps its content, so it is only as wide as its three buttons.
     */
    private LinearLayout createLinearLayout() {
        LinearLayout.LayoutParams subLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout subLayout0 = new LinearLayout(this);
        subLayout0.setOrientation(LinearLayout.HORIZONTAL);
        subLayout0.setLayoutParams(subLayoutLp);
        return subLayout0;
    }
}
