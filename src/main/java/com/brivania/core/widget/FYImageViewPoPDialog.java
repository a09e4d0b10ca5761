/*
 * Works exactly like FYSmallPoPDialog but loads its own layout, which must carry the same view
 * ids. Adds setters for the title flag and the sure-button background.
 */
package com.brivania.core.widget;

import android.graphics.drawable.Drawable;

/**
 * describe:带图标的提示弹窗，按钮回调同 FYSmallPoPDialog.OnContinueCancelClick
 */
public class FYImageViewPoPDialog extends FYSmallPoPDialog {

    public void setTitleHide(boolean titleHide) {
        isTitleHide = titleHide;
    }

    public void setmSureBg(Drawable drawable) {
        // With a drawable set, the sure button's text turns white and any sure color is ignored.
        setmSuredrawabe(drawable);
    }

    @Override
    protected String getLayoutName() {
        return "fy_imageview_popdialog_view";
    }
}
