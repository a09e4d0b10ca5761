/*
 * Defers a settings visibility change, holding the flag until the task runs and the channel
 * container applies it through doSetting.
 */
package com.brivania.combine;

class SettingTask implements Runnable {
    final FYCombine combine;
    final boolean visible;

    SettingTask(FYCombine combine, boolean visible) {
        this.combine = combine;
        this.visible = visible;
    }

    /**
     * visible is passed straight to the container's settings. No container means no change.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doSetting(this.visible);
        }
    }
}
