package com.brivania.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in's paths for the platform user centre, under PlatformRoutes' prefix and all
 * signed, answered from the user of the request's login token. It shares PlatformRoutes' state:
 * "tokens" (token -> user), "platform.users" (login key -> user; binding adds a key, unbinding
 * removes it), "platform.verify" (verify token -> the number whose code was checked) and
 * "platform.usedCodes" (WeChat codes are single use). Keys it adds to a user:
 * "default_login_type" (1 phone, 2 WeChat, 3 QQ, 4 TapTap, 5 Douyin: the key the user was created
 * with, fixed at the first user-centre request) and "certification_status" (0 when absent, which
 * allows cancellation; a test may set another value).
 */
class UserCenterRoutes {
    private static final String PREFIX = PlatformRoutes.PREFIX;
    /** Login-key kind, its nickname field, its default_login_type, its nickname once bound. */
    private static final String[][] KINDS = {{"mobile", "", "1", ""}, {"wechat", "wechat_nickname", "2", "微信用户"},
            {"qq", "qq_nickname", "3", "QQ用户"}, {"taptap", "taptap_nickname", "4", "TapTap用户"},
            {"douyin", "douyin_nickname", "5", "抖音用户"}};

    interface Action {
        Object run(StubServer.Request req, Map<String, Object> user) throws Exception;
    }

    static void register(StubServer server) {
        signed(server, "/user/detail", (req, user) -> {
            Map<String, Object> data = StubServer.map("username", user.get("username"),
                    "mobile_encrypted", user.getOrDefault("mobile_encrypted", ""),
                    "is_mobile_bind", empty(user.get("mobile_encrypted")) ? 0 : 1,
                    "douyin_avatar", "", "default_login_type", user.get("default_login_type"),
                    "certification_status", user.getOrDefault("certification_status", 0));
            for (String[] kind : KINDS) {
                if (!kind[1].isEmpty()) {
                    data.put(kind[1], user.getOrDefault(kind[1], ""));
                    data.put("is_" + kind[0] + "_bind", empty(user.get(kind[1])) ? 0 : 1);
                }
            }
            return StubServer.ok(data);
        });

        signed(server, "/mobile/checkBind", (req, user) -> {
            String mobile = mobile(server, req);
            Object refused = mobile == null ? StubServer.error(3101201, "手机号错误，请输入正确的手机号") : taken(server, "mobile:" + mobile, user);
            return refused != null ? refused : StubServer.ok(null);
        });
        signed(server, "/mobile/bind", (req, user) -> {
            if (!empty(user.get("mobile_encrypted"))) {
                return StubServer.error(3101302, "该账号已绑定手机号");
            }
            String mobile = verified(server, req.param("verify_token"), mobile(server, req));
            Object refused = mobile == null ? StubServer.error(3101203, "验证已失效，请重新获取验证码") : taken(server, "mobile:" + mobile, user);
            if (refused != null) {
                return refused;
            }
            users(server).put("mobile:" + mobile, user);
            user.put("mobile_encrypted", req.param("mobile_encrypted"));
            return StubServer.ok(null);
        });
        signed(server, "/mobile/rebind", (req, user) -> {
            String old = key(server, user, "mobile");
            String mobile = verified(server, req.param("rebind_verify_token"), mobile(server, req));
            if (old == null || mobile == null || !old.equals("mobile:" + verified(server, req.param("unbind_verify_token"), null))) {
                return StubServer.error(3101203, "验证已失效，请重新获取验证码");
            }
            Object refused = taken(server, "mobile:" + mobile, user);
            if (refused != null) {
                return refused;
            }
            users(server).remove(old);
            users(server).put("mobile:" + mobile, user);
            user.put("mobile_encrypted", req.param("mobile_encrypted"));
            return StubServer.ok(null);
        });

        thirdParty(server, "wechat", "authorization_code");
        thirdParty(server, "qq", "access_token");
        thirdParty(server, "taptap", "access_token");
        thirdParty(server, "douyin", "authorization_code");

        signed(server, "/user/resetGameUserLogin", (req, user) -> {
            if (!user.get("union_id").equals(req.param("union_id"))) {
                return StubServer.error(3110617, "登录已失效，请重新登录");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens(server).remove(req.param("token"));
            tokens(server).put(token, user);
            return StubServer.ok(StubServer.map("token", token));
        });

        signed(server, "/recommendPosition/getContent", (req, user) -> "deregistration".equals(req.param("position"))
                ? StubServer.ok(StubServer.map("url", server.url() + PREFIX + "/user/deregistration?token=" + req.param("token")))
                : StubServer.error(3100102, "暂无内容"));
        server.route(PREFIX + "/user/deregistration", req -> {
            Map<String, Object> user = PlatformRoutes.userByToken(server, req.param("token"));
            return user == null ? new StubServer.Reply(403, "text/html; charset=utf-8", "登录已失效".getBytes(StandardCharsets.UTF_8))
                    : "<html><body>注销账号 " + user.get("username") + "</body></html>";
        });
    }

    /**
     * checkBind, bind and unbind of one third-party kind, with the credentials the SDK stand-ins
     * make (PlatformRoutes): QQ "qq_...", Douyin "dy_...", TapTap "tap_X" with mac_key "mac_X", any
     * unused WeChat code.
     */
    private static void thirdParty(StubServer server, String kind, String param) {
        String[] info = kind(kind);
        Action check = (req, user) -> {
            String credential = req.param(param);
            boolean good = "wechat".equals(kind) ? !empty(credential) && !usedCodes(server).contains("wechat:" + credential)
                    : "taptap".equals(kind) ? credential != null && credential.startsWith("tap_") && ("mac_" + credential.substring(4)).equals(req.param("mac_key"))
                    : credential != null && credential.startsWith("qq".equals(kind) ? "qq_" : "dy_");
            if (!good) {
                return StubServer.error(3101205, "授权失败");
            }
            return !empty(user.get(info[1])) ? StubServer.error(3101303, "该账号已绑定" + info[3].replace("用户", ""))
                    : taken(server, kind + ":" + credential, user);
        };
        signed(server, "/" + kind + "/checkBind", (req, user) -> {
            Object refused = check.run(req, user);
            return refused != null ? refused : StubServer.ok(null);
        });
        signed(server, "/" + kind + "/bind", (req, user) -> {
            Object refused = check.run(req, user);
            if (refused != null) {
                return refused;
            }
            if ("wechat".equals(kind)) {
                usedCodes(server).add("wechat:" + req.param(param));
            }
            users(server).put(kind + ":" + req.param(param), user);
            user.put(info[1], info[3]);
            return StubServer.ok(null);
        });
        signed(server, "/" + kind + "/unbind", (req, user) -> {
            if (empty(user.get(info[1]))) {
                return StubServer.error(3101305, "未绑定");
            }
            if (info[2].equals(String.valueOf(user.get("default_login_type")))) {
                return StubServer.error(3101306, "默认登录方式不能解绑");
            }
            users(server).entrySet().removeIf(e -> e.getValue() == user && e.getKey().startsWith(kind + ":"));
            user.remove(info[1]);
            return StubServer.ok(null);
        });
    }

    /** A path that answers only a signed request with a token this server issued (else 3110617). */
    private static void signed(StubServer server, String path, Action action) {
        server.route(PREFIX + path, req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> user = PlatformRoutes.userByToken(server, req.param("token"));
            if (user == null) {
                return StubServer.error(3110617, "登录已失效，请重新登录");
            }
            if (!user.containsKey("default_login_type")) {
                String key = key(server, user, null);
                user.put("default_login_type", key == null ? 1 : Integer.parseInt(kind(key.substring(0, key.indexOf(':')))[2]));
            }
            return action.run(req, user);
        });
    }

    /** The error answer when the login key belongs to another user than this one, else null. */
    private static Object taken(StubServer server, String key, Map<String, Object> user) {
        Map<String, Object> holder = users(server).get(key);
        return holder == null || holder == user ? null : StubServer.error(3101301, "已绑定其他账号");
    }

    /**
     * The number a verify token was issued for, used up; null unless it was issued and, when
     * mobile is given, for that number.
     */
    private static String verified(StubServer server, String verifyToken, String mobile) {
        Map<String, String> verify = (Map<String, String>) server.state.get("platform.verify");
        String checked = verifyToken == null ? null : verify.remove(verifyToken);
        return checked != null && (mobile == null || checked.equals(mobile)) ? checked : null;
    }

    /** A login key of the user, of that kind (any kind when null). */
    private static String key(StubServer server, Map<String, Object> user, String kind) {
        for (Map.Entry<String, Map<String, Object>> e : users(server).entrySet()) {
            if (e.getValue() == user && (kind == null || e.getKey().startsWith(kind + ":"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String[] kind(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k;
            }
        }
        throw new IllegalArgumentException(kind);
    }

    /** The plain number of the request's mobile_encrypted (AES/CBC with the app key, as FYAESUtil), null unless 11 digits. */
    private static String mobile(StubServer server, StubServer.Request req) {
        try {
            byte[] k = server.appKeys.get(req.param("app_id")).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
            String mobile = new String(cipher.doFinal(Base64.getDecoder().decode(req.param("mobile_encrypted"))), StandardCharsets.UTF_8);
            return mobile.matches("1\\d{10}") ? mobile : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Map<String, Object>> users(StubServer server) {
        return (Map<String, Map<String, Object>>) server.state.get("platform.users");
    }

    private static Map<String, Map<String, Object>> tokens(StubServer server) {
        return (Map) server.state.computeIfAbsent("tokens", k -> new java.util.concurrent.ConcurrentHashMap<String, Object>());
    }

    private static List<String> usedCodes(StubServer server) {
        return (List<String>) server.state.get("platform.usedCodes");
    }

    private static boolean empty(Object s) {
        return s == null || String.valueOf(s).isEmpty();
    }
}
