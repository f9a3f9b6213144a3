/*
 * Checks the more-apps grid opened from the drawer and the more-apps strip on the main, category
 * and wallpaper screens. Each test taps an item and compares the data string of the intent the app
 * then starts with a link built by store, or expects no intent at all. moreApps and strip bundle
 * the open, wait, lay-out and tap steps. Two tests first edit the served JSON, one to shorten a
 * part and one to turn the status flag more off.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import host.Backend;
import host.Device;
import org.json.JSONObject;
import org.junit.Test;

public class MoreAppsTest extends AppHost {
    static final String APPS = "api.com/files/com.json";

    MoreAppsActivity moreApps(MainActivity main) {
        drawer(main, R.id.more_apps);
        // Under Robolectric the drawer tap only records the started intent, and Device.launch
        // builds the screen from that intent.
        MoreAppsActivity apps = Device.launch(MoreAppsActivity.class, nextStarted());
        RecyclerView grid = apps.findViewById(R.id.recyclerView);
        // The grid fills from the backend asynchronously, so this polls for up to 10 s until it
        // holds 16 items.
        Device.idleUntil(() -> grid.getAdapter().getItemCount() == 16);
        return Device.show(apps);
    }

    /** Taps item N of a screen's more-apps strip and tells what it opened, if anything. */
    String strip(Activity screen, int position) {
        RecyclerView strip = screen.findViewById(R.id.recyclerViewPager);
        // Scrolling only requests the position; Device.show then measures, lays out, draws and
        // idles so the item's view exists for the tap.
        strip.scrollToPosition(position);
        Device.show(screen);
        tap(strip, position);
        Intent opened = nextStarted();
        return opened == null ? null : opened.getDataString();
    }

    String store(String app) {
        // For example, store("songs.pop_songs") gives the g_p_link string followed by
        // com.sgm.songs.pop_songs.
        return string(R.string.g_p_link) + "com.sgm." + app;
    }

    @Test
    public void theDrawerOpensTheMoreAppsPageByPageWithTheirStorePages() throws Exception {
        MoreAppsActivity apps = moreApps(startWithSongs());
        RecyclerView grid = apps.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0);
        assertEquals("love songs", ((TextView) first.findViewById(R.id.item_more_textview)).getText());
        ImageView picture = first.findViewById(R.id.item_more_imageview);
        Device.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(0, grid.getAdapter().getItemViewType(15));
        tap(grid, 10);
        assertEquals(store("wallpapers.cat_wallpapers"), nextStarted().getDataString());
        // Refreshing empties the adapter at once, and then the first 16 items load again.
        apps.onRefresh();
        assertEquals(0, grid.getAdapter().getItemCount());
        Device.idleUntil(() -> grid.getAdapter().getItemCount() == 16);
        // With the backend down, the test expects a tap on item 15, after scrolling to the end, to
        // start nothing.
        Backend.stop();
        scrollToEnd(grid);
        tap(grid, 15);
        assertNull(nextStarted());
        Backend.start(Device.DATA);
        scrollToEnd(grid);
        // Once the backend serves the data folder again, another scroll to the end adds two items,
        // and the last of them has view type 1 instead of 0.
        Device.idleUntil(() -> grid.getAdapter().getItemCount() == 18);
        assertEquals(1, grid.getAdapter().getItemViewType(17));
        Device.show(apps);
        tap(grid, 15);
        assertEquals(store("wallpapers.forest_wallpapers"), nextStarted().getDataString());
        refreshWhileDown(apps);
    }

    @Test
    public void eachScreensStripOpensTheStorePageOfTheItemsPart() {
        MainActivity main = startWithSongs();
        assertEquals(store("songs.pop_songs"), strip(main, 3));
        CategoryActivity categories = categories(main);
        assertEquals(store("wallpapers.car_wallpapers"), strip(categories, 12));
        assertEquals(store("wallpapers.space_wallpapers"), strip(wallpapers(categories, 2, 3), 17));
    }

    @Test
    public void aPositionPastAllPartsOpensNothing() throws Exception {
        JSONObject apps = data(APPS);
        apps.getJSONArray("parts").getJSONObject(1).put("countPackage", 5);
        serve(APPS, apps);
        MainActivity main = startWithSongs();
        CategoryActivity categories = categories(main);
        for (Activity screen : new Activity[]{main, categories, wallpapers(categories, 2, 3)}) {
            assertEquals(store("wallpapers.sky_wallpapers"), strip(screen, 14));
            assertNull(strip(screen, 16));
        }
    }

    @Test
    public void withMoreOffNoStoreLinkOpens() throws Exception {
        serve(STATUS, data(STATUS).put("more", false));
        MainActivity main = startWithSongs();
        CategoryActivity categories = categories(main);
        for (Activity screen : new Activity[]{main, categories, wallpapers(categories, 2, 3)}) {
            assertNull(strip(screen, 3));
        }
        tap(moreApps(main).findViewById(R.id.recyclerView), 3);
        assertNull(nextStarted());
    }
}
