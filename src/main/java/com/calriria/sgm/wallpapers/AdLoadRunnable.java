/*
 * Starts loading the Unity ad at adIndex in AppConfig.unityIds, then schedules an AdShowRunnable
 * on the same handler to try showing it ten seconds later.
 */
package com.calriria.sgm.wallpapers;

import android.os.Handler;

import com.unity3d.ads.UnityAds;

class AdLoadRunnable implements Runnable {

    final AppConfig appConfig;
    final int adIndex;
    final Handler handler;

    AdLoadRunnable (AppConfig appConfig, int adIndex, Handler handler) {
        this.appConfig = appConfig;
        this.adIndex = adIndex;
        this.handler = handler;
    }

    @Override
    public void run() {
        UnityAds.load(AppConfig.unityIds[adIndex]);
        handler.postDelayed(new AdShowRunnable(this), 10000);
    }
}
