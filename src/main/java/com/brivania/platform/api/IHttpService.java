/*
 * Contract for the platform server calls. Each method takes its request values plus an
 * HttpServiceListener and returns nothing, so every result, success or failure, arrives only as a
 * ServiceResponse in the listener's result. Login calls take what a third party or the phone flow
 * yields (an access token, an authorization code or a verify token), while bind, unbind,
 * user-centre, content and logout calls also carry rToken. The callers shown treat status 0 as
 * success and read the body from the response's data value.
 */
package com.brivania.platform.api;

import com.brivania.platform.listener.HttpServiceListener;

/**
 * The platform server calls that HttpService makes.
 */
public interface IHttpService {
    /**
     * Takes no request values. InitServiceController counts a reply as success only with status 0
     * and a non-null data value, which it parses into InitModel.
     */
    void getServerConfig(HttpServiceListener rListener);
    void onShanYanLogin(String accessToken, HttpServiceListener rListener);
    void qqLogin(String accessToken, HttpServiceListener rListener);
    void wechatLogin(String authorization_code, HttpServiceListener rListener);
    void vcodeSend(String mobileEncrypted, String type, HttpServiceListener rListener);
    void vcodeVerify(String mobileEncrypted, String type, String vcode, HttpServiceListener rListener);
    void mobileLogin(String mobileEncrypted, String verifyToken, HttpServiceListener rListener);
    void mobileBind(String mobileEncrypted, String rToken, String verifyToken, HttpServiceListener rListener);
    void mobileReBind(String mobileEncrypted, String rToken, String rebindVerifyToken, String unbindVerifyToken, HttpServiceListener rListener);
    void fastLogin(String userName, String token, String unionId, HttpServiceListener rListener);
    void setCertification(String name, String identityNo, String token, HttpServiceListener rListener);
    void getRealNameContent(HttpServiceListener rListener);
    void userCenterDetail(String rToken, HttpServiceListener rListener);
    void moblieCheckBind(String mobileEncrypted, String rToken, HttpServiceListener rListener);
    void wechatBind(String authorizationCode, String rToken, HttpServiceListener rListener);
    void wechatCheckBind(String authorizationCode, String rToken, HttpServiceListener rListener);
    void qqBind(String accessToken, String rToken, HttpServiceListener rListener);
    void qqCheckBind(String accessToken, String rToken, HttpServiceListener rListener);
    /**
     * Only unbinding is declared here for Douyin; FYDouyinActivity calls douyinLogin,
     * douyinCheckBind and douyinBind on HttpService directly.
     */
    void douyinUnbind(String rToken, HttpServiceListener rListener);
    void wechatUnbind(String rToken, HttpServiceListener rListener);
    void qqUnbind(String rToken, HttpServiceListener rListener);
    void resetGameUserLogin(String unionId, String rToken, HttpServiceListener rListener);
    void getContent(String position, String rToken, HttpServiceListener rListener);
    void revokeGameDeregistration(String unionId, String rToken, HttpServiceListener rListener);
    void userFreeze(String token, String status, HttpServiceListener rListener);
    /**
     * The TapTap login, check-bind and bind calls all pass macKey alongside the access token,
     * while taptapUnBind needs only rToken.
     */
    void taptapLogin(String accessToken, String macKey, HttpServiceListener rListener);
    void taptapCheckBind(String accessToken, String macKey, String rToken, HttpServiceListener rListener);
    void taptapBind(String accessToken, String macKey, String rToken, HttpServiceListener rListener);
    void taptapUnBind(String rToken, HttpServiceListener rListener);
    void logout(String rToken, HttpServiceListener rListener);
    void certificationGuardian(String name, String identityNo, String rToken, HttpServiceListener rListener);
    void certificationSubmit(String rToken, String playerToken, String guardianToken, HttpServiceListener rListener);
    void getTextContent(String position, HttpServiceListener rListener);
}
