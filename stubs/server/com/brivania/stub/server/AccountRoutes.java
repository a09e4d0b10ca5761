package com.brivania.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's paths for the sandbox account library (sdk.net.account.AccountApi), under
 * the prefix PREFIX that the dev URL map's FY_ACCOUNT_URL entry carries. Users, tokens and paid
 * orders live in server.state; the switches of /user/config are in config(server).
 */
public class AccountRoutes {
    public static final String PREFIX = "/fysp";
    static final String[] PLATFORMS = {"mobile", "qq", "wechat", "taptap", "facebook", "google"};

    static void register(StubServer server) {
        server.route(PREFIX + "/user/config", r -> signed(server, r, () -> StubServer.ok(config(server))));
        server.route(PREFIX + "/user/regist", r -> signed(server, r, () -> {
            String u = r.param("username");
            String p = r.param("password");
            if (u == null || !u.matches("[a-zA-Z0-9]{1,30}")) {
                return StubServer.error(2001, "用户名需为1~30位字母或数字");
            }
            if (p == null || p.length() < 8 || p.length() > 16) {
                return StubServer.error(2002, "密码需为8~16位");
            }
            if (users(server).containsKey(u)) {
                return StubServer.error(2003, "用户名已存在");
            }
            return StubServer.ok(StubServer.map("user_id", addUser(server, u, p, null, 0).get("user_id")));
        }));
        server.route(PREFIX + "/user/login", r -> signed(server, r, () -> {
            Map<String, Object> user = users(server).get(String.valueOf(r.param("username")));
            if (user == null || !user.get("password").equals(r.param("password"))) {
                return StubServer.error(2004, "账号或密码错误");
            }
            return StubServer.ok(session(server, user));
        }));
        server.route(PREFIX + "/user/fastLogin", r -> withUser(server, r, user -> {
            tokens(server).remove(r.param("token"));
            return StubServer.ok(session(server, user));
        }));
        server.route(PREFIX + "/user/logout", r -> withUser(server, r, user -> {
            if (!user.get("user_id").equals(r.param("user_id"))) {
                return StubServer.error(2006, "用户不匹配");
            }
            tokens(server).remove(r.param("token"));
            return StubServer.ok(null);
        }));
        server.route(PREFIX + "/user/detail", r -> withUser(server, r, user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", user.get("user_id"));
            data.put("isCertificate", user.get("isCertificate"));
            data.put("idNoUserName", user.get("idNoUserName"));
            data.put("age", user.get("age"));
            for (String p : PLATFORMS) {
                data.put("is_" + p + "_bind", user.containsKey(p) ? "1" : "0");
            }
            return StubServer.ok(data);
        }));
        server.route(PREFIX + "/order/pay", r -> withUser(server, r, user -> {
            String orderId = r.param("order_id");
            String amount = r.param("pay_amount");
            if (orderId == null || orderId.isEmpty() || amount == null || !amount.matches("[1-9][0-9]*")) {
                return StubServer.error(3001, "订单号或金额错误");
            }
            if (!"1".equals(r.param("sandbox"))) {
                return StubServer.error(3002, "仅支持沙盒支付");
            }
            if (orders(server).putIfAbsent(orderId, user.get("user_id") + ":" + amount) != null) {
                return StubServer.error(3003, "订单已支付");
            }
            return StubServer.ok(StubServer.map("order_id", orderId, "pay_amount", amount));
        }));
        for (String p : PLATFORMS) {
            server.route(PREFIX + "/" + p + "/bind", r -> withUser(server, r, user ->
                    user.putIfAbsent(p, "1") == null ? StubServer.ok(null) : StubServer.error(4001, "已绑定")));
            server.route(PREFIX + "/" + p + "/unbind", r -> withUser(server, r, user ->
                    user.remove(p) != null ? StubServer.ok(null) : StubServer.error(4002, "未绑定")));
        }
        server.route(PREFIX + "/recommendPosition/getContent", r -> signed(server, r, () -> {
            String position = r.param("position");
            if (position == null || position.isEmpty()) {
                return StubServer.error(5001, "缺少position");
            }
            return StubServer.ok(StubServer.map("position", position, "list", new Object[0]));
        }));
    }

    /** A user; realName null means not certified. */
    public static Map<String, Object> addUser(StubServer server, String username, String password, String realName, int age) {
        Map<String, Object> user = new ConcurrentHashMap<>();
        user.put("user_id", String.valueOf(100000 + users(server).size()));
        user.put("userName", username);
        user.put("password", password);
        user.put("idNoUserName", realName == null ? "" : realName);
        user.put("isCertificate", realName == null ? "-1" : "0");
        user.put("age", String.valueOf(age));
        users(server).put(username, user);
        return user;
    }

    /** The switches /user/config answers; a test may change them. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> config(StubServer server) {
        return (Map<String, Object>) server.state.computeIfAbsent("account.config", k -> new ConcurrentHashMap<>(StubServer.map(
                "register_switch", "1", "realname_switch", "1", "account_bind_switch", "1", "bind_style", "1")));
    }

    interface Answer {
        Object get() throws Exception;
    }

    interface UserAnswer {
        Object get(Map<String, Object> user) throws Exception;
    }

    private static Object signed(StubServer server, StubServer.Request r, Answer answer) throws Exception {
        Map<String, Object> bad = server.checkSign(r);
        return bad != null ? bad : answer.get();
    }

    private static Object withUser(StubServer server, StubServer.Request r, UserAnswer answer) throws Exception {
        return signed(server, r, () -> {
            String username = r.param("token") == null ? null : tokens(server).get(r.param("token"));
            Map<String, Object> user = username == null ? null : users(server).get(username);
            return user == null ? StubServer.error(2005, "登录已失效") : answer.get(user);
        });
    }

    private static Map<String, Object> session(StubServer server, Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens(server).put(token, (String) user.get("userName"));
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[]{"user_id", "userName", "idNoUserName", "isCertificate", "age"}) {
            data.put(k, user.get(k));
        }
        data.put("token", token);
        data.put("user_type", "1");
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> users(StubServer server) {
        return (Map<String, Map<String, Object>>) server.state.computeIfAbsent("account.users", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens(StubServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("account.tokens", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> orders(StubServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("account.orders", k -> new ConcurrentHashMap<>());
    }
}
