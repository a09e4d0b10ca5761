package com.brivania.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * The server stand-in's paths for the combine layer: the error-code list, the force-update config
 * and its APK, the user detail after a platform login, and order creation.
 * <p>
 * State it reads: "tokens" (token -> user map with user_id, open_id, union_id, and optionally
 * birthday_encrypted and age, as the platform login issued them) and "combine.update" (the update
 * offered: target_version, force_update_mode, is_force_update, info; the system property
 * fy.update=VERSION[,MODE[,force]] puts one in place, mode 1 by default). State it keeps: "orders".
 * <p>
 * Orders of minors, by the birthday on the anti-addiction record ("anti_users", by union id) and
 * the order's pay_amount in fen: under 8 refused with 9001; 8 to 15 refused with 9002 above 5000
 * (50 yuan); 16 and 17 refused with 9002 above 10000 (100 yuan).
 */
class CombineRoutes {

    /** Server error codes mapped to the game's codes, per business. */
    static final Map<String, Object> ERR_CODES = StubServer.map(
            "combine_account", StubServer.map("1002", "10004", "3101401", "10003"),
            "combine_pay", StubServer.map("1002", "11005", "3102001", "11006", "3102002", "11001", "3102003", "11007"));

    static void register(StubServer server) {
        String[] update = System.getProperty("fy.update", "").split(",");
        if (!update[0].isEmpty()) {
            server.state.put("combine.update", StubServer.map("target_version", update[0],
                    "force_update_mode", update.length > 1 ? Integer.parseInt(update[1]) : 1,
                    "is_force_update", update.length > 2 && update[2].equals("force"), "info", "发现新版本" + update[0]));
        }
        server.route("/v1/config/errCode", req -> {
            Map<String, Object> bad = server.checkSign(req);
            return bad != null ? bad : StubServer.ok(StubServer.map("err_code_list", ERR_CODES));
        });
        server.route("/open/package/getForceUpdateConfig", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> offer = (Map<String, Object>) server.state.get("combine.update");
            String target = offer == null ? null : String.valueOf(offer.get("target_version"));
            if (target == null || compareVersions(req.param("game_version"), target) >= 0) {
                return StubServer.ok(StubServer.map("need_upgrade", false));
            }
            byte[] apk = apk(req.param("app_id"), target);
            String url = server.url() + "/open/package/download?app_id=" + req.param("app_id") + "&version=" + target;
            return StubServer.ok(StubServer.map(
                    "need_upgrade", true,
                    "force_update_mode", offer.get("force_update_mode"),
                    "is_force_update", offer.get("is_force_update"),
                    "source_url", url,
                    "source_url2", url,
                    "shop_package_name", "",
                    "target_version", target,
                    "file_etag", StubServer.md5(new String(apk, StandardCharsets.ISO_8859_1)),
                    "file_valid_uniq", crc(apk),
                    "enable_file_valid", true,
                    "info", offer.get("info")));
        });
        server.route("/open/package/download", req -> {
            Map<String, Object> offer = (Map<String, Object>) server.state.get("combine.update");
            if (offer == null || !String.valueOf(offer.get("target_version")).equals(req.param("version"))) {
                return new StubServer.Reply(404, "text/plain", "no such package".getBytes());
            }
            return apk(req.param("app_id"), req.param("version"));
        });
        server.route("/account/user/detail", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> user = tokens(server).get(String.valueOf(req.param("code")));
            if (user == null || !String.valueOf(user.get("user_id")).equals(req.param("user_id"))) {
                return StubServer.error(3101401, "token invalid");
            }
            // first_login is 1 the first time this user comes to this app.
            Map<String, Object> seen = table(server, "combine.seen");
            String appUser = req.param("app_id") + "/" + user.get("user_id");
            boolean first = seen.putIfAbsent(appUser, true) == null;
            Map<String, Object> userData = StubServer.map("user_id", user.get("user_id"),
                    "birthday_encrypted", user.getOrDefault("birthday_encrypted", ""), "age", user.getOrDefault("age", ""));
            return StubServer.ok(StubServer.map(
                    "uuid", StubServer.md5(appUser),
                    "open_id", user.get("open_id"),
                    "token", req.param("code"),
                    "union_id", user.get("union_id"),
                    "first_login", first ? 1 : 0,
                    "user", userData));
        });
        server.route("/pay/order/create", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> known = null;
            for (Map<String, Object> user : tokens(server).values()) {
                known = String.valueOf(user.get("open_id")).equals(req.param("open_id")) ? user : known;
            }
            if (known == null) {
                return StubServer.error(3102002, "user not logged in");
            }
            for (String field : new String[]{"game_order_id", "goods_id", "goods_name", "player_id", "server_id"}) {
                if (req.param(field) == null || req.param(field).isEmpty()) {
                    return StubServer.error(3102001, field + " missing");
                }
            }
            if (req.param("pay_amount") == null || !req.param("pay_amount").matches("[1-9][0-9]{0,8}")) {
                return StubServer.error(3102001, "pay_amount invalid");
            }
            Map<String, Object> minor = minorRule(server, known, Long.parseLong(req.param("pay_amount")));
            if (minor != null) {
                return minor;
            }
            Map<String, Object> orders = table(server, "orders");
            String orderId = "FY" + StubServer.md5(req.param("app_id") + "/" + req.param("game_order_id")).substring(0, 16);
            if (orders.putIfAbsent(orderId, new LinkedHashMap<>(req.params)) != null) {
                return StubServer.error(3102003, "game_order_id exists");
            }
            return StubServer.ok(StubServer.map("order_id", orderId, "notify_url", req.param("notify_url")));
        });
    }

    /** The refusal of a minor's order of that amount (fen), or null. */
    static Map<String, Object> minorRule(StubServer server, Map<String, Object> user, long amount) {
        Map<String, Object> record = (Map<String, Object>) table(server, "anti_users").get(String.valueOf(user.get("union_id")));
        if (record == null || record.get("birthday") == null) {
            return null;
        }
        int age = Period.between(LocalDate.parse(String.valueOf(record.get("birthday"))), LocalDate.now()).getYears();
        if (age < 8) {
            return StubServer.error(9001, "根据国家防沉迷规定，未满8周岁的用户无法充值");
        } else if (age < 16 && amount > 5000) {
            return StubServer.error(9002, "根据国家防沉迷规定，8周岁以上未满16周岁的用户，单次充值金额不得超过50元");
        } else if (age < 18 && amount > 10000) {
            return StubServer.error(9002, "根据国家防沉迷规定，16周岁以上未满18周岁的用户，单次充值金额不得超过100元");
        }
        return null;
    }

    static Map<String, Map<String, Object>> tokens(StubServer server) {
        return (Map) table(server, "tokens");
    }

    static Map<String, Object> table(StubServer server, String name) {
        return (Map<String, Object>) server.state.computeIfAbsent(name, k -> new ConcurrentHashMap<String, Object>());
    }

    /** The package of an app at a version: its bytes follow from the two, about 200 KB. */
    static byte[] apk(String appId, String version) {
        byte[] seed = ("PK fake package " + appId + " " + version + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[200 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (seed[i % seed.length] ^ (i >> 10));
        }
        return out;
    }

    static String crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return String.valueOf(crc.getValue());
    }

    /** Dotted versions compared part by part, numerically; a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
