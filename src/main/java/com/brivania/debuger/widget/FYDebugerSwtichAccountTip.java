/*
 * Shows a modal account-switch prompt as a DialogFragment and reports the user's choice through an
 * OnContinueCancelClick listener. onCreateView inflates a layout looked up by name, binds its
 * views in initView and only then fills them from the fragment arguments in initData, so that
 * order is required. Cancelling by touching outside is disabled and Back key-down events are
 * consumed, so the two buttons are the intended way out.
 */
package com.brivania.debuger.widget;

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

/**
 * 切换账号的提示弹窗
 */
public class FYDebugerSwtichAccountTip extends DialogFragment implements View.OnClickListener {

    /**
     * May stay null; the buttons then just dismiss the dialog without notifying anyone.
     */
    private OnContinueCancelClick continueCancelClick;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mZoomCancel;
    private Button mZoomSure;

    public void initData() {
        // Requires an arguments bundle to have been set before the view is created. A title is
        // applied when present, but initView has already hidden the title view, so it is not
        // shown.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }

        String btnTitle = getArguments().getString("btntitle");
        // Unlike title and content, which only skip null, the button text also keeps the layout's
        // default when the string is empty.
        if (!FYStringUtils.isEmpty(btnTitle)) {
            mZoomSure.setText(btnTitle);
        }
    }

    /**
     * Views are found by resource name through FYResUtils; the title view is hidden here
     * regardless of the arguments.
     */
    public void initView(View view) {
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvTitle.setVisibility(View.GONE);
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));

        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click and compared; a click from any other view returns
        // early without dismissing.
        if (view.getId() == FYResUtils.getId("zoom_sure")) {
            if (continueCancelClick != null) {
                continueCancelClick.onContinueClicked();
            }
        } else if (view.getId() == FYResUtils.getId("zoom_cancel")) {
            if (continueCancelClick != null) {
                continueCancelClick.onCancelClicked();
            }
        } else {
            return;
        }
        // Reached only after one of the two buttons; the state-loss variant lets dismissal go
        // ahead even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, which the
        // fragment supplies later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consumes only the key-down of Back; returning false passes every other key on to
                // normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_swtich"), container, false);
        initView(root);
        initData();
        return root;
    }

    /**
     * Must be called before the user taps a button for the choice to be reported.
     */
    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    public interface OnContinueCancelClick {
        public void onCancelClicked();

        public void onContinueClicked();
    }

}
