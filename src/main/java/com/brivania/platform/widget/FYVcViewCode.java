/*
 * Shows a dialog that asks the user for a verification code sent to a phone number, and reports
 * the typed code or a cancel to the host. Callers set texts, colours, sizes and flags through the
 * setters before the view is created, because onCreateView reads them once to fill the title,
 * content, masked phone line and buttons. It then requests a code through HttpService, using the
 * content text as the phone number. A successful reply starts a one-second countdown on the main
 * looper that keeps the send-code text and confirm button disabled until it ends. The
 * OnContinueCancelClick listener must be set before any click or finished input, since it is
 * called without a null check.
 */
package com.brivania.platform.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYNoLineClickSpan;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.widget.vcview.VerificationCodeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:验证码弹窗框
 */
public class FYVcViewCode extends DialogFragment implements View.OnClickListener {
    private String titleStr;//标题显示内容
    private String contentStr;//内容显示内容
    private String content2Str;//内容显示内容2
    private String mCancelStr;//取消按钮显示内容
    private String mSureStr;//确认按钮显示内容
    private String titleColor;//标题字体颜色
    private String contentColor;//内容字体颜色
    private String content2Color;//内容字体颜色2
    private String mCancelColor;//取消按钮字体颜色
    private String mSureColor;//确认按钮字体颜色

    private int titleSize;//标题字体大小
    private int contentSize;//内容字体大小
    private int content2Size;//内容字体大小2
    private int mCancelSize;//取消按钮字体大小
    private int mSureSize;//确认按钮字体大小

    private Drawable mCanceldrawabe;
    private Drawable mSuredrawabe;

    private boolean isPhoneTextHide;//为true时显示手机号
    private boolean isTitleHide;//标题是否隐藏
    private boolean isContentHide;//内容是否隐藏
    private boolean ismCancelHide;//取消按钮是否隐藏
    private boolean ismSureHide;//确认按钮是否隐藏
    //是否连接html xx点击这里   xx跳转到指定网页  可自定义点击这里 显示文字
    private boolean isLinkWeb;

    private int startLen;//可自定义点击这里开始长度
    private int enLen;//结束长度
    private int section;//秒
    private String type;//验证码接口 type

    private TextView mTitle, mContent, mContent2;
    private Button mCancel, mSure;
    private FYSmallPoPDialog.OnContinueCancelClick onContinueCancelClick;
    private FYSmallPoPDialog.OnContinueWebClick onContinueWebClickClick;
    private String codeString;

    private VerificationCodeView etcode;
    private TextView viewficationcodetext;
    private ImageView ivClose;

    public FYVcViewCode() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent2Str() {
        return content2Str;
    }

    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
    }

    public int getContent2Size() {
        return content2Size;
    }

    public void setContent2Size(int content2Size) {
        this.content2Size = content2Size;
    }

    public String getContent2Color() {
        return content2Color;
    }

    public void setContent2Color(String content2Color) {
        this.content2Color = content2Color;
    }

    public boolean isPhoneTextHide() {
        return isPhoneTextHide;
    }

    public void setPhoneTextHide(boolean phoneTextHide) {
        isPhoneTextHide = phoneTextHide;
    }

    /**
     * Returns 60 when no value was set, and stores that default, so a field left at zero is never
     * reported.
     */
    public int getSection() {
        if (section == 0) {
            section = 60;
        }
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isLinkWeb() {
        return isLinkWeb;
    }

    public void setLinkWeb(boolean linkWeb) {
        isLinkWeb = linkWeb;
    }

    public int getStartLen() {
        return startLen;
    }

    public void setStartLen(int startLen) {
        this.startLen = startLen;
    }

    public int getEnLen() {
        return enLen;
    }

    public void setEnLen(int enLen) {
        this.enLen = enLen;
    }

    public Drawable getmCanceldrawabe() {
        return mCanceldrawabe;
    }

    public void setmCanceldrawabe(Drawable mCanceldrawabe) {
        this.mCanceldrawabe = mCanceldrawabe;
    }

    public Drawable getmSuredrawabe() {
        return mSuredrawabe;
    }

    public void setmSuredrawabe(Drawable mSuredrawabe) {
        this.mSuredrawabe = mSuredrawabe;
    }

    public void setOnContinueWebClickClick(FYSmallPoPDialog.OnContinueWebClick onContinueWebClickClick) {
        this.onContinueWebClickClick = onContinueWebClickClick;
    }

    public String getmSureStr() {
        return mSureStr;
    }

    public void setmSureStr(String mSureStr) {
        this.mSureStr = mSureStr;
    }

    public int getmSureSize() {
        return mSureSize;
    }

    public void setmSureSize(int mSureSize) {
        this.mSureSize = mSureSize;
    }

    public String getmSureColor() {
        return mSureColor;
    }

    public void setmSureColor(String mSureColor) {
        this.mSureColor = mSureColor;
    }

    public boolean isIsmSureHide() {
        return ismSureHide;
    }

    public void setIsmSureHide(boolean ismSureHide) {
        this.ismSureHide = ismSureHide;
    }

    public String getmCancelStr() {
        return mCancelStr;
    }

    public void setmCancelStr(String mCancelStr) {
        this.mCancelStr = mCancelStr;
    }

    public int getmCancelSize() {
        return mCancelSize;
    }

    public void setmCancelSize(int mCancelSize) {
        this.mCancelSize = mCancelSize;
    }

    public String getmCancelColor() {
        return mCancelColor;
    }

    public void setmCancelColor(String mCancelColor) {
        this.mCancelColor = mCancelColor;
    }

    public boolean isIsmCancelHide() {
        return ismCancelHide;
    }

    public void setIsmCancelHide(boolean ismCancelHide) {
        this.ismCancelHide = ismCancelHide;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public boolean isContentHide() {
        return isContentHide;
    }

    public void setContentHide(boolean contentHide) {
        isContentHide = contentHide;
    }

    public boolean isTitleHide() {
        return isTitleHide;
    }

    public void setTitleHide(boolean titleHide) {
        isTitleHide = titleHide;
    }

    /**
     * Passes the title through FYStringUtils.clearNull, so callers may leave the title unset;
     * initTitle then keeps the layout's own text when the result is empty.
     */
    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name through FYResUtils at click time, so this chain must match the
        // ids used in initView and in the inflated layout.
        int id = view.getId();
        // The cancel button reports the cancel before dismissing; the close icon below does the
        // same two steps in the opposite order.
        if (id == FYResUtils.getId("mcancel")) {
            onContinueCancelClick.onCancelClicked("cancel");
            dismissAllowingStateLoss();
        } else if (id == FYResUtils.getId("msure")) {
            // Confirms only when a code longer than four characters has been captured. codeString
            // is set only by the input view's completion callback, so before the input is complete
            // this click does nothing.
            if (codeString != null && codeString.length() > 4) {
                onContinueCancelClick.onContinueClicked(codeString);
            }
        } else if (id == FYResUtils.getId("iv_close")) {
            dismissAllowingStateLoss();
            onContinueCancelClick.onCancelClicked("cancel");
        } else if (id == FYResUtils.getId("viewficationcodetext")) {
            mSure.setEnabled(false);
            getCode(mContent.getText().toString(), type);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside does not close the dialog, so it only closes through the cancel button,
        // the close icon or the host.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //软键盘弹起时平移弹窗框，不调整其大小
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //禁止点击返回键退出
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returns true only for the back key's down event, which consumes it; other keys,
                // and back's up event, go on to normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The order below matters: initView must bind the views before the init methods use them,
        // and initContent must set mContent before getCode reads its text as the phone number.
        View root = inflater.inflate(FYResUtils.getLayoutId("fy_viewficationcode_popdialog_view"), container, false);
        initView(root);
        // sec starts from the configured section, but doGetCodeWaiting replaces it with the
        // server's countdown once a code is sent.
        sec = getSection();
        initTitle();
        initContent();
        initContent2();
        initCancelBtn();
        initSureBtn();
        // Confirm stays disabled until the send-code request answers.
        mSure.setEnabled(false);
        getCode(mContent.getText().toString(), type);
        return root;
    }

    private void initView(View view) {
        mTitle = view.findViewById(FYResUtils.getId("title"));
        mContent = view.findViewById(FYResUtils.getId("content"));
        mContent2 = view.findViewById(FYResUtils.getId("content2"));
        mSure = view.findViewById(FYResUtils.getId("msure"));
        mCancel = view.findViewById(FYResUtils.getId("mcancel"));
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        etcode = view.findViewById(FYResUtils.getId("etcode"));
        viewficationcodetext = view.findViewById(FYResUtils.getId("viewficationcodetext"));
        // When every code cell is filled, the code is stored for the confirm button and sent to
        // the listener at once, so the host gets the code without a confirm tap.
        etcode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {

            @Override
            public void onComplete(View view, String content) {
                //当输入完成后，回调输入的内容
                codeString = content;
                onContinueCancelClick.onContinueClicked(content);
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) FYAPP.getInstance().getTopActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        viewficationcodetext.setOnClickListener(this);
        mSure.setEnabled(false);
        // Dims the confirm label to half-transparent white while it is disabled; nothing in this
        // class changes the colour back.
        mSure.setTextColor(Color.parseColor("#80FFFFFF"));
    }

    private void initTitle() {
        String getTitle = getTitleStr();
        int getTitleSize = getTitleSize();
        String getTitleColor = getTitleColor();
        // Each property falls back to the layout's value when unset: empty text, zero size or
        // empty colour leaves the view as inflated. Sizes are in dp. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!FYStringUtils.isEmpty(getTitle)) {
            mTitle.setText(getTitle);
        }
        if (getTitleSize != 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleSize);
        }
        if (!FYStringUtils.isEmpty(getTitleColor)) {
            mTitle.setTextColor(Color.parseColor(getTitleColor));
        }

        if (isTitleHide()) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    private void initContent() {
        String getContent = getContentStr();
        int getContentSize = getContentSize();
        String getContentColor = getContentColor();
        if (!FYStringUtils.isEmpty(getContent)) {
            // With isLinkWeb, the text is read as HTML and links from startLen to the end of the
            // text become clickable; otherwise it is shown as plain text.
            if (isLinkWeb) {
                textLink2Click(FYAPP.getInstance().getApplication(), getContent, startLen, getContent.length());
            } else {
                mContent.setText(getContent);
            }
        }
        if (getContentSize != 0) {
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContentSize);
        }
        if (!FYStringUtils.isEmpty(getContentColor)) {
            mContent.setTextColor(Color.parseColor(getContentColor));
        }

        if (isContentHide) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
        }
    }

    private void initContent2() {
        String getContent = getContent2Str();
        int getContentSize = getContent2Size();
        String getContentColor = getContent2Color();
        if (!FYStringUtils.isEmpty(getContent)) {
            // Masks the middle of numbers of at least 11 characters: it keeps characters 0 to 2,
            // writes four asterisks and keeps everything from index 7. For example, 12345678901
            // becomes 123****8901. Shorter strings are shown unchanged.
            if (getContent.length() >= 11) {
                getContent = getContent.substring(0, 3) + "****" + getContent.substring(7);
            }
            mContent2.setText(getContent);
        }
        if (getContentSize != 0) {
            mContent2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getContentSize);
        }
        if (!FYStringUtils.isEmpty(getContentColor)) {
            mContent2.setTextColor(Color.parseColor(getContentColor));
        }

        // The line is shown only when the flag is true and is removed from the layout otherwise.
        if (isPhoneTextHide) {
            mContent2.setVisibility(View.VISIBLE);
        } else {
            mContent2.setVisibility(View.GONE);
        }
    }

    private void initCancelBtn() {
        String getCancel = getmCancelStr();
        int getCancelSize = getmCancelSize();
        String getCancelColor = getmCancelColor();
        if (!FYStringUtils.isEmpty(getCancel)) {
            mCancel.setText(getCancel);
        }
        if (getCancelSize != 0) {
            mCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCancelSize);
        }
        if (!FYStringUtils.isEmpty(getCancelColor)) {
            mCancel.setTextColor(Color.parseColor(getCancelColor));
        }
        // Only hides the button; when the flag is false the layout's own visibility is kept.
        if (ismCancelHide) {
            mCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Applies only the size and the visibility flag to the confirm button.
     */
    private void initSureBtn() {
        String getSure = getmSureStr();
        int getSureSize = getmSureSize();
        if (getSureSize != 0) {
            mSure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSureSize);
        }

        if (isIsmSureHide()) {
            mSure.setVisibility(View.GONE);
        } else {
            mSure.setVisibility(View.VISIBLE);
        }
    }

    public FYSmallPoPDialog.OnContinueCancelClick getOnContinueCancelClick() {
        return onContinueCancelClick;
    }

    public void setOnContinueCancelClick(FYSmallPoPDialog.OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts and fixes the window at 320 by 260 dp, centred, with
        // the dp values converted using the top activity.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 320);
        lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 260);
        dialogWindow.setAttributes(lp);

    }

    private void textLink2Click(final Context context, String text, int start, int end) {

        Spanned html;
        // Android N and later take an explicit parse mode; FROM_HTML_MODE_LEGACY matches the
        // single-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(text);
        }

        mContent.setText(html);
        //1.设置textview可点击
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        //2.移除a标签的下划线，替换为自己需要的点击事件
        Spannable spannable = (Spannable) mContent.getText();
        // Collects only the links that overlap start to end. Links wholly outside that range lose
        // their click handling below and are not given a replacement.
        URLSpan[] urls = spannable.getSpans(start, end, URLSpan.class);
        // Edits a copy built from the parsed HTML and not the view's text, then sets it on the
        // view at the end.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(html);
        //3.要让a标签的点击事件生效必须先setText给控件，然后移除text里面的所有点击事件然后重新加载点击事件即可
        // 移除所有点击状态
        // Only the links go; other spans such as bold or colour stay.
        for (URLSpan span : spannableBuilder.getSpans(0, spannableBuilder.length(), URLSpan.class)) {
            spannableBuilder.removeSpan(span);
        }
        for (URLSpan span : urls) {
            int flags = spannable.getSpanFlags(span);
            final String link = span.getURL();
            FYNoLineClickSpan noLineClickSpan = new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    // Every link reports its URL to onContinueWebClickClick, so that listener must
                    // be set whenever isLinkWeb is true.
                    onContinueWebClickClick.onContinueClicked(link);
                }
            };

            // 设置点击事件
            spannableBuilder.setSpan(noLineClickSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), flags);
            // 移除当前
            spannableBuilder.removeSpan(span);
        }
        mContent.setText(spannableBuilder);
    }

    /**
     * Clears the code cells, for example after the host rejects a code; it does nothing before the
     * view has been created.
     */
    public void setEmpty() {
        if (etcode != null) {
            etcode.setEmpty();
        }
    }

    //--------------------------验证码接口业务-------------------------------------------------------
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public int sec = 60;
    /**
     * Decrements before it displays, and the first run is posted with no delay. With sec at 3, it
     * shows 2s at once and 1s a second later, and one second after that it reaches zero and
     * re-enables sending. The label therefore counts from one below the starting value, and sec
     * goes back to 60 for the next round.
     */
    public Runnable countDown = new Runnable() {
        @Override
        public void run() {
            sec--;
            if (sec == 0) {
                sec = 60;
                onSendCodeEnable("重新发送", true);
                // Nothing is left queued at this point, because the run that posted itself has
                // already started; the call only clears any extra copies.
                mHandler.removeCallbacks(countDown);
                return;
            }
            onSendCodeEnable("重新发送(" + sec + "s)", false);
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The countdown stops with the view; onCreateView requests a code and starts it again.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(countDown);
        super.onDestroyView();
    }

    /**
     * Enables or disables confirm and the send-code text together, then shows the label; countDown
     * calls it with false for each tick and with true at the end.
     */
    private void onSendCodeEnable(String info, boolean enable) {
        Drawable enabledDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(InitConfig.getInstance().getThemeColor()));
        Drawable disEnabledDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#999999"));
        if (enable) {
            mSure.setEnabled(true);
            viewficationcodetext.setEnabled(true);
        } else {
            mSure.setEnabled(false);
            viewficationcodetext.setEnabled(false);
        }
        viewficationcodetext.setText(info);
    }


    /**
     * Overwrites the running counter and starts the countdown on the main thread right away.
     */
    public void doGetCodeWaiting(int second) {
        sec = second;
        mHandler.post(countDown);
    }

    private void getCode(String phone, String type) {
        // Numbers shorter than 11 characters are rejected with a toast and no request is sent.
        // Confirm then stays disabled, because only the response below enables it again.
        if (phone.length() < 11) {
            FYToast.show("手机号错误，请输入正确的手机号");
            return;
        }
        HttpService.getInstance().vcodeSend(phone, type, new HttpServiceListener() {
            @Override
            public void result(final ServiceResponse response) {
                // Confirm is enabled again as soon as any response arrives, whether the send
                // succeeded or failed.
                mSure.setEnabled(true);
                if (response.getStatus() == 0) {
                    // The data value is turned into a string and parsed again as JSON. If parsing
                    // fails, jsonObject keeps the empty object created above.
                    String data = String.valueOf(response.getDataValue("data"));
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int countdown_seconds = 60;
                    if (jsonObject != null) {
                        // optInt gives 0 when the key is missing or the object is empty, and the
                        // check below turns that into 60. For example, data of
                        // {"countdown_seconds":30} gives a 30-second wait, while unparsable data
                        // gives 60.
                        countdown_seconds = jsonObject.optInt("countdown_seconds");
                    }
                    if (countdown_seconds <= 0) {
                        countdown_seconds = 60;
                    }
                    doGetCodeWaiting(countdown_seconds);
                } else {
                    // new Handler() takes the calling thread's looper, so this branch relies on
                    // result() being called on a thread that has one. The toast for the error
                    // message appears two seconds later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(response.getMessage());
                        }
                    }, 2000);
                }
            }
        });
    }

    public interface OnContinueCancelClick {
        /**
         * 继续按钮点击
         */
        void onContinueClicked(String content);

        /**
         * 关闭按钮点击
         */
        void onCancelClicked(String content);
    }

    public interface OnContinueWebClick {
        void onContinueClicked(String content);
    }
}
