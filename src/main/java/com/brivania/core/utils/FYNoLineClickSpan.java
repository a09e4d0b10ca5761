/*
 * Base for clickable text spans that keep the link color but drop the underline.
 */
package com.brivania.core.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn without underline.
 */
public abstract class FYNoLineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Must run after super, which sets the underline that this call turns off.
        ds.setUnderlineText(false);
    }
}
