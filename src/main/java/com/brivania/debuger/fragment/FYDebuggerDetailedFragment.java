/*
 * Shows debugger log entries in a list inside a dialog fragment: either every entry the log
 * service keeps in its all-list, or only the entries stored under one key of its map, chosen by
 * the arguments bundle. onCreateView inflates the layout, initView binds views and click
 * listeners, and initData then reads the arguments, fetches entries through getAllLogs or getLogs
 * and hands a copy to a new adapter. Both fetch methods refill the same logList field, so each
 * call replaces the previous result. Clicks go back, close the host activity, clear the list and
 * the service's all-list, or scroll to either end, and the back key is swallowed by the dialog.
 */
package com.brivania.debuger.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.adapter.FYDebugerCardViewAdapter;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FYDebuggerDetailedFragment extends DialogFragment implements View.OnClickListener {

    private ImageView mLeftRow;
    private RelativeLayout mDebugerRelayout;
    private TextView fydebugerHeaderViewText;
    private TextView mClose;
    private TextView mTitle;
    private ListView mListView;
    private TextView mHeaderViewClear3;
    private TextView topBelow;
    private TextView topPanel;
    private RelativeLayout fyTopView;
    private FYDebugerCardViewAdapter mAdapter;
    private ArrayList<FYDebuggerLogInfo> mDataList = new ArrayList<>();
    private List<FYDebuggerLogInfo> logList;



    /**
     * Needs the arguments bundle set and initView already run, since it uses fyTopView, mTitle and
     * mListView. Only the value "allList" under "methodmodle" selects the full log with the scroll
     * bar shown; any other value, including a missing one, hides the bar, shows "methodename" as
     * title and queries by "keyString".
     */
    private void initData() {
        String keyString = getArguments().getString("keyString");
        String methodName = getArguments().getString("methodename");
        String methodType = getArguments().getString("methodmodle");
        FYLog.d("methodType:"+methodType);
        List list=new ArrayList<FYDebuggerLogInfo>();
        if ("allList".equals(methodType)){
            fyTopView.setVisibility(View.VISIBLE);
            list=getAllLogs();
            mTitle.setText("调试控制台");
        }else {
            fyTopView.setVisibility(View.GONE);
            mTitle.setText(methodName);
            list=getLogs(keyString);
        }
        // mDataList keeps its own copy, because logList is cleared and refilled on the next
        // query.
        mDataList.clear();
        mDataList.addAll(list);
        // The mode string is passed through to the adapter unchanged; the clear action in onClick
        // rebuilds it with "" instead.
        mAdapter = new FYDebugerCardViewAdapter(mDataList,methodType);
        mListView.setAdapter(mAdapter);

    }

    /**
     * Must run before initData. Every view that gets this fragment as listener here is told apart
     * by resource id in onClick.
     */
    private void initView(View rootView) {

        mLeftRow= rootView.findViewById(FYResUtils.getId("fydebugerleftrow"));
        mHeaderViewClear3= rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewClear3"));
        mLeftRow.setOnClickListener(this);
        mTitle= rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText"));
        mDebugerRelayout= rootView.findViewById(FYResUtils.getId("fydebugerrelayout"));
        mDebugerRelayout.setOnClickListener(this);
        mListView = rootView.findViewById(FYResUtils.getId("listview"));
        fydebugerHeaderViewText= rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText"));
        mClose= rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));
        mClose.setOnClickListener(this);
        mHeaderViewClear3.setOnClickListener(this);
        topBelow= rootView.findViewById(FYResUtils.getId("topBelow"));
        fyTopView= rootView.findViewById(FYResUtils.getId("fytopview"));
        topPanel= rootView.findViewById(FYResUtils.getId("topPanel"));
        topBelow.setOnClickListener(this);
        topPanel.setOnClickListener(this);

    }

    /**
     * Refills the one shared logList rather than creating a new one. A null all-list
     * from the service leaves it empty.
     */
    public List<FYDebuggerLogInfo> getAllLogs() {
        if (logList == null) {
            logList = new ArrayList<FYDebuggerLogInfo>();
        } else {
            logList.clear();
        }
        // The whole per-key map is turned into JSON only to be logged; the returned list is built
        // from the all-list alone.
        HashMap<String, ArrayList> arrayListHashMap = FYDLogService.getInstance().getArrayListHashMap();
        JSONObject jsonObject = new JSONObject(arrayListHashMap);
        FYLog.d(FYJSONUtils.jsonObjectToJSON(jsonObject));

        ArrayList<FYDebuggerLogInfo> arrayAllList = FYDLogService.getInstance().getArrayAllList();
        if (arrayAllList!=null){
            logList.addAll(arrayAllList);
        }

        return logList;
    }
    /**
     * Looks up one key in the service's map; an unknown key or a null list leaves logList empty.
     * The same logList instance is returned as by getAllLogs, so an earlier result held by a
     * caller is overwritten.
     */
    public List<FYDebuggerLogInfo> getLogs(String method) {
        if (logList == null) {
            logList = new ArrayList<FYDebuggerLogInfo>();
        } else {
            logList.clear();
        }
        ArrayList<FYDebuggerLogInfo> arrayList = FYDLogService.getInstance().getArrayListHashMap().get(method);
        if (arrayList!=null){
            logList.addAll(arrayList);
        }

        return logList;
    }




    /**
     * The dialog has no title bar and ignores touches outside it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog rootDialog = super.onCreateDialog(savedInstanceState);
        rootDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootDialog.setCanceledOnTouchOutside(false);
        rootDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true for back key-down keeps the back key from dismissing the dialog;
                // key-up and every other key return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                }

                return false;

            }
        });
        return rootDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_cardview_item_view"), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the layout pop the back stack, returning to the fragment that
        // added this one.
        if (v.getId() == FYResUtils.getId("fydebugerleftrow")||v.getId() == FYResUtils.getId("fydebugerrelayout")) {
            getActivity().getFragmentManager().popBackStack();
        } else if (v.getId() == FYResUtils.getId("fydebugerHeaderViewText2")) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == FYResUtils.getId("fydebugerHeaderViewClear3")) {
            // Runs only when there is something to show; it empties mDataList, swaps in a fresh
            // adapter with an empty mode, and clears the service's all-list, while the per-key
            // lists in the service map are left as they are.
            if (mDataList!=null&&!mDataList.isEmpty()){
                mDataList.clear();
                mAdapter = new FYDebugerCardViewAdapter(mDataList,"");
                mListView.setAdapter(mAdapter);
                FYDLogService.getInstance().clearArrayAllList();
            }


        }else if (v.getId() == FYResUtils.getId("topBelow")) {
            // Scrolls to the last row by index, getCount() - 1.
            mListView.smoothScrollToPosition(mListView.getCount() - 1);

        }else if (v.getId() == FYResUtils.getId("topPanel")) {
            FYLog.d("mComineList");
            // Scrolls back to the first row.
            mListView.smoothScrollToPosition(0);

        }
    }
}
