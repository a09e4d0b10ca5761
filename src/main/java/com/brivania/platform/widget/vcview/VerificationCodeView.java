/*
 * A numeric EditText limited to CODE_LENGTH characters that reports its text changes to one
 * OnCodeFinishListener. For every edit, afterTextChanged calls onTextChange, then calls onComplete
 * when the length reaches CODE_LENGTH, so a full code yields both calls in that order. setEmpty
 * clears the field, and that clearing itself fires onTextChange with an empty string.
 */
package com.brivania.platform.widget.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Input for an SMS code of CODE_LENGTH digits: reports each change, and the code once complete.
 */
public class VerificationCodeView extends EditText {
    /**
     * Used by both the length filter and the completion check, so changing it changes both.
     */
    public static final int CODE_LENGTH = 6;
    private OnCodeFinishListener onCodeFinishListener;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any input filters set through XML attributes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are not reported, even when they complete
                // the code.
                if (onCodeFinishListener == null) {
                    return;
                }
                String content = s.toString();
                onCodeFinishListener.onTextChange(VerificationCodeView.this, content);
                // Deleting the last digit and typing it again fires onComplete a second time,
                // because no previous completion is remembered.
                if (content.length() == CODE_LENGTH) {
                    onCodeFinishListener.onComplete(VerificationCodeView.this, content);
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public void setEmpty() {
        setText("");
    }
}
