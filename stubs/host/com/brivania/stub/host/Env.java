package com.brivania.stub.host;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.stub.server.StubServer;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the SDK at the server stand-in: a test or launcher that extends Env gets it started
 * before its class (Robolectric runs @BeforeClass in the sandbox, before the Application is
 * created) as server, and stopped after; or call Env.start() and stop the returned server.
 */
public class Env {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts the stand-in, selects environment "dev", puts the stand-in's url under every dev key
     * the URL managers read, and registers the demo app's key (from the manifest meta-data).
     */
    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("fy.environment", "dev");
        Map<String, String> dev = FYCUrlService.getInstance().getDevURLMap();
        dev.put("FY_CORE_URL", server.url());
        dev.put("FY_ALIYUN_LOG_URL", server.url());
        dev.put("FY_COMBINE_URL", server.url());
        dev.put("FY_PLATFORM_URL", server.url() + "/platform");
        dev.put("FY_PAY_URL", server.url() + "/fypay");
        dev.put("FY_COMBINE_API_URL", server.url());
        dev.put("FY_DOUYIN_URL", server.url());
        dev.put("FY_AD_MEDIATION_URL", server.url() + "/adPosition/config");
        dev.put("FY_ANTIADDICTION_URL", server.url());
        dev.put("FY_ACCOUNT_URL", server.url() + "/fysp");
        Map<String, String> meta = metaData();
        server.appKeys.put(meta.get("FY_GAME_APPID"), meta.get("FY_GAME_APPKEY"));
        return server;
    }

    /**
     * Runs the main looper's posted work (Volley delivers there), its clock kept in step with the
     * wait, until done holds, for at most 10 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The application's meta-data in src/main/AndroidManifest.xml, by name. */
    private static Map<String, String> metaData() throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("meta-data");
        Map<String, String> meta = new HashMap<>();
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            meta.put(e.getAttribute("android:name"), e.getAttribute("android:value"));
        }
        return meta;
    }
}
