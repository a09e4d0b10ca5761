/* Stand-in for the Douyin game OSDK's data link reports (com.bytedance.ttgame.tob, not on Maven Central). */
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onAccountRegister(String openId);

    boolean onAccountLogin(String openId, long time);

    boolean onRoleRegister(String openId, String roleId);

    boolean onRoleLogin(String openId, String roleId, long time);

    boolean onPay(String openId, String roleId, String orderId, long amount, String goodsId, String goodsName, String extra);
}
