/*
 * A non-cancelable prompt with a title, content, an optional second line and two buttons,
 * configured entirely through setters before it is shown. onCreateView inflates the layout named
 * by getLayoutName, so a subclass can change the layout but must keep the same view ids. It then
 * applies each stored value that was set and leaves the layout defaults for the rest. Either
 * button closes the dialog and then tells OnContinueCancelClick which one was pressed. In link
 * mode the content is rendered as HTML, and its links call OnContinueWebClick with their url
 * instead of opening it.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYNoLineClickSpan;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * describe:通用提示弹窗（标题、内容、内容2、取消/确认按钮）；内容可为带链接的 html
 */
public class FYSmallPoPDialog extends DialogFragment implements View.OnClickListener {
    private String titleStr;//标题显示内容
    private String contentStr;//内容显示内容
    private String content2Str;//内容显示内容2
    private String mCancelStr;//取消按钮显示内容
    private String mSureStr;//确认按钮显示内容
    private String titleColor;//标题字体颜色
    private String contentColor;//内容字体颜色
    private String mCancelColor;//取消按钮字体颜色
    private String mSureColor;//确认按钮字体颜色

    private int titleSize;//标题字体大小
    private int contentSize;//内容字体大小
    private int mCancelSize;//取消按钮字体大小
    private int mSureSize;//确认按钮字体大小

    private Drawable mCanceldrawabe;
    private Drawable mSuredrawabe;

    /**
     * Protected so that FYImageViewPoPDialog can set it; it is false by default, so the title
     * shows.
     */
    protected boolean isTitleHide;//标题是否隐藏
    /**
     * Starts true, so the second line stays hidden unless setContent2Hide(false) is called.
     */
    private boolean isContent2Hide = true;//内容2是否隐藏
    private boolean ismCancelHide;//取消按钮是否隐藏
    private boolean isContentLeft;//内容是否居左
    private boolean isLinkWeb;//内容是否为可点击链接的 html
    /**
     * A character offset in the rendered text, not in the HTML source, from which links are taken
     * over; 0 takes all links.
     */
    private int startLen;//链接查找的起始位置

    private OnContinueCancelClick onContinueCancelClick;
    /**
     * Receives the url of a tapped link; when it is null, taps on taken-over links do nothing.
     */
    private OnContinueWebClick onContinueWebClickClick;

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

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentLeft(boolean contentLeft) {
        isContentLeft = contentLeft;
    }

    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
    }

    public void setContent2Hide(boolean content2Hide) {
        isContent2Hide = content2Hide;
    }

    public void setmSureStr(String mSureStr) {
        this.mSureStr = mSureStr;
    }

    public void setmSureSize(int mSureSize) {
        this.mSureSize = mSureSize;
    }

    public void setmSureColor(String mSureColor) {
        this.mSureColor = mSureColor;
    }

    public void setmSuredrawabe(Drawable mSuredrawabe) {
        this.mSuredrawabe = mSuredrawabe;
    }

    public void setmCancelStr(String mCancelStr) {
        this.mCancelStr = mCancelStr;
    }

    public void setmCancelSize(int mCancelSize) {
        this.mCancelSize = mCancelSize;
    }

    public void setmCancelColor(String mCancelColor) {
        this.mCancelColor = mCancelColor;
    }

    public void setmCanceldrawabe(Drawable mCanceldrawabe) {
        this.mCanceldrawabe = mCanceldrawabe;
    }

    public void setIsmCancelHide(boolean ismCancelHide) {
        this.ismCancelHide = ismCancelHide;
    }

    public void setLinkWeb(boolean linkWeb) {
        isLinkWeb = linkWeb;
    }

    public void setStartLen(int startLen) {
        this.startLen = startLen;
    }

    public void setOnContinueCancelClick(OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    public void setOnContinueWebClickClick(OnContinueWebClick onContinueWebClickClick) {
        this.onContinueWebClickClick = onContinueWebClickClick;
    }

    /**
     * 布局名（FYImageViewPoPDialog 使用带图片的布局）
     */
    protected String getLayoutName() {
        return "fy_small_popdialog_view";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismisses first on every click, even without a listener, so a button always closes the
        // dialog.
        dismissAllowingStateLoss();
        if (onContinueCancelClick == null) {
            return;
        }
        if (id == FYResUtils.getId("fy_pop_sure")) {
            // The argument is always a fixed word, not the button text: "sure" here and "cancel"
            // below.
            onContinueCancelClick.onContinueClicked("sure");
        } else if (id == FYResUtils.getId("fy_pop_cancel")) {
            onContinueCancelClick.onCancelClicked("cancel");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 只能通过按钮关闭
        setCancelable(false);
        // The title bar is removed before content is set, and the transparent background leaves
        // only the layout's own background.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(FYResUtils.getLayoutId(getLayoutName()), container, false);
        TextView title = root.findViewById(FYResUtils.getId("fy_pop_title"));
        TextView content = root.findViewById(FYResUtils.getId("fy_pop_content"));
        TextView content2 = root.findViewById(FYResUtils.getId("fy_pop_content2"));
        Button sure = root.findViewById(FYResUtils.getId("fy_pop_sure"));
        Button cancel = root.findViewById(FYResUtils.getId("fy_pop_cancel"));

        initText(title, titleStr, titleSize, titleColor);
        title.setVisibility(isTitleHide ? View.GONE : View.VISIBLE);
        // Link mode needs content; with empty content it falls back to plain initText, which
        // leaves the layout's text.
        if (isLinkWeb && !FYStringUtils.isEmpty(contentStr)) {
            textLink2Click(content, contentStr, startLen, contentStr.length());
            // text is null here so that initText keeps the linked text just set and only applies
            // size and color.
            initText(content, null, contentSize, contentColor);
        } else {
            initText(content, contentStr, contentSize, contentColor);
        }
        content.setGravity(isContentLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        // The second line takes only text; its size and color stay as in the layout.
        initText(content2, content2Str, 0, null);
        content2.setVisibility(isContent2Hide ? View.GONE : View.VISIBLE);
        initButton(sure, mSureStr, mSureSize, mSureColor, mSuredrawabe);
        initButton(cancel, mCancelStr, mCancelSize, mCancelColor, mCanceldrawabe);
        // Only the cancel button can be hidden; the sure button always shows.
        cancel.setVisibility(ismCancelHide ? View.GONE : View.VISIBLE);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return root;
    }

    /**
     * 空文字、0 字号、空颜色保留布局默认值
     */
    private void initText(TextView view, String text, int size, String color) {
        // Uses isEmpty rather than a null check, so "" also keeps the layout's text, unlike
        // setText in FYProgressBarDialog.
        if (!FYStringUtils.isEmpty(text)) {
            view.setText(text);
        }
        if (size != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 有背景图时按钮为该颜色填充、文字白色；否则文字用给定颜色
     */
    private void initButton(Button button, String text, int size, String color, Drawable background) {
        // With a background, color is passed as null so that only the white set below applies; for
        // example, color "#FF0000" plus a drawable gives white text.
        initText(button, text, size, background == null ? color : null);
        if (background != null) {
            button.setBackground(background);
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * 内容按 html 显示，start 之后的链接改为无下划线点击，点击回调 OnContinueWebClick
     */
    private void textLink2Click(TextView view, String s, int start, int end) {
        view.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY));
        // The movement method must be set before the text is read back. It makes the TextView keep
        // its text as a Spannable, so the cast below holds and links receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannable = (Spannable) view.getText();
        // Finds spans overlapping start..end. end is the HTML source length, which for ordinary
        // markup is at least the shown length, so the search reaches the end of the text.
        URLSpan[] urls = spannable.getSpans(start, end, URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
        for (URLSpan span : urls) {
            final String link = span.getURL();
            int flags = builder.getSpanFlags(span);
            // The replacement span covers the same range with the same flags and calls
            // OnContinueWebClick with the link's url.
            builder.setSpan(new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    if (onContinueWebClickClick != null) {
                        onContinueWebClickClick.onContinueClicked(link);
                    }
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), flags);
            // The URLSpan is removed so a tap no longer opens the url itself. Links before start
            // keep their URLSpan.
            builder.removeSpan(span);
        }
        // Only the builder carries the swapped spans, so it must be set back on the view.
        view.setText(builder);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Sets a 300 dp width, centred, with the height from the content. This is applied in
        // onStart, when the dialog window exists.
        lp.width = FYDisplayUtil.dpToPxInt(getActivity(), 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
