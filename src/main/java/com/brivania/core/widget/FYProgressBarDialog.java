/*
 * A non-cancelable update dialog that keeps its state in fields, so it can be set up before it
 * shows and changed while it shows. set* methods only store a value for the next refresh; change*
 * and show* methods store it and call refresh, which copies every field onto the views when they
 * exist and does nothing otherwise. onCreateView finds the views, applies the one-time styling
 * (title size and color, button backgrounds, progress tint) and runs the first refresh.
 * onDestroyView clears mTitle, the marker refresh checks. The sure button reports without closing,
 * while cancel closes and then reports; both pass the type string.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * describe:进度弹窗（更新下载）：标题、内容、进度条与百分比(内容2)、速度(内容3)、提示(内容4)、取消/确认按钮。
 * set* 在显示前设置，change* / show* 可在显示后随时更新界面
 */
public class FYProgressBarDialog extends DialogFragment implements View.OnClickListener {
    private String titleStr;
    private int titleSize;
    private String titleColor;
    private String contentStr;
    private boolean contentLeft;
    private String content2Str;
    private String content3Str;
    private String content4Str;
    /**
     * Defaults to false, so content 3 (speed) stays hidden until showContent3(true).
     */
    private boolean content3Show;
    /**
     * Uses the opposite sense to content3Show: it is false by default, so content 4 shows unless
     * hidden.
     */
    private boolean content4Hide;
    private String sureStr;
    private String sureColor;
    private Drawable sureDrawable;
    private boolean sureHide;
    private String cancelStr;
    private Drawable cancelDrawable;
    private boolean cancelHide;
    private boolean progressBarHide;
    private String progressBarColor;
    /**
     * Passed to ProgressBar.setProgress as it is, so its scale is the bar's maximum from the
     * layout.
     */
    private int progress;
    private String fileDirName;//下载目录名
    private String fileName;//下载文件名
    private String type;//弹窗类型：down / storeDown / browserDown
    private String url;//下载地址

    /**
     * These are null until onCreateView. Only mTitle is cleared in onDestroyView, and it is the
     * sign that the views are live.
     */
    private TextView mTitle, mContent, mContent2, mContent3, mContent4;
    private Button mSure, mCancel;
    private ProgressBar mProgressBar;
    private OnContinueCancelClick onContinueCancelClick;

    public interface OnContinueCancelClick {
        void onChange(String text);

        /**
         * 确认按钮点击（弹窗保持显示）
         */
        void onContinueClicked(String text);

        /**
         * 取消按钮点击（弹窗关闭）
         */
        void onCancelClicked(String text);
    }

    public void setOnContinueCancelClick(OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    public void setContent4Str(String content4Str) {
        this.content4Str = content4Str;
    }

    public void setContent4Hide(boolean content4Hide) {
        this.content4Hide = content4Hide;
    }

    public void setSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public void setSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    public void setSureDrawable(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setCancelDrawable(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }

    public void setProgressBarHide(boolean progressBarHide) {
        this.progressBarHide = progressBarHide;
    }

    public void setProgressBarColor(String progressBarColor) {
        this.progressBarColor = progressBarColor;
    }

    public void setFileDirName(String fileDirName) {
        this.fileDirName = fileDirName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Like every change* and show* method, this touches views through refresh, so once the dialog
     * is shown it must be called on the main thread.
     */
    public void changeTitleStr(String titleStr) {
        this.titleStr = titleStr;
        refresh();
    }

    public void changeContentStr(String contentStr) {
        this.contentStr = contentStr;
        refresh();
    }

    public void changeContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
        refresh();
    }

    public void changeContent2Str(String content2Str) {
        this.content2Str = content2Str;
        refresh();
    }

    public void changeContent3Str(String content3Str) {
        this.content3Str = content3Str;
        refresh();
    }

    public void changeContent4Str(String content4Str) {
        this.content4Str = content4Str;
        refresh();
    }

    public void changeSureStr(String sureStr) {
        this.sureStr = sureStr;
        refresh();
    }

    public void changeCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        refresh();
    }

    /**
     * For example, changeProgress(45) moves the bar, but the percentage text is separate and is
     * set through changeContent2Str.
     */
    public void changeProgress(int progress) {
        this.progress = progress;
        refresh();
    }

    public void showContent3(boolean show) {
        this.content3Show = show;
        refresh();
    }

    public void showContent4(boolean show) {
        this.content4Hide = !show;
        refresh();
    }

    public void showSureBtn(boolean show) {
        this.sureHide = !show;
        refresh();
    }

    public void showCancelBtn(boolean show) {
        this.cancelHide = !show;
        refresh();
    }

    /**
     * Hides or shows the percentage line (content 2) together with the bar.
     */
    public void showProgressBar(boolean show) {
        this.progressBarHide = !show;
        refresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("fy_progress_sure")) {
            if (onContinueCancelClick != null) {
                // A null type is passed as "". The dialog stays open, so the listener decides what
                // happens next.
                onContinueCancelClick.onContinueClicked(FYStringUtils.clearNull(type));
            }
        } else if (id == FYResUtils.getId("fy_progress_cancel")) {
            // Dismissed before the callback, with state loss allowed, so it also works after the
            // activity has saved its state.
            dismissAllowingStateLoss();
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onCancelClicked(FYStringUtils.clearNull(type));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 只能通过按钮关闭（强制更新时取消即退出游戏）
        setCancelable(false);
        // The system title bar must be dropped before content is added, and content is added only
        // after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(FYResUtils.getLayoutId("fy_progressbar_dialog_view"), container, false);
        mTitle = root.findViewById(FYResUtils.getId("fy_progress_title"));
        mContent = root.findViewById(FYResUtils.getId("fy_progress_content"));
        mContent2 = root.findViewById(FYResUtils.getId("fy_progress_content2"));
        mContent3 = root.findViewById(FYResUtils.getId("fy_progress_content3"));
        mContent4 = root.findViewById(FYResUtils.getId("fy_progress_content4"));
        mProgressBar = root.findViewById(FYResUtils.getId("fy_progress_bar"));
        mSure = root.findViewById(FYResUtils.getId("fy_progress_sure"));
        mCancel = root.findViewById(FYResUtils.getId("fy_progress_cancel"));
        // The default of 0 keeps the layout's size; any other value is in dp.
        if (titleSize != 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        if (!FYStringUtils.isEmpty(titleColor)) {
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else.
            mTitle.setTextColor(Color.parseColor(titleColor));
        }
        // 有背景图时按钮为该颜色填充、文字白色；否则确认文字用给定颜色
        if (sureDrawable != null) {
            mSure.setBackground(sureDrawable);
            mSure.setTextColor(Color.WHITE);
        } else if (!FYStringUtils.isEmpty(sureColor)) {
            mSure.setTextColor(Color.parseColor(sureColor));
        }
        // The cancel button has no color setter, so only a background drawable changes its text,
        // to white.
        if (cancelDrawable != null) {
            mCancel.setBackground(cancelDrawable);
            mCancel.setTextColor(Color.WHITE);
        }
        if (!FYStringUtils.isEmpty(progressBarColor)) {
            mProgressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(progressBarColor)));
        }
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Applies whatever set* and change* stored before the view existed.
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // refresh checks only mTitle, so clearing it stops updates while the view is gone. The
        // other view fields keep their old references.
        mTitle = null;
    }

    /**
     * 将当前内容写入界面（界面未创建或已关闭时只保存）
     */
    private void refresh() {
        if (mTitle == null) {
            return;
        }
        // setText skips null, so a field never set leaves the layout's text, and setting null
        // later keeps the text already shown.
        setText(mTitle, titleStr);
        setText(mContent, contentStr);
        mContent.setGravity(contentLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        setText(mContent2, content2Str);
        setText(mContent3, content3Str);
        mContent3.setVisibility(content3Show ? View.VISIBLE : View.GONE);
        setText(mContent4, content4Str);
        mContent4.setVisibility(content4Hide ? View.GONE : View.VISIBLE);
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progressBarHide ? View.GONE : View.VISIBLE);
        // The percentage (content 2) shares the bar's flag and has no flag of its own.
        mContent2.setVisibility(progressBarHide ? View.GONE : View.VISIBLE);
        setText(mSure, sureStr);
        mSure.setVisibility(sureHide ? View.GONE : View.VISIBLE);
        setText(mCancel, cancelStr);
        mCancel.setVisibility(cancelHide ? View.GONE : View.VISIBLE);
    }

    private void setText(TextView view, String text) {
        if (text != null) {
            view.setText(text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Sets a fixed 300 dp width, centred, with the height following the content. This is
        // applied each time the dialog starts, when its window exists.
        lp.width = FYDisplayUtil.dpToPxInt(getActivity(), 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
