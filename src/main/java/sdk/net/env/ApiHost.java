/*
 * Builds the account server's base URL from the environment type that FYCUrlService holds. The
 * type is read again on every call, so a change of environment affects the next URL. One shared
 * instance is created on first use.
 */
package sdk.net.env;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * Host of the account endpoints, chosen like the other URL managers: "dev" reads the
 * FY_ACCOUNT_URL entry of FYCUrlService's dev URL map, "sit" and anything else pick their hosts.
 */
public class ApiHost {
    private static ApiHost instance;

    public static ApiHost getInstance() {
        if (instance == null) {
            instance = new ApiHost();
        }
        return instance;
    }

    public String getBaseUrl() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            // A missing dev map and a map without the entry both leave url null. An empty entry
            // also falls back, so mapping FY_ACCOUNT_URL to "" still gives the fixed dev host.
            String url = devURLMap == null ? null : devURLMap.get("FY_ACCOUNT_URL");
            return FYStringUtils.isEmpty(url) ? "http://dev-passport.sandbox.example" : url;
        } else if ("sit".equals(environmentType)) {
            return "https://sit-passport.sandbox.example";
        }
        return "https://passport.sandbox.example";
    }
}
