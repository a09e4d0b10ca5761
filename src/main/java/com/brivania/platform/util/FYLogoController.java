/*
 * Toggles a page's bottom logo using two InitConfig values.
 */
package com.brivania.platform.util;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.config.InitConfig;

/**
 * Shows a page's bottom logo (fy_bottom_p_logo in portrait, fy_bottom_logo in landscape) only
 * when the game sets display_logo to "1".
 */
public class FYLogoController {
    public static void controlBottomLogoDisplay(View view) {
        boolean show = "1".equals(InitConfig.getInstance().getDisplayLogo());
        // Any orientation value other than "1", null included, picks the landscape logo id.
        boolean portrait = "1".equals(InitConfig.getInstance().getmOrientation());
        View logo = view.findViewById(FYResUtils.getId(portrait ? "fy_bottom_p_logo" : "fy_bottom_logo"));
        // A layout without the chosen logo view is left untouched instead of throwing.
        if (logo != null) {
            logo.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
