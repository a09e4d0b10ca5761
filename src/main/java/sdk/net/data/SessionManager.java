/*
 * Lazily created singleton holding the current session's user fields. A login stores them through
 * the setters, and account requests read the token back. The values persist for the process until
 * they are overwritten, because nothing here clears them.
 */
package sdk.net.data;

/**
 * The logged-in user, as the last login or auto login returned it. The token here signs the
 * account requests.
 */
public class SessionManager {
    /**
     * Created on first getInstance. The class declares no private constructor, so new
     * SessionManager() builds a separate object that does not share this state.
     */
    private static SessionManager instance;

    private String userId;
    private String password;
    private String userName;
    private String idNoUserName;
    /**
     * Null until a login sets it, so code that signs requests must handle its absence.
     */
    private String token;
    private String isCertificate;
    private String extra;
    private String age;
    /**
     * Each setter stores only its own field; a new login overwrites only the fields it sets, and
     * values it does not set stay from the previous session.
     */
    private String userType;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNoUserName() {
        return idNoUserName;
    }

    public void setIdNoUserName(String idNoUserName) {
        this.idNoUserName = idNoUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
