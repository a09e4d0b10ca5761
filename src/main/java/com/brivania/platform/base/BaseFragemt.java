/*
 * Template for the module's android.app.Fragment pages: onCreate hands the arguments Bundle to
 * managerPage once per fragment instance, and each onCreateView inflates getLayoutId, then runs
 * initView and initData.
 */
package com.brivania.platform.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the account module's pages: onCreate runs managerPage with the arguments, and
 * onCreateView inflates getLayoutId, then runs initView and initData.
 */
public abstract class BaseFragemt extends Fragment {

    public abstract int getLayoutId();

    public void managerPage(Bundle bundle) {
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made without setArguments, so managerPage
        // overrides must accept null.
        managerPage(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        // initData runs on every view creation, e.g. again when the page comes back from the back
        // stack, while managerPage does not.
        initData();
        return view;
    }
}
