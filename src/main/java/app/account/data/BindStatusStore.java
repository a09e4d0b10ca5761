/*
 * Holds six bind flags, one per platform, as strings in one lazily created shared instance. Every
 * flag starts null and changes only through its setter. Nothing here saves them, so they live only
 * as long as the process and must be set again after a restart.
 */
package app.account.data;

/** The user's bind flags per platform, "1" bound, as /user/detail and the bind pages set them. */
public class BindStatusStore {
    private static BindStatusStore instance;
    /**
     * Strings rather than booleans, so a flag that was never set reads null, apart from any value
     * a setter stores.
     */
    private String phoneStatus, qqStatus, wechatStatus, googleStatus, facebookStatus, taptapStatus;

    public static BindStatusStore getInstance() {
        if (instance == null) {
            instance = new BindStatusStore();
        }
        return instance;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public String getQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(String qqStatus) {
        this.qqStatus = qqStatus;
    }

    public String getWechatStatus() {
        return wechatStatus;
    }

    public void setWechatStatus(String wechatStatus) {
        this.wechatStatus = wechatStatus;
    }

    public String getGoogleStatus() {
        return googleStatus;
    }

    public void setGoogleStatus(String googleStatus) {
        this.googleStatus = googleStatus;
    }

    public String getFacebookStatus() {
        return facebookStatus;
    }

    public void setFacebookStatus(String facebookStatus) {
        this.facebookStatus = facebookStatus;
    }

    public String getTaptapStatus() {
        return taptapStatus;
    }

    public void setTaptapStatus(String taptapStatus) {
        this.taptapStatus = taptapStatus;
    }
}
