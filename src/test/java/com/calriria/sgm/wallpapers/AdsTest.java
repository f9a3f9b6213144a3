/*
 * Walks every screen that carries banners under each of the three ad providers and checks that
 * both the top and bottom containers hold exactly one view of that provider's banner class. AdMob
 * runs on the shipped status file; the Facebook and Unity tests serve a copy with "admb" off and
 * their own flag on.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;
import host.Device;
import org.junit.Test;

public class AdsTest extends AppHost {

    static void assertBanners(Activity screen, Class<?> banner) {
        for (int id : new int[]{R.id.top, R.id.bottom}) {
            ViewGroup container = screen.findViewById(id);
            assertEquals(1, container.getChildCount());
            assertTrue(banner.isInstance(container.getChildAt(0)));
        }
    }

    /** Opens each screen with banners and taps the items that show an interstitial, then waits out the Unity retries. */
    void everyScreenShows(Class<?> banner) {
        MainActivity main = startWithSongs();
        assertBanners(main, banner);
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        tap(songs, 0);
        longPress(songs, 1);
        // The intent started by the touches above is launched as the picture viewer so its banners
        // can be checked.
        assertBanners(Device.launch(PictureViewerActivity.class, nextStarted()), banner);
        drawer(main, R.id.favorite_songs);
        assertBanners(Device.launch(FavoriteList.class, nextStarted()), banner);
        CategoryActivity categories = categories(main);
        assertBanners(categories, banner);
        // Category 0 holds 16 wallpapers in the shipped data.
        WallpaperActivity wallpapers = wallpapers(categories, 0, 16);
        assertBanners(wallpapers, banner);
        tap(wallpapers.findViewById(R.id.recyclerView), 0);
        assertEquals(PictureViewerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Twenty seconds of looper time run any delayed ad callbacks before the host is torn down.
        idle(20000);
    }

    @Test
    public void adMobBannersAndInterstitialsRunOnEveryScreen() {
        everyScreenShows(com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void facebookBannersAndInterstitialsRunOnEveryScreen() throws Exception {
        serve(STATUS, data(STATUS).put("admb", false).put("fb", true));
        everyScreenShows(com.facebook.ads.AdView.class);
    }

    @Test
    public void unityBannersAndRetriesRunOnEveryScreen() throws Exception {
        serve(STATUS, data(STATUS).put("admb", false).put("unity", true));
        everyScreenShows(BannerView.class);
    }
}
