/*
 * Shows the ad loaded by its AdLoadRunnable, using the AppConfig instance as the activity, but
 * only if Unity reports it ready; otherwise it does nothing and schedules no retry.
 */
package com.calriria.sgm.wallpapers;

import com.unity3d.ads.UnityAds;

class AdShowRunnable implements Runnable {

    final AdLoadRunnable adLoadRunnable;

    AdShowRunnable(AdLoadRunnable adLoadRunnable) {
        this.adLoadRunnable = adLoadRunnable;
    }

    @Override
    public void run() {
        if (UnityAds.isReady(AppConfig.unityIds[adLoadRunnable.adIndex])) {
            UnityAds.show(adLoadRunnable.appConfig, AppConfig.unityIds[adLoadRunnable.adIndex]);
        }
    }
}
