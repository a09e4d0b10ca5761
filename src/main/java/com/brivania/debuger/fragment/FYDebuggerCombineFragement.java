/*
 * Shows one registered module as a list. The module key from the arguments selects its
 * FYDRegistModuleInfo, whose methods and then callbacks fill one list behind a
 * FYDebugerCombineAdapter. methodCount marks where the callbacks begin, so a tap knows which kind
 * it opened. A tap replaces this page in the "content" container with a FYDebuggerDetailedFragment
 * and pushes it on the back stack; the header's back views pop it, and the second header text
 * closes the activity.
 */
package com.brivania.debuger.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.adapter.FYDebugerCombineAdapter;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;

/**
 * One registered module: its methods, then its callbacks, each with its last logged result. A tap
 * opens the log entries of that method. Needs the arguments "modelkeyString" (the module) and
 * "sdkName" (its shown name).
 */
public class FYDebuggerCombineFragement extends DialogFragment implements View.OnClickListener {

    /**
     * Filled in order, methods first and callbacks after, so positions below methodCount are
     * methods.
     */
    private final ArrayList<FYDMethodInfo> mDataList = new ArrayList<>();
    private int methodCount;
    /**
     * Created on the first tap and reused afterwards; each tap only gives the same instance new
     * arguments before showing it.
     */
    private FYDebuggerDetailedFragment detailedFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_cardview_item_view"), container, false);
        rootView.findViewById(FYResUtils.getId("fydebugerleftrow")).setOnClickListener(this);
        rootView.findViewById(FYResUtils.getId("fydebugerrelayout")).setOnClickListener(this);
        rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText2")).setOnClickListener(this);
        // The shared page layout has a clear button and a top view that this page does not use.
        rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewClear3")).setVisibility(View.GONE);
        rootView.findViewById(FYResUtils.getId("fytopview")).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText"))).setText(getArguments().getString("sdkName"));

        String module = getArguments().getString("modelkeyString");
        FYDRegistModuleInfo moduleInfo = FYDRegisteMoudleManager.getInstance().getRegistModuleInfo().get(module);
        // onCreateView runs again when the page comes back from the back stack while this field
        // survives, so without the clear the methods would be added twice.
        mDataList.clear();
        // An unregistered key leaves the list empty, so there is nothing to tap.
        if (moduleInfo != null) {
            mDataList.addAll(moduleInfo.getMethods());
            mDataList.addAll(moduleInfo.getCallbackMethods());
            // Example: 3 methods and 2 callbacks give methodCount 3, so positions 0 to 2 open call
            // entries and positions 3 and 4 open callback entries.
            methodCount = moduleInfo.getMethods().size();
        }
        ListView listView = rootView.findViewById(FYResUtils.getId("listview"));
        listView.setAdapter(new FYDebugerCombineAdapter(mDataList, module));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMethod(mDataList.get(position), position < methodCount);
            }
        });
        return rootView;
    }

    /**
     * The detail page of one method: "methodlist" shows call entries, any other mode callback
     * entries.
     */
    private void openMethod(FYDMethodInfo methodInfo, boolean isMethod) {
        if (detailedFragment == null) {
            detailedFragment = new FYDebuggerDetailedFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("keyString", methodInfo.getMethod());
        bundle.putString("methodmodle", isMethod ? "methodlist" : "callbacklist");
        bundle.putString("methodename", methodInfo.getMethodName());
        detailedFragment.setArguments(bundle);
        getActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), detailedFragment)
                .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("fydebugerHeaderViewText2")) {
            getActivity().finish();
        } else {
            // The two other clicked views, the left arrow and the header layout, each go back one
            // page.
            getActivity().getFragmentManager().popBackStack();
        }
    }
}
