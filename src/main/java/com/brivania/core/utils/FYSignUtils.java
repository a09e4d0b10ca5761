/*
 * Builds request signatures from a string map. The keys are sorted ascending and joined as
 * key=value pairs with &; the joined text is URL-encoded as one string and then signed with a
 * caller key. sign and signPlatform pass the encoded string to FYCedar.m4 and differ only in the
 * third argument. rsaSign instead MD5-hashes the string and RSA-signs the hash. signV2 may first
 * replace the key with one decrypted through FYAESUtil. Every method returns an empty string for
 * null or empty params, and no state is kept between calls.
 */
package com.brivania.core.utils;

import com.brivania.cedar.FYCedar;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FYSignUtils {

    /**
     * Backs sign. pkey must be non-null because its length picks the flag passed to FYCedar.m4:
     * "0" when it is exactly 32 characters, "1" otherwise.
     */
    private static String buildSign(Map<String, String> params, String pkey) {
        StringBuilder stringBuilder = new StringBuilder();

        if(params != null && !params.isEmpty()){
            // 将参数以参数名的字典升序排序
            Map<String, String> sortParams = params;
            List<String> listKeys = new ArrayList<String>();
            for(String strKey : sortParams.keySet()){
                listKeys.add(strKey);
            }
            // String.compareTo ordering is case-sensitive, so {b=2, a=1, B=3} joins as
            // "B=3&a=1&b=2"; values pass through FYStringUtils.clearNull before being appended.
            java.util.Collections.sort(listKeys); // 对字符串数组按照字母升序进行排序

            // 遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
            boolean noFirst = false;
            for(String strKey : listKeys){
                String value = FYStringUtils.clearNull(sortParams.get(strKey));
                if(noFirst){
                    stringBuilder.append("&");
                }
                noFirst = true;
                stringBuilder.append(strKey).append("=").append(value);
            }
        } else {
            return "";
        }

        // Encoding is applied once to the whole joined string, not to each value separately.
        String tempSign = FYURLUtils.urlEncode(stringBuilder.toString());

        FYLog.d(tempSign);// 原串Log

        String sign = FYCedar.m4(pkey, tempSign, (pkey.length() == 32 ? "0" : "1"));

        return sign;
    }

    public static String sign(Map<String, String> params, String pkey){
        return buildSign(params,pkey);
    }

    /**
     * Values are appended without clearNull, so a null value becomes the text "null" in the signed
     * string. The encoded string is MD5-hashed, and the UTF-8 bytes of that hash are RSA-signed
     * with pkey. Any failure in signing is printed, and the method returns an empty string.
     */
    public static String rsaSign(Map<String, String> params, String pkey) {
        String sign = "";

        if(params != null && !params.isEmpty()){


            // 将参数以参数名的字典升序排序
            Map<String, String> sortParams = params;
            List<String> listKeys = new ArrayList<String>();
            for(String strKey : sortParams.keySet()){
                listKeys.add(strKey);
            }
            java.util.Collections.sort(listKeys);

            // 遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
            StringBuilder stringBuilder = new StringBuilder();
            boolean noFirst = false;
            for(String strKey : listKeys){
                String value = sortParams.get(strKey);
                if(noFirst){
                    stringBuilder.append("&");
                }
                noFirst = true;
                stringBuilder.append(strKey).append("=").append(value);
            }

            String tempSign = FYURLUtils.urlEncode(stringBuilder.toString());
            FYLog.d(tempSign);// 原串Log

            tempSign = FYMD5Utils.md5(tempSign);
            FYLog.d(tempSign);

            try {
                sign = FYRSAUtils.sign(tempSign.getBytes("UTF-8"),pkey);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return sign;
    }

    /**
     * Builds the same string as sign but always passes "0" to FYCedar.m4, whatever the key length,
     * and logs it with a "tempSign:" prefix.
     */
    public static String signPlatform(Map<String, String> params, String pkey){
        StringBuilder stringBuilder = new StringBuilder();

        if(params != null && !params.isEmpty()){
            // 将参数以参数名的字典升序排序
            Map<String, String> sortParams = params;
            List<String> listKeys = new ArrayList<String>();
            for(String strKey : sortParams.keySet()){
                listKeys.add(strKey);
            }
            java.util.Collections.sort(listKeys);

            // 遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
            boolean noFirst = false;
            for(String strKey : listKeys){
                String value = FYStringUtils.clearNull(sortParams.get(strKey));
                if(noFirst){
                    stringBuilder.append("&");
                }
                noFirst = true;
                stringBuilder.append(strKey).append("=").append(value);
            }
        } else {
            return "";
        }

        //做个urlEncode
        String tempSign = FYURLUtils.urlEncode(stringBuilder.toString());

        FYLog.d("tempSign:"+tempSign); // 原串Log

        String sign = FYCedar.m4(pkey, tempSign, "0");

        return sign;
    }

    /**
     * Unlike the other methods, this one converts values with String.valueOf, turns null values
     * into empty strings, and writes no log line.
     */
    public static String signV2(Map<String, String> params, String pkey) {
        if (params == null || params.isEmpty()) {
            return "";
        }

        List<String> keys = new ArrayList<>();
        for(String strKey : params.keySet()){
            keys.add(strKey);
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        // The separator is appended only while another key follows, so the string never ends with
        // &.
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            String value;
            if (params.get(key) == null) {
                value = EMPTY;
            } else {
                value = FYStringUtils.clearNull(String.valueOf(params.get(key)));
            }
            sb.append(key).append(Equal).append(value);

            if (iterator.hasNext()) {
                sb.append(PART);
            }
        }
        String stringA = FYURLUtils.urlEncode(sb.toString());
        // The value from FYCedar.m1 is decrypted with pkey. A non-empty result replaces pkey as
        // the signing key. An empty result or a GeneralSecurityException leaves the caller's key
        // in use, while other runtime exceptions from decrypt propagate.
        String k1 = FYCedar.m1();
        try {
            String k1Base = FYAESUtil.decrypt(k1, pkey);
            if (!FYStringUtils.isEmpty(k1Base)) {
                pkey = k1Base;
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return FYCedar.m4(pkey, stringA, "0");

    }

    /**
     * These are the separators and the null replacement used by signV2.
     */
    private static final String PART = "&";
    private static final String Equal = "=";
    private static final String EMPTY = "";



}
