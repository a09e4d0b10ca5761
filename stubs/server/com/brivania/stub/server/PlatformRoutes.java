package com.brivania.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in's paths for the platform's account login (HttpService), all under the
 * prefix "/platform" (the dev URL map's FY_PLATFORM_URL is url() + "/platform") and all signed.
 * State:
 * <ul>
 * <li>"platform.config": the /config/get data (InitModel fields), which a test may change;
 * /config/get refuses (3100101) the app ids listed in "platform.disabledApps".</li>
 * <li>"platform.sms": every code sent, a List of Map {mobile (the plain number), type, code}; each
 * is also printed, as the SMS would arrive.</li>
 * <li>"platform.users": users by login key ("mobile:" + number, "qq:", "wechat:", "taptap:",
 * "douyin:"), each a Map {union_id, open_id, user_id (= open_id, the game's user id), username,
 * mobile_encrypted, *_nickname, status (1 = account in
 * its deregistration cooling-off, deregister_at_str), game_undo (true = game account awaits
 * deregistration, login answers 3101611), blocked (true = /fast/login answers 3101408)}.</li>
 * <li>"tokens": the user of each issued login token (shared with CombineRoutes' user detail).</li>
 * </ul>
 * Third-party credentials are those the SDK stand-ins make: ShanYan "SY-&lt;ShanYan app id&gt;-&lt;number&gt;",
 * QQ "qq_...", TapTap kid "tap_..." with mac_key "mac_...", Douyin "dy_...", and any WeChat
 * code once (codes are single use).
 */
class PlatformRoutes {
    static final String PREFIX = "/platform";
    private static final Random RANDOM = new Random();

    interface Action {
        Object run(StubServer.Request req) throws Exception;
    }

    static void register(StubServer server) {
        Map<String, Object> state = server.state;
        state.put("platform.sms", new CopyOnWriteArrayList<Map<String, Object>>());
        state.put("platform.codes", new ConcurrentHashMap<String, String>());
        state.put("platform.verify", new ConcurrentHashMap<String, String>());
        state.put("platform.users", new ConcurrentHashMap<String, Map<String, Object>>());
        state.put("platform.usedCodes", new CopyOnWriteArrayList<String>());
        state.put("platform.disabledApps", new CopyOnWriteArrayList<String>());
        state.put("platform.config", new ConcurrentHashMap<>(StubServer.map(
                "enable_mobile_login_android", 1, "enable_sms_login", 1, "enable_qq_login", 1,
                "enable_wechat_login", 1, "enable_taptap_login", 1, "enable_douyin_login", 1,
                "enable_show_qq_login", 1, "enable_show_wechat_login", 1, "enable_show_douyin_login", 1,
                "default_login_type", 1, "service_url", server.url() + PREFIX + "/agreement",
                "privacy_url", server.url() + PREFIX + "/privacy")));
        server.route(PREFIX + "/agreement", req -> "<html><body>用户协议</body></html>");
        server.route(PREFIX + "/privacy", req -> "<html><body>隐私条款</body></html>");

        signed(server, "/config/get", req -> ((List<?>) state.get("platform.disabledApps")).contains(req.param("app_id"))
                ? StubServer.error(3100101, "应用已停用") : StubServer.ok(state.get("platform.config")));

        signed(server, "/vcode/send", req -> {
            String mobile = mobile(server, req);
            if (mobile == null) {
                return StubServer.error(3101201, "手机号错误，请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes(server).put(mobile + "|" + req.param("type"), code);
            ((CopyOnWriteArrayList<Map<String, Object>>) state.get("platform.sms"))
                    .add(StubServer.map("mobile", mobile, "type", req.param("type"), "code", code));
            System.out.println("  (SMS to " + mobile + ": 验证码 " + code + ")");
            return StubServer.ok(StubServer.map("countdown_seconds", 60));
        });

        signed(server, "/vcode/verify", req -> {
            String key = mobile(server, req) + "|" + req.param("type");
            String code = codes(server).get(key);
            if (code == null || !code.equals(req.param("vcode"))) {
                return StubServer.error(3101202, "验证码错误，请重新输入");
            }
            codes(server).remove(key);
            String verifyToken = UUID.randomUUID().toString();
            verify(server).put(verifyToken, mobile(server, req));
            return StubServer.ok(StubServer.map("verify_token", verifyToken));
        });

        signed(server, "/mobile/login", req -> {
            String mobile = verify(server).remove(String.valueOf(req.param("verify_token")));
            if (mobile == null || !mobile.equals(mobile(server, req))) {
                return StubServer.error(3101203, "验证已失效，请重新获取验证码");
            }
            return login(server, user(server, "mobile:" + mobile, "mobile_encrypted", req.param("mobile_encrypted")));
        });

        signed(server, "/oneClick/login", req -> {
            String token = String.valueOf(req.param("access_token"));
            if (!token.matches("SY-[^-]+-1\\d{10}")) {
                return StubServer.error(3101204, "一键登录失败，请使用其他方式登录");
            }
            String number = token.substring(token.lastIndexOf('-') + 1);
            String encrypted = aes(Cipher.ENCRYPT_MODE, number, server.appKeys.get(req.param("app_id")));
            return login(server, user(server, "mobile:" + number, "mobile_encrypted", encrypted));
        });

        signed(server, "/wechat/login", req -> {
            String code = req.param("authorization_code");
            CopyOnWriteArrayList<String> used = (CopyOnWriteArrayList<String>) state.get("platform.usedCodes");
            if (empty(code) || !used.addIfAbsent("wechat:" + code)) {
                return StubServer.error(3101205, "微信授权失败");
            }
            return login(server, user(server, "wechat:" + code, "wechat_nickname", "微信用户"));
        });
        thirdParty(server, "/qq/login", "access_token", "qq_", "qq", "qq_nickname", "QQ用户");
        thirdParty(server, "/douyin/login", "authorization_code", "dy_", "douyin", "douyin_nickname", "抖音用户");
        signed(server, "/taptap/login", req -> {
            String kid = String.valueOf(req.param("access_token"));
            if (!kid.startsWith("tap_") || !("mac_" + kid.substring(4)).equals(req.param("mac_key"))) {
                return StubServer.error(3101205, "TapTap授权失败");
            }
            return login(server, user(server, "taptap:" + kid, "taptap_nickname", "TapTap用户"));
        });

        signed(server, "/fast/login", req -> {
            Map<String, Object> user = userByToken(server, req.param("token"));
            if (user == null || !user.get("union_id").equals(req.param("union_id"))) {
                return StubServer.error(3110617, "登录已失效，请重新登录");
            }
            if (Boolean.TRUE.equals(user.get("blocked"))) {
                return StubServer.error(3101408, "账号已被封禁");
            }
            return login(server, user);
        });

        signed(server, "/user/logout", req -> {
            if (tokens(server).remove(String.valueOf(req.param("token"))) == null) {
                return StubServer.error(3110617, "登录已失效，请重新登录");
            }
            return StubServer.ok(null);
        });

        signed(server, "/user/revokeGameDeregistration", req -> {
            Map<String, Object> user = userByToken(server, req.param("token"));
            if (user == null || !user.get("union_id").equals(req.param("union_id"))) {
                return StubServer.error(3110617, "登录已失效，请重新登录");
            }
            user.put("game_undo", false);
            return StubServer.ok(null);
        });

        signed(server, "/user/freeze", req -> {
            Map<String, Object> user = userByToken(server, req.param("token"));
            if (user == null) {
                return StubServer.error(3110617, "登录已失效，请重新登录");
            }
            if ("1".equals(req.param("status"))) {
                user.put("status", 0);
            } else if (!"2".equals(req.param("status"))) {
                return StubServer.error(3101206, "参数错误");
            }
            return StubServer.ok(null);
        });
    }

    /** The user holding a login token this server issued, or null. */
    static Map<String, Object> userByToken(StubServer server, String token) {
        return token == null ? null : tokens(server).get(token);
    }

    /** The plain phone number of the request's mobile_encrypted, null unless 11 digits. */
    private static String mobile(StubServer server, StubServer.Request req) {
        String key = server.appKeys.get(req.param("app_id"));
        String mobile = req.param("mobile_encrypted") == null ? null : aes(Cipher.DECRYPT_MODE, req.param("mobile_encrypted"), key);
        return mobile != null && mobile.matches("1\\d{10}") ? mobile : null;
    }

    /** AES/CBC with the app key, IV its first 16 bytes, Base64, as the client's FYAESUtil. */
    private static String aes(int mode, String text, String key) {
        try {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
            return mode == Cipher.ENCRYPT_MODE
                    ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    : new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static void signed(StubServer server, String path, Action action) {
        server.route(PREFIX + path, req -> {
            Map<String, Object> bad = server.checkSign(req);
            return bad != null ? bad : action.run(req);
        });
    }

    private static void thirdParty(StubServer server, String path, String param, String prefix, String kind,
                                   String nickKey, String nick) {
        signed(server, path, req -> {
            String credential = req.param(param);
            if (credential == null || !credential.startsWith(prefix) || credential.length() == prefix.length()) {
                return StubServer.error(3101205, "授权失败");
            }
            return login(server, user(server, kind + ":" + credential, nickKey, nick));
        });
    }

    /** The user for a login key, created at its first login. */
    private static Map<String, Object> user(StubServer server, String key, String field, String value) {
        Map<String, Map<String, Object>> users = (Map<String, Map<String, Object>>) server.state.get("platform.users");
        return users.computeIfAbsent(key, k -> {
            int n = users.size() + 1;
            Map<String, Object> user = new ConcurrentHashMap<>(StubServer.map("union_id", "U" + (100000 + n),
                    "open_id", "O" + (200000 + n), "user_id", "O" + (200000 + n), "username", "fy" + (300000 + n), "status", 0,
                    "deregister_at_str", "", "game_undo", false, "blocked", false));
            user.put(field, value);
            AntiAddictionRoutes.identify(server, (String) user.get("union_id"));
            return user;
        });
    }

    /**
     * Issues a token for the user: 3101611 with {title, union_id, token} while the game account
     * awaits deregistration, else the LoginModel.
     */
    private static Object login(StubServer server, Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens(server).put(token, user);
        if (Boolean.TRUE.equals(user.get("game_undo"))) {
            Map<String, Object> answer = StubServer.error(3101611, "游戏账号注销中");
            answer.put("data", StubServer.map("title", "该游戏账号正在注销中，继续登录将撤销注销",
                    "union_id", user.get("union_id"), "token", token));
            return answer;
        }
        Map<String, Object> data = StubServer.map("token", token, "is_trial", 0, "birthday_encrypted", "");
        for (String key : new String[]{"status", "union_id", "open_id", "username", "mobile_encrypted",
                "qq_nickname", "wechat_nickname", "taptap_nickname", "douyin_nickname", "deregister_at_str"}) {
            data.put(key, user.containsKey(key) ? user.get(key) : "");
        }
        return StubServer.ok(data);
    }

    private static Map<String, String> codes(StubServer server) {
        return (Map<String, String>) server.state.get("platform.codes");
    }

    private static Map<String, String> verify(StubServer server) {
        return (Map<String, String>) server.state.get("platform.verify");
    }

    private static Map<String, Map<String, Object>> tokens(StubServer server) {
        return (Map) server.state.computeIfAbsent("tokens", k -> new ConcurrentHashMap<String, Object>());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
