/*
 * Carries the union id and open id that FYAntiAddiction sends with every request, each passed
 * through FYStringUtils.clearNull.
 */
package com.brivania.antiaddiction.model;

/**
 * The platform user the checks are made for.
 */
public class FYANUserInfo {
    private String unionId;
    private String openId;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
