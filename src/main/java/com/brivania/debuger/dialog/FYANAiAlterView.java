/*
 * Dialog fragment that shows an editable number prefilled from a cached duration and reports the
 * entered text, or a cancel, to a listener. onCreateView inflates the layout, wires the buttons,
 * then fills the field from storage and the arguments bundle. The confirm button is shown only
 * when the arguments ask for it. Outside touches and back presses do not cancel the dialog, so the
 * buttons close it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYANAiAlterView extends DialogFragment implements View.OnClickListener {
    /**
     * Typed with the listener interface nested in FYANAlertView; it must be set before either
     * button is clicked.
     */
    private FYANAlertView.OnContinueCancelClick continueCancelClick;

    private TextView mTvTitle;
    private TextView mTvContent;
    private EditText medContent;
    private Button mZoomSure;
    private Button mZoomCancel;

    /**
     * Requires initView to have run and an arguments bundle to be set, since it writes to the
     * found views and reads isVisable.
     */
    private void initData() {
        final FYStorageUtils cacheUtils = new FYStorageUtils();
        String FY_DHEALTH_TIME_CACHEKEY = cacheUtils.getString("FY_DHEALTH_TIME_CACHEKEY");
        if(!FYStringUtils.isEmpty(FY_DHEALTH_TIME_CACHEKEY))
            try {
                // The cached value is read as seconds and shown in whole minutes by integer
                // division, e.g. "3600" gives 60 and "90" gives 1; a non-numeric value throws and
                // the default "60" is shown instead.
                int time = Integer.valueOf(FY_DHEALTH_TIME_CACHEKEY)/60;
                medContent.setText(String.valueOf(time));
                FYLog.d("FY_DHEALTH_TIME_CACHEKEYtime:"+time);
            }catch (Exception e){
            medContent.setText("60");
        } else {
            medContent.setText("60");
        }
        // Puts the cursor after the prefilled text.
        medContent.setSelection(medContent.getText().length());

        String isVisable = getArguments().getString("isVisable");
        // Only the exact value "1" shows the confirm button; a missing or any other value hides
        // it.
        if(!FYStringUtils.isEmpty(isVisable)&&"1".equals(isVisable)){
            mZoomSure.setVisibility(View.VISIBLE);
        } else {
            mZoomSure.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        medContent = view.findViewById(FYResUtils.getId("ed_content"));
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("msure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == FYResUtils.getId("msure")) {
            String content = medContent.getText().toString();
            // Passes the field text as typed, in the minutes shown, not converted back to seconds,
            // and only then dismisses.
            continueCancelClick.onContinueClicked(content);
            dismissAllowingStateLoss();
        } else if (id ==  FYResUtils.getId("zoom_cancel")) {
            // Cancel dismisses first and then notifies, the reverse of the confirm order.
            dismissAllowingStateLoss();
            continueCancelClick.onCancelClicked();
        } 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_anialterview"), container, false);
        initView(view);
        // initView must come before initData, which reads the fields it assigns.
        initData();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consumes back key presses so the back button does not cancel the dialog.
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

    public void setOnContinueCancelClick(FYANAlertView.OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }
}
