package com.brivania.stub.server;

import java.time.LocalDate;
import java.time.Period;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's paths for this area of the SDK (FYAntiAddiction, base URL under the dev-map
 * key FY_ANTIADDICTION_URL).
 * Users are held in state "anti_users", by union id or open id: {"birthday": "yyyy-MM-dd",
 * "seconds_left": n}. An adult (18 or older) always plays; a minor plays while seconds_left is
 * above 0, and each online report takes its "duration" off it. A user without a birthday on
 * record has not been verified and is refused. Sessions that passed the login check are in
 * state "anti_online" until offline or a forced logout.
 * Each user the platform stand-in creates is put on record under its union id: a verified adult
 * (born 1990-01-01) by default; the system property fy.birthday=yyyy-MM-dd gives new users that
 * birthday (a minor gets 60 seconds left, one report at the default interval), fy.birthday=none
 * leaves them unverified.
 */
class AntiAddictionRoutes {
    static void register(StubServer server) {
        Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
        Map<String, Long> online = new ConcurrentHashMap<>();
        server.state.put("anti_users", users);
        server.state.put("anti_online", online);

        server.route("/health/login/check", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> user = find(users, req);
            if (user == null || user.get("birthday") == null) {
                return StubServer.error(10001, "您还未完成实名认证，无法进入游戏");
            }
            if (!isAdult(user) && secondsLeft(user) <= 0) {
                return StubServer.error(10001, "根据国家防沉迷规定，未成年人当前时段无法进入游戏");
            }
            online.put(key(req), System.currentTimeMillis());
            return StubServer.ok(StubServer.map("is_adult", isAdult(user) ? 1 : 0));
        });

        server.route("/health/online/report", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> user = find(users, req);
            if (user == null || !online.containsKey(key(req))) {
                return StubServer.error(10003, "用户未登录");
            }
            if (!isAdult(user)) {
                long left = secondsLeft(user) - Long.parseLong(req.params.getOrDefault("duration", "0"));
                user.put("seconds_left", left);
                if (left <= 0) {
                    online.remove(key(req));
                    return StubServer.error(10002, "您今日的游戏时间已用完，请注意休息");
                }
            }
            return StubServer.ok(null);
        });

        server.route("/health/offline", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            if (online.remove(key(req)) == null) {
                return StubServer.error(10003, "用户未登录");
            }
            return StubServer.ok(null);
        });
    }

    /** Puts a user the platform stand-in created on record, as fy.birthday says. */
    static void identify(StubServer server, String unionId) {
        String birthday = System.getProperty("fy.birthday", "1990-01-01");
        if (!birthday.equals("none")) {
            Map<String, Object> user = StubServer.map("birthday", birthday, "seconds_left", 60L);
            ((Map<String, Map<String, Object>>) server.state.get("anti_users")).put(unionId, user);
        }
    }

    private static String key(StubServer.Request req) {
        return req.param("union_id") + "/" + req.param("open_id");
    }

    private static Map<String, Object> find(Map<String, Map<String, Object>> users, StubServer.Request req) {
        Map<String, Object> user = users.get(String.valueOf(req.param("union_id")));
        return user != null ? user : users.get(String.valueOf(req.param("open_id")));
    }

    private static boolean isAdult(Map<String, Object> user) {
        LocalDate birthday = LocalDate.parse(String.valueOf(user.get("birthday")));
        return Period.between(birthday, LocalDate.now()).getYears() >= 18;
    }

    private static long secondsLeft(Map<String, Object> user) {
        Object left = user.get("seconds_left");
        return left == null ? 0 : ((Number) left).longValue();
    }
}
