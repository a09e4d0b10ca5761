package jaldalix.common.host;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DataLinkSwitchRequestTest extends Env {
    /**
     * This is the path the switch request is sent on. The second test counts requests on it before
     * and after start to show that none was added.
     */
    static final String PATH = "/osdk/gamecp/account/v1/get_sdk_init_params/";
    @Test
    public void switchesComeFromTheServerThenFromTheCacheWhenItFails() {
        // GameApplication's ad tracking container has let GBCommonSDK read assets/config.json.
        InitSwitchData data = ask();
        assertEquals(1, data.getDataSource());
        assertEquals(Collections.singletonMap("1", true), data.getSwitches());
        StubServer.Request sent = server.received(PATH).get(0);
        assertEquals("600001", sent.param("app_id"));
        assertEquals("[1]", sent.param("modules"));
        assertEquals("com.brivania.dalmenex", sent.param("package_name"));

        // This replaces the URL Env.start put under FY_DOUYIN_URL, so the next ask goes to
        // server.url() + "/down" + PATH and is counted apart from the first.
        FYCUrlService.getInstance().getDevURLMap().put("FY_DOUYIN_URL", server.url() + "/down");
        data = ask();
        assertEquals(2, data.getDataSource());
        assertEquals(Collections.singletonMap("1", true), data.getSwitches());
        // The one ask above reached the /down path three times.
        assertEquals(3, server.received("/down" + PATH).size());
    }

    @Test
    public void withoutTheDataLinkModuleNoneAreAsked() {
        // The component is removed before asked is read, so the final check compares request
        // counts taken with the module already gone.
        CommonCoreData.getInstance().getComponents().remove("datalink");
        int asked = server.received(PATH).size();
        List<String> done = new ArrayList<>();
        DataLinkSwitchRequest.Companion.getInstance().start(Launch.app(), () -> {
            done.add("done");
            return Unit.INSTANCE;
        });
        // done is checked with no settling after start, so without the module the callback has
        // already run by the time start returns.
        assertEquals(1, done.size());
        // With no request made, the InitSwitchData left behind has data source -1.
        assertEquals(-1, CommonCoreData.getInstance().getInitSwitchData().getDataSource());
        assertEquals(asked, server.received(PATH).size());
    }

    /** Starts a request and waits for done, which must run on the main thread. */
    private static InitSwitchData ask() {
        // One flag is added per call of done. Two calls would give [true, true] and fail the
        // singletonList check, and a call off the main looper would give [false].
        List<Boolean> onMain = new ArrayList<>();
        DataLinkSwitchRequest.Companion.getInstance().start(Launch.app(), () -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            return Unit.INSTANCE;
        });
        Launch.until(() -> !onMain.isEmpty(), "done");
        assertEquals(Collections.singletonList(true), onMain);
        return CommonCoreData.getInstance().getInitSwitchData();
    }
}
