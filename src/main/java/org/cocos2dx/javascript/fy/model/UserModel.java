/*
 * Plain public fields with no accessors. Every field is a String, age and birthday included, and
 * stays null until assigned.
 */
package org.cocos2dx.javascript.fy.model;

/**
 * The logged-in user as FYSDKHelper fills it from the login result.
 */
public class UserModel {
    public String openId;
    public String token;
    public String playerId;
    public String userId;
    public String unionId;
    public String channelId;
    public String identityBirthday;
    public String identityAge;
    public String paymentCode;
    public String passportCode;
    public String playerName;
    public String serverId;
}
