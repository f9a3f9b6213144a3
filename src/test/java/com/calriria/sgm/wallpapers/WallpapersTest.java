/*
 * Checks the category grid, a category's paged wallpaper grid with its refresh and its recovery
 * after the backend was stopped, and the more-apps dialog of an empty category. It also checks
 * PictureViewerActivity's browsing, wallpaper setting and saving. Several tests first serve edited
 * JSON so that a category holds many, unloadable or no wallpapers. The viewer tests reach that
 * screen through viewer.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import host.Backend;
import host.Device;
import host.WallpaperService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WallpapersTest extends AppHost {

    /**
     * Goes from the main screen through the categories to a category's grid and taps a wallpaper.
     * It returns only once the viewer's image has a bitmap, so callers act on a loaded picture.
     */
    PictureViewerActivity viewer(int category, int count, int position) {
        tap(wallpapers(categories(startWithSongs()), category, count).findViewById(R.id.recyclerView), position);
        Intent intent = nextStarted();
        assertEquals("wallpapers", intent.getStringExtra("from"));
        assertEquals(position, intent.getIntExtra("pic", -1));
        PictureViewerActivity viewer = Device.launch(PictureViewerActivity.class, intent);
        ImageView picture = viewer.findViewById(R.id.showpic);
        Device.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        return viewer;
    }

    @Test
    public void theCategoriesShowInAGridAndOpenTheirWallpapers() {
        RecyclerView grid = categories(startWithSongs()).findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("City", ((TextView) grid.getChildAt(1).findViewById(R.id.item_more_textview)).getText());
        tap(grid, 1);
        Intent intent = nextStarted();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("city", intent.getStringExtra("id"));
    }

    @Test
    public void theWallpapersComeInPagesAndRefreshingStartsAgain() {
        WallpaperActivity wallpapers = wallpapers(categories(startWithSongs()), 0, 16);
        RecyclerView grid = wallpapers.findViewById(R.id.recyclerView);
        // Scrolling near the end of the first 16 loads the next page; the static loadedUrls list
        // reaches 18 entries, the last being w18.png.
        grid.scrollToPosition(15);
        Device.idleUntil(() -> WallpaperActivity.loadedUrls.size() == 18);
        idle(100);
        assertEquals(18, grid.getAdapter().getItemCount());
        assertEquals("w18.png", WallpaperActivity.loadedUrls.get(17));
        // Refresh empties the adapter at once; after the first 16 are back, the test expects
        // loadedUrls to hold 15 entries.
        wallpapers.onRefresh();
        assertEquals(0, grid.getAdapter().getItemCount());
        Device.idleUntil(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals(15, WallpaperActivity.loadedUrls.size());
    }

    @Test
    public void aPageThatFailedLoadsOnceTheBackendIsBackAndAFailedRefreshStops() throws Exception {
        JSONArray many = new JSONArray();
        // Forty entries leave pages still to load after the first 16.
        for (int i = 0; i < 40; i++) many.put("w01.png");
        serve("api.com/lists/wallpapers/nature", new JSONObject().put("nature", many));
        WallpaperActivity wallpapers = wallpapers(categories(startWithSongs()), 0, 16);
        RecyclerView grid = wallpapers.findViewById(R.id.recyclerView);
        // The first scroll to the end finds the backend down. Backend.start then stops any old
        // server and serves folder's root, and the second scroll brings the grid to 31 items.
        Backend.stop();
        scrollToEnd(grid);
        Backend.start(folder.getRoot().toPath());
        scrollToEnd(grid);
        Device.idleUntil(() -> grid.getAdapter().getItemCount() == 31);
        refreshWhileDown(wallpapers);
    }

    @Test
    public void anEmptyCategoryOffersTheMoreApps() throws Exception {
        JSONObject categories = data("api.com/lists/wallpapers/wallpaperscategories");
        // An empty id on the first category makes its screen show a dialog. Tapping item 1 of the
        // dialog's list starts MoreAppsActivity and finishes the wallpaper screen.
        categories.getJSONArray("wallpaperscategories").getJSONObject(0).put("id", "");
        serve("api.com/lists/wallpapers/wallpaperscategories", categories);
        tap(categories(startWithSongs()).findViewById(R.id.recyclerView), 0);
        WallpaperActivity wallpapers = Device.launch(WallpaperActivity.class, nextStarted());
        Device.idleUntil(() -> dialog() != null);
        tap(dialog().findViewById(R.id.recyclerView), 1);
        assertEquals(MoreAppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(wallpapers.isFinishing());
    }

    @Test
    public void theViewerGoesRoundTheWallpapersBothWays() {
        // Category 2 with 3 wallpapers runs from w11 to w13, so previous from the first wraps to
        // the last, and next from the last wraps back to the first.
        PictureViewerActivity viewer = viewer(2, 3, 0);
        assertEquals("w11.png", viewer.currentPath);
        viewer.findViewById(R.id.previous).performClick();
        assertEquals("w13.png", viewer.currentPath);
        viewer.findViewById(R.id.next).performClick();
        assertEquals("w11.png", viewer.currentPath);
        viewer.findViewById(R.id.next).performClick();
        viewer.findViewById(R.id.next).performClick();
        assertEquals("w13.png", viewer.currentPath);
    }

    @Test
    public void theViewerSetsTheWallpaper() {
        PictureViewerActivity viewer = viewer(1, 5, 2);
        // The static field is cleared first so that the wait below proves this click set a
        // wallpaper.
        WallpaperService.wallpaper = null;
        viewer.findViewById(R.id.setwallpaper).performClick();
        assertEquals("Done", toast());
        Device.idleUntil(() -> WallpaperService.wallpaper != null);
    }

    @Test
    public void savingAPictureThatHasNotLoadedSavesNothing() throws Exception {
        // The single entry none.png is a picture the test expects never to load, so save must
        // insert nothing even with the permission granted.
        serve("api.com/lists/wallpapers/space", new JSONObject().put("space", new JSONArray().put("none.png")));
        tap(wallpapers(categories(startWithSongs()), 2, 1).findViewById(R.id.recyclerView), 0);
        PictureViewerActivity viewer = Device.launch(PictureViewerActivity.class, nextStarted());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.save).performClick();
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void theViewerSavesOnlyWithThePermission() {
        PictureViewerActivity viewer = viewer(1, 5, 0);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the permission, save only requests it. The test then plays the system's reply by
        // calling onRequestPermissionsResult with code 100, first as denied.
        viewer.findViewById(R.id.save).performClick();
        assertEquals(write[0], shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        viewer.onRequestPermissionsResult(100, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSION DENIED", toast());
        // The permission is granted in Robolectric before the granted reply, so a check made
        // during the save passes too; the save then inserts into the external images URI.
        shadowOf(app).grantPermissions(write);
        viewer.onRequestPermissionsResult(100, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("SAVED", toast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
