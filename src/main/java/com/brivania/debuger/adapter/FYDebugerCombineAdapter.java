/*
 * Adapter for one module's method cards. For each row, convert finds the newest entry in
 * FYDLogService that has this method and belongs to this adapter's module. It shows the method's
 * name and key, the entry's status and time, and its message when there is one. The sdk and
 * callback views of the shared card layout are always hidden.
 */
package com.brivania.debuger.adapter;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.List;

/**
 * Card list of one module's methods: each card shows the method and the last result the module
 * logged for it.
 */
public class FYDebugerCombineAdapter extends CardSimpleAdapter<FYDMethodInfo> {
    private final String module;

    public FYDebugerCombineAdapter(List<FYDMethodInfo> datas, String module) {
        super(FYResUtils.getLayoutId("fy_debugger_cardview_layout"), datas);
        this.module = module;
    }

    /**
     * The module's newest log entry of a method, null when it has none.
     */
    public FYDebuggerLogInfo lastLog(String method) {
        // The log map is keyed by method alone, so entries from other modules with the same method
        // key share this list and are filtered out below.
        List<FYDebuggerLogInfo> list = FYDLogService.getInstance().getArrayListHashMap().get(method);
        // Walks back from the last entry, so the latest matching entry in the list wins; a null
        // list starts at -1, the loop never runs and null is returned.
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
            if (module.equals(list.get(i).getModule())) {
                return list.get(i);
            }
        }
        return null;
    }

    @Override
    public void convert(SimpleAdapterHelper helper, FYDMethodInfo t, int position) {
        FYDebuggerLogInfo last = lastLog(t.getMethod());
        helper.setText(FYResUtils.getId("title_tv"), t.getMethodName());
        helper.setText(FYResUtils.getId("content_mothoed"), "接口名称：" + t.getMethod());
        helper.setText(FYResUtils.getId("content_tv"), last == null ? "最近结果：未调用" : "最近结果：" + last.getStatus() + "（" + last.getTime() + "）");
        // Hides the info line both for a method that was never called and for an entry with an
        // empty message.
        boolean hasMessage = last != null && !FYStringUtils.isEmpty(last.getMessage());
        helper.setText(FYResUtils.getId("content_info"), hasMessage ? "信息：" + last.getMessage() : "");
        helper.getView(FYResUtils.getId("content_info")).setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        helper.getView(FYResUtils.getId("content_sdk")).setVisibility(View.GONE);
        helper.getView(FYResUtils.getId("content_callback")).setVisibility(View.GONE);
    }
}
