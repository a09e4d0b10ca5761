/*
 * Shows a title-less, transparent, fixed-size dialog for a virtual reward ad and routes its four
 * buttons to the listener in FYVirTualListenerHolder. The close and skip buttons report onClosed,
 * and the complete button reports onRewarded. Each of those three then dismisses the dialog and
 * finishes the host activity. The click button reports onClicked and opens a fixed page in a
 * browser while the dialog stays up. Every button does nothing when no listener is registered.
 * Back presses and outside taps do not close the dialog.
 */
package com.brivania.advirtual.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivania.advirtual.listener.FYVirTualListenerHolder;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

public class FYVARewardFragment extends DialogFragment {

    private Button mVirtualClose;
    private Button mVirtualClick;
    private Button mVirtualComplete;
    private Button mVirtualJumpover;


    private void initView(View view) {
        // Ids are looked up by name at runtime, so the inflated layout must define all four; a
        // missing one leaves a null view and setOnClickListener below throws.
        mVirtualClose = view.findViewById(FYResUtils.getId("fyvirtual_onclick1"));
        mVirtualClick = view.findViewById(FYResUtils.getId("fyvirtual_onclick"));
        mVirtualComplete = view.findViewById(FYResUtils.getId("fyvirtual_complete"));
        mVirtualJumpover = view.findViewById(FYResUtils.getId("fyvirtual_jumpover"));
        mVirtualClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FYVirTualListenerHolder.getInstence().getListener() != null) {
                    FYVirTualListenerHolder.getInstence().getListener().onClosed();
                    // The listener is told first. If the fragment has no activity at that point,
                    // onClosed still fires but the dialog is neither dismissed nor the activity
                    // finished.
                    if (FYVARewardFragment.this.getActivity() != null) {
                        // Allowing state loss avoids an IllegalStateException when the host has
                        // already saved its state. The activity is finished right after.
                        dismissAllowingStateLoss();
                        FYVARewardFragment.this.getActivity().finish();
                    }
                }
            }
        });

        mVirtualClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FYVirTualListenerHolder.getInstence().getListener() != null) {
                    FYVirTualListenerHolder.getInstence().getListener().onClicked();
                    // The browser launch uses FYAPP's top activity, not this fragment's host
                    // activity.
                    openBrowser(FYAPP.getInstance().getTopActivity(),
                            "https://portal.example/home3/");
                }
            }
        });

        mVirtualJumpover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FYVirTualListenerHolder.getInstence().getListener() != null) {
                    FYVirTualListenerHolder.getInstence().getListener().onClosed();
                    if (FYVARewardFragment.this.getActivity() != null) {
                        dismissAllowingStateLoss();
                        FYVARewardFragment.this.getActivity().finish();
                    }
                }
            }
        });

        mVirtualComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FYVirTualListenerHolder.getInstence().getListener() != null) {
                    FYVirTualListenerHolder.getInstence().getListener().onRewarded();
                    if (FYVARewardFragment.this.getActivity() != null) {
                        dismissAllowingStateLoss();
                        FYVARewardFragment.this.getActivity().finish();
                    }
                }
            }
        });
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The launch is skipped when no installed app handles the URL. The passed context only
        // supplies the package manager, while the intent is started from FYAPP's top activity, and
        // a launch failure is silently ignored.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before content is set on the dialog, which onCreateDialog guarantees by running
        // before onCreateView's view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With outside taps ignored and back consumed below, the user leaves only through the
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back key so the dialog cannot be dismissed
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Other keys, and non-down back events, are left to normal dialog handling.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout resolved by name through FYResUtils, like the button ids.
        View view = inflater.inflate(FYResUtils.getLayoutId("fyvirtual_ad_reward"), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size is applied in onStart because the dialog window exists by then; setting it earlier
        // would be overridden when the dialog is shown.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width and height are both 335 dp, converted with the top activity's display, giving a
        // centered square window.
        params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335.0F);
        params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335.0F);
        window.setAttributes(params);
    }
}
