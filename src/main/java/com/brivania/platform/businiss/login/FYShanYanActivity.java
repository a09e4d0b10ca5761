/*
 * Reuses FYLoginActivity's hosting, close listener and back handling, and only swaps the first
 * page for ShanYanLoginFragment through createPage.
 */
package com.brivania.platform.businiss.login;

import android.app.Fragment;

import com.brivania.platform.businiss.login.shyanlogin.ShanYanLoginFragment;

/**
 * Login page with ShanYan one-key login of the SIM's number first.
 */
public class FYShanYanActivity extends FYLoginActivity {
    @Override
    protected Fragment createPage() {
        return new ShanYanLoginFragment();
    }
}
