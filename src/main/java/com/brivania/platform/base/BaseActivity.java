/*
 * Template for the module's untitled activities: onCreate fixes the order managerPage, inflate
 * getLayoutId, setContentView, initView, initData. Subclasses override these hooks and call
 * super.onCreate before their own work, as FYDouyinActivity does.
 */
package com.brivania.platform.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Base of the account module's activities: onCreate runs managerPage, inflates getLayoutId,
 * then initView and initData.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    public void managerPage(Bundle savedInstanceState) {
    }

    public void initView(View contentView) {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, or Android throws, so it
        // stays above the inflate and setContentView steps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        managerPage(savedInstanceState);
        // Inflating with a null root means the layout's top element gets no layout params from a
        // parent.
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        initView(contentView);
        initData();
    }
}
