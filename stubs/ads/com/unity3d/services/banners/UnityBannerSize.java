// Stand-in for the Unity Ads banners (com.unity3d.services.banners), which are not served here: no banner ever loads.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
