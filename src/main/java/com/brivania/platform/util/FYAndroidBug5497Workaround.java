/*
 * Call assistActivity once, after setContentView. It attaches a global layout listener to the
 * content view's first child and sets that child's height to the visible window height whenever
 * that height changes. The created object stays alive only through the listener that captures it.
 */
package com.brivania.platform.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen activities do not resize for the soft keyboard (Android issue 5497): the content
 * is shrunk to the visible height whenever that height changes.
 */
public class FYAndroidBug5497Workaround {
    private final View childOfContent;
    /**
     * Starts at 0, so the first positive measurement is always applied.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new FYAndroidBug5497Workaround(activity);
    }

    private FYAndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        // With no content view set yet there is nothing to resize, and no listener is attached.
        if (childOfContent == null) {
            return;
        }
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                childOfContent.getWindowVisibleDisplayFrame(r);
                // The visible frame excludes the area the keyboard covers; a frame from top 0 to
                // bottom 1120 gives a usable height of 1120.
                int usableHeightNow = r.bottom - r.top;
                // Skipping an unchanged height stops requestLayout from retriggering this listener
                // without end. A zero height, from a window with no frame yet, is ignored.
                if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
                    childOfContent.getLayoutParams().height = usableHeightNow;
                    childOfContent.requestLayout();
                    usableHeightPrevious = usableHeightNow;
                }
            }
        });
    }
}
