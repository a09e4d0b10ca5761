/*
 * Turns login, bind and logout outcomes into callback info objects, logs each under event 40002
 * and passes it to the listener currently held by FYPListenerManager. A successful login is also
 * saved locally first: user data, login type, nicknames and the LoginModel, and the logout flag is
 * cleared. Login statuses are 0 for success, 310202 for cancel and 310201 for failure; bind uses 0
 * and -1, and logout 0.
 */
package com.brivania.platform.manager;

import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLogoutCallbackInfo;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.model.GuardianRealNameModel;
import com.brivania.platform.model.InitModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.RealNameModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.NavigaterUtil;

public class FYCallBackActionManager {

    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static FYCallBackActionManager instance;
    private FYPListenerManager manager;
    /**
     * Overwritten with the current FYPListenerManager listener before each callback, so a listener
     * registered after this singleton was created is still used.
     */
    private FYPlatformListener listener;
    private FYLocalDataService dataManager;
    private InitModel initModel;

    public static FYCallBackActionManager getInstance() {
        if (instance == null) {
            instance = new FYCallBackActionManager();
        }
        return instance;
    }

    /**
     * The init model is read once, when this singleton is first created. The listener is read
     * from FYPListenerManager at each callback.
     */
    private FYCallBackActionManager() {
        manager = FYPListenerManager.getInstance();
        listener = manager.getListener();
        dataManager = FYLocalDataService.getInstance();
        initModel = FYModelManager.getInstance().getOnInitModel();

    }

    public void setLoginSuccessInfo(LoginModel loginModel, String type) {
        // A null model produces nothing: no save, no log and no callback.
        if (loginModel == null) {
            return;
        }

        // Status 1 hands the model to the account-undo dialog; nothing is saved and no login
        // callback fires here.
        if (loginModel.getStatus() == 1) {
            NavigaterUtil.accountUndoDialog(loginModel, type);
        } else {
            //保存用户数据、设置登录信息接口、存储token、登录状态
            dataManager.saveLoginUser(loginModel);
            // An empty type keeps the previously stored login type, which FYAction.switchAccount()
            // checks.
            if (!FYStringUtils.isEmpty(type)) {
                dataManager.setLoginType(type);
            }
            FYModelManager.getInstance().setLoginModel(loginModel);
            // Clearing the logout flag lets the next FYAction.login() use token auto-login again.
            FYStatusManager.getInstance().setIslogout(false);
            dataManager.setLoginQQNickName(loginModel.getQq_nickname());
            dataManager.setLoginMobileChatName(loginModel.getMobile_encrypted());
            dataManager.setLoginWeChatName(loginModel.getWechat_nickname());
            dataManager.setLoginTapTapNickName(loginModel.getTaptap_nickname());
            dataManager.setLoginDouyinNickName(loginModel.getDouyin_nickname());

            FYPLoginCallbackInfo entity = new FYPLoginCallbackInfo();
            String birthday = loginModel.getBirthday_encrypted();
            // A non-empty birthday is decrypted with the app key via AES-CBC; an empty one is
            // passed on as an empty string without decrypting.
            if (!FYStringUtils.isEmpty(birthday)) {
                String key = InitConfig.getInstance().getmAppKey();
                birthday = FYAESUtil.aesCBCEDecrypt(birthday, key);
            } else {
                birthday = "";
            }
            entity.setBirthday(birthday);
            entity.setOpenId(loginModel.getOpen_id());
            entity.setToken(loginModel.getToken());
            entity.setUnionId(loginModel.getUnion_id());
            entity.setUserName(loginModel.getUsername());
            entity.setMessage("成功");
            entity.setStatus(0);

            LogService.init().desc("回调-fypLoginCallback").eventId("40002").addJsonExtra("callbackInfo", entity.getParams()).chain("login").report();
            // The callback is skipped when no listener is registered; the log report above is sent
            // either way.
            if ((listener = manager.getListener()) != null) {
                listener.fypLoginCallback(entity);
            }
        }
    }

    public void setLoginCancelInfo(String data) {
        FYPLoginCallbackInfo entity = new FYPLoginCallbackInfo();
        entity.setMessage(data);
        // 310202 marks a user cancel, while setLoginFailInfo uses 310201 for a failure.
        entity.setStatus(310202);
        LogService.init().desc("回调-fypLoginCallback").eventId("40002").addJsonExtra("callbackInfo", entity.getParams()).chain("login").report();

        if ((listener = manager.getListener()) != null) {
            listener.fypLoginCallback(entity);
        }
    }

    public void setLoginFailInfo(String data) {
        FYPLoginCallbackInfo entity = new FYPLoginCallbackInfo();
        // An empty message is replaced by the default failure text, so the callback always carries
        // a message.
        if (!FYStringUtils.isEmpty(data)) {
            entity.setMessage(data);
        } else {
            entity.setMessage("登录失败");
        }
        entity.setStatus(310201);
        LogService.init().desc("回调-fypLoginCallback").eventId("40002").addJsonExtra("callbackInfo", entity.getParams()).chain("login").report();

        if ((listener = manager.getListener()) != null) {
            listener.fypLoginCallback(entity);
        }
    }

    public void setRealNameSuccess(RealNameModel realNamemodel, String msg) {
        //认证成功
    }

    public void setRealNameCancel() {
        //取消认证
    }

    public void setGuardianRealNameSuccess(GuardianRealNameModel guardianRealNameModel) {

    }

    public void setBindSuccess() {
        FYPBindCallbackInfo entity = new FYPBindCallbackInfo();
        // Bind success carries status 0 and no message; setBindFail sends -1 with the given
        // message.
        entity.setStatus(0);
        LogService.init().eventId("40002").desc("回调-fypBindCallback").addJsonExtra("callbackInfo", entity.getParams()).report();

        if ((listener = manager.getListener()) != null) {
            listener.fypBindCallback(entity);
        }
    }

    public void setBindFail(String message) {
        FYPBindCallbackInfo entity = new FYPBindCallbackInfo();
        entity.setStatus(-1);
        entity.setMessage(message);
        LogService.init().eventId("40002").desc("回调-fypBindCallback").addJsonExtra("callbackInfo", entity.getParams()).report();

        if ((listener = manager.getListener()) != null) {
            listener.fypBindCallback(entity);
        }
    }

    public void setLogout() {
        FYPLogoutCallbackInfo entity = new FYPLogoutCallbackInfo();
        // FYAction.logout() calls this after clearing local login state; the status is always 0.
        entity.setStatus(0);
        LogService.init().eventId("40002").desc("回调-fypLogoutCallback").chain("login").addJsonExtra("callbackInfo", entity.getParams()).report();

        if ((listener = manager.getListener()) != null) {
            listener.fypLogoutCallback(entity);
        }
    }

}
