/*
 * Holds the force-update settings as plain fields filled by Gson, with one getter per field named
 * after it, so callers decide from need_upgrade, is_force_update and force_update_mode whether and
 * how to update.
 */
package com.brivania.combine.model;

/**
 * 强更配置, read by Gson from the data of /open/package/getForceUpdateConfig; the field names are
 * the server's keys.
 */
public class FYCombineUpdateInfo {
    /**
     * Keys the server leaves out keep Java defaults: false for the booleans, 0 for the int, null
     * for the strings.
     */
    private boolean need_upgrade;
    // 1: 内置下载安装, 2: 浏览器下载, 其他: 应用商店
    private int force_update_mode;
    private boolean is_force_update;
    private String source_url;
    private String source_url2;
    private String shop_package_name;
    private String target_version;
    private String file_etag;
    private String file_valid_uniq;
    private boolean enable_file_valid;
    private String info;

    /**
     * Getter names follow the snake_case fields, hence isIs_force_update below.
     */
    public boolean isNeed_upgrade() {
        return need_upgrade;
    }

    public int getForce_update_mode() {
        return force_update_mode;
    }

    public boolean isIs_force_update() {
        return is_force_update;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getSource_url2() {
        return source_url2;
    }

    public String getShop_package_name() {
        return shop_package_name;
    }

    public String getTarget_version() {
        return target_version;
    }

    public String getFile_etag() {
        return file_etag;
    }

    public String getFile_valid_uniq() {
        return file_valid_uniq;
    }

    /**
     * Named get rather than is, unlike the other boolean getters.
     */
    public boolean getEnable_file_valid() {
        return enable_file_valid;
    }

    public String getInfo() {
        return info;
    }
}
