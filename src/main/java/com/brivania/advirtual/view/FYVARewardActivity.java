/*
 * Activity that only hosts the reward dialog fragment.
 */
package com.brivania.advirtual.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Host of FYVARewardFragment: shows the dialog; the dialog finishes this activity when it closes.
 */
public class FYVARewardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the dialog itself, and showing it again
        // would stack a second one.
        if (savedInstanceState == null) {
            new FYVARewardFragment().show(getFragmentManager(), "FYVARewardFragment");
        }
    }
}
