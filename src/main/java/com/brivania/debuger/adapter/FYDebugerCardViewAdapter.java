/*
 * Binds one debugger log record to a card view, choosing which fields to fill and which views to
 * show from a mode string fixed at construction. Each call to convert reads the record and writes
 * labelled text into views looked up by resource name. In the "allList" mode it also reads the
 * registered module metadata. "methodlist" and the default mode show call or callback details and
 * hide the SDK and method rows, while "deviceInfolist" writes only the app id.
 */
package com.brivania.debuger.adapter;

import android.view.View;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.List;
import java.util.Map;

public class FYDebugerCardViewAdapter extends CardSimpleAdapter<FYDebuggerLogInfo>  {
    /**
     * Selects the branch in convert by exact string match, so null or any unknown value falls
     * through to the callback layout.
     */
    private String methodType;
    public FYDebugerCardViewAdapter( List<FYDebuggerLogInfo> datas,String methodType) {
        // The card layout is resolved by name at runtime, so it must contain every view id that
        // convert looks up.
        super(FYResUtils.getLayoutId("fy_debugger_cardview_layout"), datas);
        this.methodType = methodType;
    }

    /**
     * A null record leaves the card untouched because every branch requires t to be non-null.
     */
    @Override
    public void convert(SimpleAdapterHelper helper, FYDebuggerLogInfo t, int position) {
        FYLog.d("methodType111:"+methodType);

        if(t!=null&&"allList".equals(methodType)){

            // Expects the record's module to be a key in the registry map; the info found there
            // supplies both the method description and the SDK name below.
            FYDRegistModuleInfo moduleInfo =  FYDRegisteMoudleManager.getInstance().getRegistModuleInfo().get(t.getModule());
            Map<String ,String > methodMap = moduleInfo.getMethodMap();
            helper.setText(FYResUtils.getId("title_tv") , "时间节点:"+t.getTime());
            // Shows the method followed by its description from the module's method map, e.g. a
            // method login mapped to "sign in" prints as login(sign in); a method missing from the
            // map prints null inside the brackets.
            helper.setText(FYResUtils.getId("content_mothoed") , "调用接口:"+t.getMethod()+"("+methodMap.get(t.getMethod())+")");
            helper.setText(FYResUtils.getId("content_tv") , "调用状态:"+t.getStatus());
            if(!FYStringUtils.isEmpty(t.getMessage())){
                helper.setText(FYResUtils.getId("content_info") , "错误信息："+t.getMessage());
            }else {
                helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
            }
            helper.setText(FYResUtils.getId("content_sdk") , "归属SDK:"+moduleInfo.getModuleName());
            helper.setText(FYResUtils.getId("content_callback") , "调用参数："+t.getParams());
            helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.VISIBLE);
            helper.getView(FYResUtils.getId("content_mothoed")).setVisibility(View.VISIBLE);
            // Overrides the visibility chosen above: the error row is shown only when the status
            // equals the failure text, whether or not a message was set.
            helper.getView(FYResUtils.getId("content_info")).setVisibility("失败".equals(t.getStatus()) ? View.VISIBLE : View.GONE);
        }else if (t!=null&&"methodlist".equals(methodType)){

            helper.setText(FYResUtils.getId("title_tv") , "时间节点:"+t.getTime());
            helper.setText(FYResUtils.getId("content_tv") , "调用状态:"+t.getStatus());
            if(!FYStringUtils.isEmpty(t.getParams())){
                helper.setText(FYResUtils.getId("content_callback") , "调用参数："+t.getParams());
                helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.VISIBLE);
            }else {
                helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.GONE);
            }
            if(!FYStringUtils.isEmpty(t.getMessage())){
                helper.setText(FYResUtils.getId("content_info") , "错误信息："+t.getMessage());
                helper.getView(FYResUtils.getId("content_info")).setVisibility(View.VISIBLE);
            }else {
                helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
            }
            // Hides the SDK and method rows that the allList mode shows.
            helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.GONE);
            helper.getView(FYResUtils.getId("content_mothoed")).setVisibility(View.GONE);

        }else if (t!=null&&"deviceInfolist".equals(methodType)){

            FYLog.d("deviceInfolist11111");
            // Unlike the other modes, this one sets no visibility and reads only the configured
            // app id, not the record's fields.
            helper.setText(FYResUtils.getId("content_info") , "APPID："+FYCoreConfigManager.getInstance().FY_GAME_APPID);

        }else if (t!=null) {

            helper.setText(FYResUtils.getId("title_tv") , "时间节点:"+t.getTime());
            helper.setText(FYResUtils.getId("content_tv") , "回调状态:"+t.getStatus());
            if(!FYStringUtils.isEmpty(t.getParams())){
                helper.setText(FYResUtils.getId("content_callback") , "回调信息："+t.getParams());
                helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.VISIBLE);
            }else {
                helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.GONE);
            }
            // This mode shows only time, status and callback info, so the error, SDK and method
            // rows are hidden.
            helper.getView(FYResUtils.getId("content_info")).setVisibility(View.GONE);
            helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.GONE);
            helper.getView(FYResUtils.getId("content_mothoed")).setVisibility(View.GONE);

        }

    }
}
