/*
 * Builds the debugger's home dialog: one two-column grid of fixed tools and a second of the
 * modules registered with FYDRegisteMoudleManager. onCreateView calls initView, which binds views
 * and picks the title from FY_GAME_DEBUG, and then initData, which fills both lists, attaches
 * adapters and wires item clicks. An item click replaces the host activity's "content" container
 * with the log, device-info or combine fragment and adds it to the back stack; each child fragment
 * is created on its first click and reused afterwards with fresh arguments. The exit button asks
 * for confirmation before finishing the activity and hiding the debug button, while close finishes
 * at once.
 */
package com.brivania.debuger.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.adapter.FYDebugerActionSheetAdapter;
import com.brivania.debuger.adapter.FYDebugerCombineAdapter;
import com.brivania.debuger.dialog.FYANAlertView;
import com.brivania.debuger.listview.AllShowGridView;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDSelfcheck;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试显示碎片
 */
public class FYDebuggerInfoFragment extends DialogFragment implements View.OnClickListener {

    private XListView listView;
    private List<FYDRegistModuleInfo> mToolList;
    private TextView mClose;
    /**
     * Created lazily on the first console click and reused afterwards; its arguments are replaced
     * on each click.
     */
    private FYDebuggerDetailedFragment detailedFragment;
    /**
     * Created lazily on the first device-info click and reused the same way.
     */
    private FYDebuggerDeviceInfoFragment deviceInfoFragment;

    private Button mExit;
    private AllShowGridView mGridView;
    private AllShowGridView mGridView2;
    /**
     * Filled by getSDKList and shown in the second grid.
     */
    private ArrayList<FYDRegistModuleInfo> moduleInfoList;
    private FYDebugerCombineAdapter mAdapter;
    private ArrayList<FYDRegistModuleInfo> mDataList = new ArrayList<>();
    private TextView mTitle;
    /**
     * Created on the first module click and reused for later ones with new arguments.
     */
    private FYDebuggerCombineFragement mCombineFragement;

    private void initData() {

        // Both lists must be filled before the adapters below are built from mToolList and
        // moduleInfoList.
        getSDKList();
        initToolList();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mGridView.setLayoutParams(params); //设置GirdView布局参数
        mGridView.setPadding(40, 0, 40, 10); //设置距离左右的大小
        mGridView.setGravity(Gravity.CENTER); //设置居中
        mGridView.setNumColumns(2);//添加列
        // The tool grid shows mToolList in the order initToolList adds its items.
        mGridView.setAdapter(new FYDebugerActionSheetAdapter(FYAPP.getInstance().getApplication(), mToolList, FYResUtils.getLayoutId("fy_debuger_item_layout")));

        mGridView2.setLayoutParams(params); //设置GirdView布局参数
        mGridView2.setPadding(40, 0, 40, 10); //设置距离左右的大小
        mGridView2.setGravity(Gravity.CENTER); //设置居中
        mGridView2.setNumColumns(2);//添加列
        // The module grid shows moduleInfoList as copied from the registration manager.
        mGridView2.setAdapter(new FYDebugerActionSheetAdapter(FYAPP.getInstance().getApplication(), moduleInfoList, FYResUtils.getLayoutId("fy_debuger_item_layout")));

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are told apart by their displayed title, so these strings must match the
                // labels set in initToolList exactly.
                Button titleView = view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"));
                String title = titleView.getText().toString();
                FYLog.d("str:" + title);
                if ("生成自检报告".equals(title)) {
                    // Once a check has run, later taps only show a toast. Before that, the dialog
                    // appears only while enable is still false: a first tap shows it and sets
                    // enable to true, and a second tap before the check runs skips the dialog and
                    // sets true again.
                    if (FYDSelfcheck.getInstance().isCheck()) {
                        FYBaseToast.show("每次启动游戏仅可触发一次");
                    } else {
                        if (!FYDSelfcheck.getInstance().isEnable()) {
                            showSelfCheckDialog();
                        }
                        FYDSelfcheck.getInstance().setEnable(true);

                    }

                } else if ("调试控制台".equals(title)) {
                    if (detailedFragment == null) {
                        detailedFragment = new FYDebuggerDetailedFragment();
                    }
                    // An "allList" mode with empty key and name makes the log fragment list every
                    // entry under a fixed title.
                    Bundle bundle = new Bundle();
                    bundle.putString("keyString", "");
                    bundle.putString("methodmodle", "allList");
                    bundle.putString("methodename", "");
                    detailedFragment.setArguments(bundle);
                    // The back stack entry is named after the application class.
                    // commitAllowingStateLoss does not throw when the activity state has already
                    // been saved, but the transaction can be lost on restore.
                    getActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), detailedFragment)
                            .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                            .commitAllowingStateLoss();
                } else if ("设备信息查看".equals(title)) {
                    if (deviceInfoFragment == null) {
                        deviceInfoFragment = new FYDebuggerDeviceInfoFragment();
                    }
                    Bundle bundle = new Bundle();
                    // The device-info fragment gets the tapped title as its key.
                    bundle.putString("keyString", title);
                    bundle.putString("methodmodle", "deviceInfolist");
                    bundle.putString("methodename", "设备信息查看");
                    deviceInfoFragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), deviceInfoFragment)
                            .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                            .commitAllowingStateLoss();
                }
            }
        });

        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Module items carry two labels: the SDK name in the first and the module name in
                // the second.
                Button titleView = view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"));
                Button moduleView = view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title2"));
                String sdkName = titleView.getText().toString();
                String moduleName = moduleView.getText().toString();
                FYLog.d("sdkName1->"+sdkName+"moudleName1->"+moduleName);
                if (mCombineFragement ==null){
                    mCombineFragement = new FYDebuggerCombineFragement();
                }

                Bundle bundle = new Bundle();
                // The module name is sent both as the key and as the display name.
                bundle.putString("modelkeyString", moduleName);
                bundle.putString("modelName", moduleName);
                bundle.putString("sdkName", sdkName);
                mCombineFragement.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), mCombineFragement)
                        .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                        .commitAllowingStateLoss();


            }
        });

    }

    /**
     * When FY_GAME_DEBUG is "1" the exit button is hidden and the title asks the user to pick an
     * SDK; any other value keeps exit visible under the internal-debug title.
     */
    private void initView(View rootView) {
        listView = rootView.findViewById(FYResUtils.getId("listview"));
        mGridView = rootView.findViewById(FYResUtils.getId("fydebuger_action_sheet_grid"));
        mGridView2 = rootView.findViewById(FYResUtils.getId("fydebuger_action_sheet_grid2"));
        mExit = rootView.findViewById(FYResUtils.getId("fydebugerexit"));
        mExit.setOnClickListener(this);
        mClose = rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));
        mClose.setOnClickListener(this);
        mTitle = rootView.findViewById(FYResUtils.getId("mTitle"));
        if ("1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)) {
            mExit.setVisibility(View.GONE);
            mTitle.setText("请选择需要对接调试的SDK");
        } else {
            mTitle.setText("内部调试");
        }

    }

    /**
     * Shown through the top activity's fragment manager, not this fragment's, so it is not tied to
     * this dialog; "isVisable" is passed as "1".
     */
    private void showSelfCheckDialog() {//显示自检报告提示对话框
        FYANAlertView alertDialog = new FYANAlertView();
        Bundle bundle = new Bundle();
        bundle.putString("title", "请到星云平台查看报告");
        bundle.putString("content", "报告位置：平台对接中心->SDK对接->游戏自检");
        bundle.putString("isVisable", "1");
        alertDialog.setArguments(bundle);
        alertDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
    }

    /**
     * Builds a new list on each call. The three labels must match the strings compared in the tool
     * grid's click handler, since items are matched by text, not by position.
     */
    public void initToolList() {
        mToolList = new ArrayList<FYDRegistModuleInfo>();
        FYDRegistModuleInfo moduleInfo = new FYDRegistModuleInfo();
        moduleInfo.setModuleName("调试控制台");
        FYDRegistModuleInfo moduleInfo2 = new FYDRegistModuleInfo();
        moduleInfo2.setModuleName("生成自检报告");
        FYDRegistModuleInfo moduleInfo3 = new FYDRegistModuleInfo();
        moduleInfo3.setModuleName("设备信息查看");
        ArrayList<FYDRegistModuleInfo> list = new ArrayList<FYDRegistModuleInfo>();
        list.add(moduleInfo);
        list.add(moduleInfo2);
        list.add(moduleInfo3);
        mToolList.addAll(list);


    }

    /**
     * Clears the reused moduleInfoList before copying the registered modules in, so repeated
     * calls don't duplicate entries.
     */
    public List<FYDRegistModuleInfo> getSDKList() {
        if (moduleInfoList == null) {
            moduleInfoList = new ArrayList<FYDRegistModuleInfo>();
        } else {
            moduleInfoList.clear();
        }
        moduleInfoList.addAll(FYDRegisteMoudleManager.getInstance().getModuleInfoArrayList());


        return moduleInfoList;
    }

    /**
     * Same dialog setup as the log fragment: no title bar, outside touches ignored, and back
     * key-down consumed so the back key cannot dismiss it.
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
        View rootView = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_log_sdk_view_layout"), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Exit opens a confirmation tip. Cancel does nothing; continue finishes the host activity
        // if the fragment is still attached, then hides the floating debug button.
        if (v.getId() == FYResUtils.getId("fydebugerexit")) {
            Bundle args = new Bundle();
            args.putString("title", "提示消息");
            args.putString("content", "确定退出调试模式？");
            FYDebugerSwtichAccountTip alertDialog = new FYDebugerSwtichAccountTip();
            alertDialog.setOnContinueCancelClick(new FYDebugerSwtichAccountTip.OnContinueCancelClick() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onContinueClicked() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    FYDebugger.getInstance().hideDebugButton();

                }

            });
            // The tip is shown only if not already added; an IllegalStateException from show, for
            // example after the activity state was saved, is caught and ignored, so the tap then
            // has no effect.
            try {
                if (!alertDialog.isAdded()) {
                    alertDialog.setArguments(args);
                    alertDialog.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException e) {
            }
        } else if (v.getId() == FYResUtils.getId("fydebugerHeaderViewText2")) {
            // Close finishes the activity straight away, with no confirmation, and only while the
            // fragment is attached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }


    }

}
