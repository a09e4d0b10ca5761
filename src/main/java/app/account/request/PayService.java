/*
 * Sends a PayOrder through AccountApi.pay and turns the answer into an ApiResponse for the
 * PayCallback. No state is kept. A network failure arrives as status -1 through the same callback,
 * not through a separate path.
 */
package app.account.request;

import app.account.callback.PayCallback;
import app.account.model.ApiResponse;
import sdk.net.account.AccountApi;
import sdk.net.data.PayOrder;

import com.brivania.core.volley.FYVolley;

import java.util.Map;

/** Pays an order through /order/pay. */
public class PayService {
    private static PayService instance;

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    public void pay(PayOrder order, final PayCallback callback) {
        AccountApi.getInstance().pay(order, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                // Called on success and failure alike, and the callback decides from getStatus().
                callback.onResult(new ApiResponse(isSuccess, response));
            }
        });
    }
}
