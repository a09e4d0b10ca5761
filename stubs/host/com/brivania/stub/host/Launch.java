package com.brivania.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.dalmenex.MainActivity;
import com.brivania.platform.pay.js.FYPAJsBridge;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the demo app under Robolectric against the server stand-in and runs the steps given on
 * the command line (arguments, or the system property fy.steps), separated by spaces:
 * <pre>
 *   tap:KEY          click the view whose tag, text or id name is KEY (or its clickable parent, or
 *                    the item of the AdapterView it is in)
 *   type:KEY=TEXT    put TEXT into the EditText KEY
 *   code:KEY         put the last SMS code the server stand-in sent into the EditText KEY
 *   back             press back on the top dialog (its key dispatch) or activity
 *   wait:MS          let MS milliseconds of app time pass
 *   js:METHOD=ARG    call the top activity's static METHOD (with the String ARG, if given) as Cocos
 *                    JS does; the scripts the bridge evaluates are printed after each step
 *   page:JSON        call the top screen's WebView interface _dsbridge as the cashier page does
 *                    (asynHandler with JSON; @NAME is the page's JS variable NAME) and print the answer
 * </pre>
 * -Dfy.installed=PKG,PKG makes those packages count as installed; in this run an auth request to
 * the WeChat app is granted as the app would, with the code wx_N, to the app's .wxapi.WXEntryActivity.
 * After the start and after each step it prints the top screen's visible texts and new toasts and
 * writes a PNG of it into target/launch (system property fy.out). With fy.sim=NUMBER the SIM
 * (TelephonyManager line 1, operator 46000) has that number. Activities the app starts are
 * opened in turn; finished ones are closed. Tests use the same helpers (boot, step, texts, find).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends Env {

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activity that started each open one for a result. */
    private static final Map<Activity, Activity> callers = new HashMap<>();
    private static int toastsSeen;
    private static int shots;
    private static int scriptsSeen;
    /** In the launcher's own run (not in tests, which answer themselves) the WeChat app is played. */
    private static boolean playWeChat;
    private static int wechatCodes;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("fy.steps", String.join(" ", args));
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Volley and the server keep threads running, so the run ends here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        if (System.getProperty("fy.sim") != null) {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setLine1Number(System.getProperty("fy.sim"));
            shadowOf(tm).setSimOperator("46000");
        }
        playWeChat = true;
        boot();
        show("start", true);
        for (String step : System.getProperty("fy.steps", "").split("\\s+")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
                show(step.trim(), true);
            }
        }
    }

    /** Opens MainActivity (or fy.activity) in the app Robolectric created (GameApplication) and lets it settle. */
    public static Activity boot() {
        stack.clear();
        callers.clear();
        toastsSeen = shadowOf(app()).getShownToasts().size();
        for (String pkg : System.getProperty("fy.installed", "").split(",")) {
            if (!pkg.trim().isEmpty()) {
                shadowOf(app().getPackageManager()).addPackage(pkg.trim());
            }
        }
        // -Dfy.activity=CLASS opens another launcher activity (the Douyin demo's MainActivity).
        open(new Intent().setClassName(app(), System.getProperty("fy.activity", MainActivity.class.getName())));
        settle(500);
        return top();
    }

    public static void step(String step) {
        if (step.startsWith("code:")) {
            List<Map<String, Object>> sms = (List<Map<String, Object>>) server.state.get("platform.sms");
            step = "type:" + step.substring(5) + "=" + sms.get(sms.size() - 1).get("code");
        }
        if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                top().onBackPressed();
            }
        } else if (step.startsWith("tap:")) {
            View view = find(step.substring(4));
            while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0])).setText(kv[1]);
        } else if (step.startsWith("js:")) {
            String[] call = step.substring(3).split("=", 2);
            try {
                Class<?>[] types = call.length > 1 ? new Class<?>[]{String.class} : new Class<?>[0];
                top().getClass().getMethod(call[0], types).invoke(null, (Object[]) Arrays.copyOfRange(call, 1, call.length));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("page:")) {
            page(step.substring(5));
            return;
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            return;
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle(500);
    }

    /**
     * Lets ms of time pass in steps of 20 ms, on the app's clock and the real one (for the
     * network), running posted work and following started and finished activities.
     */
    public static void settle(long ms) {
        for (long t = 0; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Settles until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition, String what) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * Calls the top screen's WebView interface _dsbridge as the cashier page does, with @NAME in json
     * replaced by the page's JS variable NAME (the page is fetched from the WebView's url, as the
     * WebView loads it), and prints the answer handed back to the page.
     */
    private static void page(String json) {
        WebView web = webView(topView());
        Matcher vars = Pattern.compile("@(\\w+)").matcher(json);
        StringBuffer data = new StringBuffer();
        if (vars.find()) {
            String source;
            try {
                source = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            do {
                Matcher value = Pattern.compile("\\b" + vars.group(1) + "='([^']*)'").matcher(source);
                vars.appendReplacement(data, Matcher.quoteReplacement(value.find() ? value.group(1) : ""));
            } while (vars.find());
        }
        vars.appendTail(data);
        ((FYPAJsBridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("asynHandler",
                "{\"data\":" + data + ",\"_dscbstub\":\"dscb\"}");
        settle(500);
        System.out.println("  page: " + data + " answered " + shadowOf(web).getLastEvaluatedJavascript());
    }

    private static WebView webView(View view) {
        WebView found = view instanceof WebView ? (WebView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = webView(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static void follow() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            shadowOf(app()).getNextStartedActivity(); // the same start
            if (playWeChat && next.intent.getComponent() != null && "com.tencent.mm".equals(next.intent.getComponent().getPackageName())
                    && next.intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                wechat(next.intent);
            } else if (next.intent.getComponent() != null) {
                Activity caller = top();
                open(next.intent);
                if (next.requestCode >= 0 && caller != null && top() != caller) {
                    callers.put(top(), caller);
                }
            } else {
                System.out.println("  (intent " + next.intent + ")");
            }
        }
        // Finished activities close wherever they are; their result goes to the one that asked for it.
        boolean resume = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity done = stack.get(i).get();
            if (done.isFinishing()) {
                ActivityController<? extends Activity> controller = stack.remove(i);
                boolean onTop = i == stack.size();
                (onTop && !resume ? controller.pause() : controller).stop().destroy();
                resume |= onTop;
                Activity caller = callers.remove(done);
                if (caller != null) {
                    shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
        }
        if (resume && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
        }
    }

    /** Plays the WeChat app: grants the auth request and answers to the requesting app's entry. */
    private static void wechat(Intent request) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx_" + ++wechatCodes;
        resp.state = new SendAuth.Req(request.getExtras()).state;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app().getPackageName();
        answer.content = request.getStringExtra("_mmessage_content");
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app(), answer);
    }

    /** Opens the activity of the intent (or of the alias it names) on top, as the system would. */
    public static void open(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            try {
                ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
                name = info.targetActivity != null ? info.targetActivity : name;
            } catch (PackageManager.NameNotFoundException e) {
                // not declared: opened by its class name
            }
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("  (no activity " + intent.getComponent().getClassName() + ")");
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing on top, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static View topView() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The shown view on top whose tag, text or id name is key. */
    public static View find(String key) {
        View view = find(topView(), key);
        if (view == null) {
            throw new IllegalArgumentException("no view " + key + " on " + texts());
        }
        return view;
    }

    private static View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        if (key.equals(view.getTag()) || (view instanceof TextView && key.equals(((TextView) view).getText().toString()))
                || (view.getId() > 0 && key.equals(idName(view)))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The visible texts of the top screen, in layout order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(topView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the toasts shown since the last call. */
    public static List<String> newToasts() {
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            Toast toast = toasts.get(i);
            if (toast.getView() != null) {
                collect(toast.getView(), texts);
            } else if (i == toasts.size() - 1) {
                texts.add(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }
        toastsSeen = toasts.size();
        return texts;
    }

    /** Prints the top screen and its new toasts; with png, also writes a picture of it. */
    public static void show(String label, boolean png) {
        Dialog dialog = dialog();
        String screen = dialog != null ? "dialog over " + top().getClass().getSimpleName() : top().getClass().getSimpleName();
        System.out.println("== " + label + " -> " + screen);
        System.out.println("  texts: " + texts());
        List<String> toasts = newToasts();
        if (!toasts.isEmpty()) {
            System.out.println("  toasts: " + toasts);
        }
        List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
        if (scripts.size() > scriptsSeen) {
            System.out.println("  js: " + scripts.subList(scriptsSeen, scripts.size()));
            scriptsSeen = scripts.size();
        }
        if (png) {
            View view = topView();
            int w = view.getWidth() > 0 ? view.getWidth() : 480;
            int h = view.getHeight() > 0 ? view.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("fy.out", "target/launch"));
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", shots++, label.replaceAll("[^\\p{L}\\p{N}]+", "_")));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.out.println("  png: " + file);
        }
    }
}
