/*
 * Keeps one shared pair of hooks set by the game: a Callback for login and pay results and a
 * Listener for bind results. Both are null until set, and LoginManager and RouterHelper check
 * getCallback() for null first, so results are dropped when no hook is set.
 */
package app.account.callback;

import app.account.data.BindCallbackResult;
import app.account.model.LoginResult;
import app.account.model.PayResult2;

/**
 * Holds the game's hooks: login and pay results go to the callback, bind results to the listener.
 */
public class BindResultReporter {

    public interface Callback {
        void loginCallback(LoginResult result);

        void payCallback(PayResult2 result);
    }

    public interface Listener {
        void bindCallBack(BindCallbackResult result);
    }

    private static BindResultReporter instance;
    private Callback callback;
    private Listener listener;

    public static BindResultReporter getInstance() {
        if (instance == null) {
            instance = new BindResultReporter();
        }
        return instance;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
