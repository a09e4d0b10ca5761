/*
 * Single-method callback that BindNavigator stores and hands to its callers.
 */
package sdk.sandbox.platform.core.bind;

import android.os.Bundle;

/**
 * Implemented by the user centre host: switches its page by the Bundle's "bindType".
 */
public interface BindCallback {
    void switchByBindType(Bundle args);
}
