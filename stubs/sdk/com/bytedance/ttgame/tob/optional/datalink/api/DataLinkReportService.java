/*
 * Stand-in for the Douyin game OSDK's data link reporter (com.bytedance.ttgame.tob, not on Maven
 * Central). It sends nothing: a report is taken (true) once GBCommonSDK.onCreate has read the
 * config, and then recorded with its values in DataLinkReportService.events; before that it is
 * refused (false).
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

import android.util.Log;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataLinkReportService implements IDataLinkService {

    /** The reports taken, oldest first. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private static final DataLinkReportService INSTANCE = new DataLinkReportService();

    public static DataLinkReportService getInstance() {
        return INSTANCE;
    }

    public boolean onGameActive() {
        return report("active");
    }

    @Override
    public boolean onAccountRegister(String openId) {
        return report("account_register openId=" + openId);
    }

    @Override
    public boolean onAccountLogin(String openId, long time) {
        return report("account_login openId=" + openId);
    }

    @Override
    public boolean onRoleRegister(String openId, String roleId) {
        return report("role_register openId=" + openId + " roleId=" + roleId);
    }

    @Override
    public boolean onRoleLogin(String openId, String roleId, long time) {
        return report("role_login openId=" + openId + " roleId=" + roleId);
    }

    @Override
    public boolean onPay(String openId, String roleId, String orderId, long amount, String goodsId, String goodsName, String extra) {
        return report("pay openId=" + openId + " roleId=" + roleId + " orderId=" + orderId + " amount=" + amount
                + " goodsId=" + goodsId + " goodsName=" + goodsName);
    }

    private boolean report(String event) {
        if (CommonCoreData.getInstance().getApplication() == null) {
            return false;
        }
        events.add(event);
        Log.i("DataLink", event);
        return true;
    }
}
