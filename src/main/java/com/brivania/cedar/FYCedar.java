/*
 * Static signing helpers. m4 returns the MD5 digest of the data with the key appended, through
 * FYMD5Utils. m1 and m3 return a constant and read none of their arguments.
 */
package com.brivania.cedar;

import com.brivania.core.utils.FYMD5Utils;

/**
 * The SDK's key and signing step.
 *
 * m1() and m3(a, b, c) stand where the original code hides keys (its callers pass encoded
 * strings): they decode nothing and hold no plain key, so m1() returns "" and m3() returns "".
 * Callers then keep their own key (FYSignUtils.signV2) or send empty log credentials.
 *
 * m4(key, data, flag) is the request-signing step of the protocol: a plain keyed digest,
 * FYMD5Utils.md5(data + key). The flag ("0"/"1", by key length) does not change it.
 */
public class FYCedar {

    public static String m1() {
        return "";
    }

    public static String m3(String a, String b, String c) {
        return "";
    }

    public static String m4(String key, String data, String flag) {
        // The key goes after the data, so data "a=1" and key "k" digest the string "a=1k"; flag is
        // not read.
        return FYMD5Utils.md5(data + key);
    }
}
