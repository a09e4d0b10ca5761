/*
 * Dialog fragment that shows a title and message from its arguments and, when asked, a confirm
 * button that starts a self-check report. On confirm it dismisses itself, then builds a JSON array
 * that describes each registered module from the locally cached module data. It sends that array
 * with the cached game version through FYDebugger. The registry decides which modules to report
 * and the cache supplies their language and version, so a module is included only if both know it.
 */
package com.brivania.debuger.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FYANAlertView extends DialogFragment implements View.OnClickListener {
    private OnContinueCancelClick continueCancelClick;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mZoomSure;

    private void initData() {
        // Requires an arguments bundle; a missing title or content leaves the layout's own text in
        // place.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
         String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }

         String isVisable = getArguments().getString("isVisable");
        // Only the exact value "1" shows the confirm button, the only view given a click handler
        // here.
        if(!FYStringUtils.isEmpty(isVisable)&&"1".equals(isVisable)){
            mZoomSure.setVisibility(View.VISIBLE);
        } else {
            mZoomSure.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomSure = view.findViewById(FYResUtils.getId("msure"));
        mZoomSure.setOnClickListener(this);
    }

    /**
     * 上报自检数据
     */
    private void reportSelfCheck(){

        // Registered module names drive the loop, so cache entries for modules that are not
        // registered are never reported.
        ArrayList<String> moduleList =  FYDRegisteMoudleManager.getInstance().getModuleList();
        //本地缓存数据
        Map<String ,Object> allModuleInfo = FYDCacheService.getInstance().loadAllModulesInfo();
        // Wraps the cached map so nested entries can be read with optJSONObject.
        JSONObject allModuleObj = new JSONObject(allModuleInfo);
        JSONArray reportList = new JSONArray();
        for(int i=0;i<moduleList.size();i++){
            // All modules sit under one cache key; if it is missing, every iteration skips and an
            // empty array is still sent.
            JSONObject moduleJsonObject = allModuleObj.optJSONObject("FY_MODULE_CACHEKEY");
            if(moduleJsonObject==null){
                continue;
            }
            String module = moduleList.get(i);
            //模块信息
            JSONObject currentModule = moduleJsonObject.optJSONObject(moduleList.get(i));
            if(currentModule==null){
                continue;
            }
            // optString yields an empty string for a missing field, so an entry is still added
            // with a blank language or version.
            String moduleLang= currentModule.optString("language");
            String version = currentModule.optString("version");
            JSONObject moduleobj = new JSONObject();
            try {
                moduleobj.put("name",module);
                moduleobj.put("lang",moduleLang);
                moduleobj.put("version",version);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // With registered modules pay and login and only pay present in the cache, the array
            // holds one object, for pay.
            reportList.put(moduleobj);
        }
        String gameVersion =  FYDCacheService.getInstance().loadGameVersion();
        FYDebugger.getInstance().sendCheckReport(reportList,gameVersion);

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == FYResUtils.getId("msure")) {
            // Dismisses before reporting, so the report is built and sent after the dialog has
            // begun closing.
            this.dismissAllowingStateLoss();
            reportSelfCheck();
        } 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_alterview"), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes back key presses so the back button does not cancel the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * 防沉迷上报时长监听
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String content);
        void onCancelClicked();
    }

    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }
}
