/*
 * Hosts the debugger pages: it inflates the activity layout and puts the home page,
 * FYDebuggerInfoFragment, into the "content" container, where other pages later replace it.
 */
package com.brivania.debuger.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.fragment.FYDebuggerInfoFragment;

/**
 * The debugger's host: its pages replace one another in the "content" container, the home first;
 * back returns to the previous page.
 */
public class FYDebuggerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FYResUtils.getLayoutId("fy_debugger_activity"));
        // Only on a fresh start, since after recreation the fragment manager restores the current
        // page itself and a second home would be stacked.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), new FYDebuggerInfoFragment()).commit();
        }
    }
}
