/*
 * Carries the game's payment request as plain string fields, with getParams rendering all of them
 * as JSON text. Two name families coexist: role, product, amount and orderId, and player, goods,
 * payAmount and gameOrderId. The ad report in ContainerCallbackForwarder.payCallback reads the
 * player and goods getters, and PayOrderResponseHandler logs getParams.
 */
package com.brivania.combine.model;

import org.json.JSONObject;

/**
 * 游戏传入的支付参数
 */
public class FYCombinePayInfo {
    /**
     * roleId through extra have setters but no getters, so from outside this class they are seen
     * only through getParams.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    /**
     * amount is kept as the caller's string, with no parsing or format check.
     */
    private String amount;
    private String orderId;
    private String notifyURL;
    private String vipLevel;
    private String coinType;
    private String extra;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String goodsId;
    private String goodsName;
    /**
     * payAmount is set separately from amount, and neither is derived from the other.
     */
    private String payAmount;
    /**
     * gameOrderId is separate from orderId; the ad pay report sends this one as game_order_id.
     */
    private String gameOrderId;
    private String notifyExt;
    private String paySignType;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Read for the ad report's server_id; if it was never set, null is sent.
     */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getNotifyExt() {
        return notifyExt;
    }

    public void setNotifyExt(String notifyExt) {
        this.notifyExt = notifyExt;
    }

    public String getPaySignType() {
        return paySignType;
    }

    public void setPaySignType(String paySignType) {
        this.paySignType = paySignType;
    }

    /**
     * The fields that are set, as JSON text, for the logs and the debugger.
     */
    public String getParams() {
        // The JSON is rebuilt on every call with keys equal to the field names, so it shows the
        // fields as they are at that moment.
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key whose value is null, so unset fields are left out rather than
            // written as null.
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("amount", amount);
            json.put("orderId", orderId);
            json.put("notifyURL", notifyURL);
            json.put("vipLevel", vipLevel);
            json.put("coinType", coinType);
            json.put("extra", extra);
            json.put("playerId", playerId);
            json.put("playerName", playerName);
            json.put("playerLevel", playerLevel);
            json.put("goodsId", goodsId);
            json.put("goodsName", goodsName);
            json.put("payAmount", payAmount);
            json.put("gameOrderId", gameOrderId);
            json.put("notifyExt", notifyExt);
            json.put("paySignType", paySignType);
        } catch (Exception e) {
        }
        // Any exception from the puts is discarded above, so this returns whatever was added
        // before it, at least "{}".
        return json.toString();
    }
}
