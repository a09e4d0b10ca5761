/*
 * Device info page built on the same card list layout as the module pages. The list's only adapter
 * row is a FYDebugerCardViewAdapter card for an empty FYDebuggerLogInfo, in the mode passed as
 * "methodmodle". Two footers follow: the interval card, which opens an edit dialog when tapped,
 * and a fixed device details card. Each saved value is written to storage, and showHealthTime then
 * redraws the interval card from storage.
 */
package com.brivania.debuger.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.adapter.FYDebugerCardViewAdapter;
import com.brivania.debuger.dialog.FYANAiAlterView;
import com.brivania.debuger.dialog.FYANAlertView;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;

/**
 * Device info: the app id card (FYDebugerCardViewAdapter in the "methodmodle" mode), the
 * anti-addiction report interval (FY_DHEALTH_TIME_CACHEKEY, seconds), which a tap edits in
 * FYANAiAlterView, in minutes, and a card of device details.
 */
public class FYDebuggerDeviceInfoFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Kept as a field so onClick can recognise a tap on it by identity and showHealthTime can fill
     * it again.
     */
    private View mHealthCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_cardview_item_view"), container, false);
        rootView.findViewById(FYResUtils.getId("fydebugerleftrow")).setOnClickListener(this);
        rootView.findViewById(FYResUtils.getId("fydebugerrelayout")).setOnClickListener(this);
        rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText2")).setOnClickListener(this);
        rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewClear3")).setVisibility(View.GONE);
        rootView.findViewById(FYResUtils.getId("fytopview")).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(FYResUtils.getId("fydebugerHeaderViewText"))).setText(getArguments().getString("methodename"));

        ListView listView = rootView.findViewById(FYResUtils.getId("listview"));
        int cardLayout = FYResUtils.getLayoutId("fy_debugger_cardview_layout");
        // Inflated against the list, with attach false, so it gets list layout params without
        // being added yet; addFooterView adds it below.
        mHealthCard = inflater.inflate(cardLayout, listView, false);
        mHealthCard.setOnClickListener(this);
        showHealthTime();
        // Footers are added before setAdapter, as older ListView versions require; with
        // isSelectable false they get no item clicks, so the card's own click listener handles
        // taps.
        listView.addFooterView(mHealthCard, null, false);
        View deviceCard = inflater.inflate(cardLayout, listView, false);
        // Five texts fill the first five views: the empty fourth hides content_info, and the
        // missing sixth counts as empty and hides content_callback.
        setCard(deviceCard, "设备详情", "设备型号：" + FYDeviceInfo.getDeviceModel() + "（Android " + FYDeviceInfo.getOSVersion() + "）",
                "设备ID：" + FYDeviceInfo.getDeviceUUID(), "",
                "渠道ID：" + FYCoreConfigManager.getInstance().FY_GAME_CHANNELID, "SDK版本：" + FYAPP.VERSION);
        listView.addFooterView(deviceCard, null, false);

        // One empty entry gives the adapter exactly one row to draw in the given mode.
        ArrayList<FYDebuggerLogInfo> list = new ArrayList<>();
        list.add(new FYDebuggerLogInfo());
        listView.setAdapter(new FYDebugerCardViewAdapter(list, getArguments().getString("methodmodle")));
        return rootView;
    }

    /** Fills the six text views of a card in layout order; an empty text hides its view. */
    private void setCard(View card, String... texts) {
        String[] ids = {"title_tv", "content_mothoed", "content_tv", "content_info", "content_sdk", "content_callback"};
        for (int i = 0; i < ids.length; i++) {
            TextView view = card.findViewById(FYResUtils.getId(ids[i]));
            // Texts beyond the number passed count as empty, so callers may pass fewer than six.
            String text = i < texts.length ? texts[i] : "";
            view.setText(text);
            view.setVisibility(FYStringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void showHealthTime() {
        String time = new FYStorageUtils().getString("FY_DHEALTH_TIME_CACHEKEY");
        // Example: with nothing stored the card shows 60, without storing it; a stored "300" shows
        // 300.
        setCard(mHealthCard, "防沉迷上报间隔", "上报间隔：" + (FYStringUtils.isEmpty(time) ? "60" : time) + "秒（点击修改）");
    }

    private void showHealthTimeDialog() {
        FYANAiAlterView alterView = new FYANAiAlterView();
        Bundle bundle = new Bundle();
        bundle.putString("isVisable", "1");
        alterView.setArguments(bundle);
        alterView.setOnContinueCancelClick(new FYANAlertView.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String content) {
                // Entered in minutes, as the dialog shows the stored seconds / 60.
                try {
                    int minutes = Integer.parseInt(content.trim());
                    // Example: an input of " 5 " trims to 5 and stores "300"; "1.5" or an empty
                    // input throws, shows only the toast, and leaves the stored value unchanged.
                    new FYStorageUtils().setString("FY_DHEALTH_TIME_CACHEKEY", String.valueOf(minutes * 60));
                    showHealthTime();
                } catch (NumberFormatException e) {
                    FYBaseToast.show("请输入整数分钟");
                }
            }

            @Override
            public void onCancelClicked() {
            }
        });
        alterView.show(getFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        if (v == mHealthCard) {
            showHealthTimeDialog();
        } else if (v.getId() == FYResUtils.getId("fydebugerHeaderViewText2")) {
            getActivity().finish();
        } else {
            // The left arrow and the header layout each go back one page.
            getActivity().getFragmentManager().popBackStack();
        }
    }
}
