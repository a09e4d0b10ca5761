/*
 * Plain holder of three strings. The amount is text, so any arithmetic on cents needs parsing by
 * the caller, and nothing here checks the notify URL.
 */
package sdk.net.data;

/**
 * One order to pay: id, amount in cents and the game's notify URL.
 */
public class PayOrder {
    private String orderId;
    /**
     * Stored exactly as set, with no parsing or range check.
     */
    private String payAmount;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
