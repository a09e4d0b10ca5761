/*
 * Plain carrier of a login outcome for the game's loginCallback: an int code plus the user id,
 * token and user name. LoginManager fills all four from the session with code 0; until set, the
 * strings are null and the code is 0.
 */
package app.account.model;

/** A login result for the game: 0 with the session's user, or 310202 when the login was closed. */
public class LoginResult {
    private int code;
    private String userId;
    private String token;
    private String userName;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
