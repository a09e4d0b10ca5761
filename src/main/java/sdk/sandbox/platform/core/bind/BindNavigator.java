/*
 * Holds one BindCallback in a shared instance. Each register call replaces the previous callback,
 * and getCallback returns null until something has registered.
 */
package sdk.sandbox.platform.core.bind;

/**
 * Hands page switches from the user centre pages to the host that registered last.
 */
public class BindNavigator {
    private static BindNavigator instance;
    private BindCallback callback;

    public static BindNavigator getInstance() {
        if (instance == null) {
            instance = new BindNavigator();
        }
        return instance;
    }

    public void register(BindCallback callback) {
        this.callback = callback;
    }

    public BindCallback getCallback() {
        return callback;
    }
}
