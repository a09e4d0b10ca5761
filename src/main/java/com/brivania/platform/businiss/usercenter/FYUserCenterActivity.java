/*
 * Inflates fy_usercenter_activity and, in initData, puts a new FirstUserCenterFragment into the
 * content container. The replace is not added to the back stack, and commitAllowingStateLoss lets
 * it go through even after the activity's state has been saved.
 */
package com.brivania.platform.businiss.usercenter;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.BaseActivity;
import com.brivania.platform.businiss.usercenter.main.FirstUserCenterFragment;

/**
 * User centre host (NavigaterUtil.doOpenUserCenter): opens on the home page in its "content"
 * container; UserCenterFragmentManager switches the pages there.
 */
public class FYUserCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_usercenter_activity");
    }

    @Override
    public void initData() {
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), new FirstUserCenterFragment())
                .commitAllowingStateLoss();
    }
}
