/*
 * Tests of the main screen against the backend's shipped data and variants of it. A variant is
 * served by serve() with one status key changed ("version", "show", "applink"), and a stopped
 * backend stands for a failing request. Song titles asserted across the tests follow the shipped
 * order: "Morning Light", "River Song" and "Blue Night" at rows 0 to 2, "Last Train" at item 14,
 * and "Home Again" at item 19 once the second page loads.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import host.Backend;
import host.Device;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MainScreenTest extends AppHost {

    @Test
    public void startListsTheFirstPageOfSongsAndReadsTheAds() {
        MainActivity main = Device.start();
        Device.idleUntil(() -> SongAdapter.items.size() == 16);
        assertEquals("Morning Light", SongAdapter.items.get(0).getTitle());
        assertEquals("Last Train", SongAdapter.items.get(14).getTitle());
        assertEquals("w01.png", SongAdapter.items.get(6).getThumbnail());
        assertTrue(AppConfig.admobEnabled);
        // Ad settings come from the status file: AdMob on, with its id list read into admobIds.
        assertEquals("admob-7", AppConfig.admobIds[7]);
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.bottom)).getChildCount());
        Device.show(main);
        // After show the first row is laid out, so the first title view found by id is row 0's.
        assertEquals("Morning Light", text(main, R.id.item_song_textview));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() throws Exception {
        // Version 2 in the status file is what makes the update dialog open.
        serve(STATUS, data(STATUS).put("version", 2));
        Device.start();
        Device.idleUntil(() -> dialog() != null && AppConfig.pictures.size() == 18);
        dialog().findViewById(R.id.to_upgrade).performClick();
        assertEquals(string(R.string.g_p_link) + app.getPackageName(), nextStarted().getDataString());
        assertNull(dialog());
        // While the update dialog is up, no songs are loaded.
        assertEquals(0, SongAdapter.items.size());
    }

    @Test
    public void theUpdateDialogsGridOpensMoreApps() throws Exception {
        serve(STATUS, data(STATUS).put("version", 2));
        MainActivity main = Device.start();
        Device.idleUntil(() -> dialog() != null && AppConfig.pictures.size() == 18);
        RecyclerView grid = dialog().findViewById(R.id.recyclerView);
        tap(grid, 4);
        Intent intent = nextStarted();
        assertEquals(MoreAppsActivity.class.getName(), intent.getComponent().getClassName());
        // Opening more apps from the dialog finishes the main screen.
        assertTrue(main.isFinishing());
        RecyclerView apps = Device.launch(MoreAppsActivity.class, intent).findViewById(R.id.recyclerView);
        // The more-apps screen lists 16 apps from the shipped data.
        Device.idleUntil(() -> apps.getAdapter().getItemCount() == 16);
    }

    void assertSuspended(MainActivity main, int message, int action) {
        Device.idleUntil(() -> main.findViewById(R.id.snackbar_text) != null && dialog() != null);
        assertEquals(string(message), text(main, R.id.snackbar_text));
        assertEquals(string(action), text(main, R.id.snackbar_action));
        // A suspended app hides the main content and the drawer behind the snackbar and dialog.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.drawerLayout).getVisibility());
        // The action is clicked last, so each caller can read the intent it started with
        // nextStarted.
        main.findViewById(R.id.snackbar_action).performClick();
    }

    @Test
    public void aSuspendedAppAsksToContactUs() throws Exception {
        serve(STATUS, data(STATUS).put("show", false));
        MainActivity main = Device.start();
        assertSuspended(main, R.string.app_suspended, R.string.contact_us);
        // The email intent is wrapped, and the mailto intent sits in its EXTRA_INTENT extra.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + string(R.string.mymail), email.getDataString());
        tap(dialog().findViewById(R.id.recyclerView), 0);
        assertEquals(MoreAppsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMovedAppOpensItsNewLink() throws Exception {
        // With a new applink, the suspended screen shows the moved message and button and opens
        // that link.
        serve(STATUS, data(STATUS).put("show", false).put("applink", "https://example.org/new"));
        assertSuspended(Device.start(), R.string.suspended, R.string.suspendedbtn);
        assertEquals("https://example.org/new", nextStarted().getDataString());
    }

    @Test
    public void aFailingBackendSaysTheAppIsSuspended() {
        // A failed status request yields the same screen as "show" false.
        Backend.stop();
        assertSuspended(Device.start(), R.string.app_suspended, R.string.contact_us);
    }

    @Test
    public void scrollingLoadsTheNextPageAndRefreshingStartsAgain() throws Exception {
        MainActivity main = startWithSongs();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        // The first scroll fails while the backend is down; the second, after restart, loads the
        // next page and takes the list from 16 to 20 items.
        Backend.stop();
        scrollToEnd(songs);
        Backend.start(Device.DATA);
        scrollToEnd(songs);
        Device.idleUntil(() -> SongAdapter.items.size() == 20);
        // A little more looper time lets the adapter's pending updates land before its count is
        // read.
        idle(100);
        assertEquals("Home Again", SongAdapter.items.get(19).getTitle());
        assertEquals(20, songs.getAdapter().getItemCount());
        // Row 16 is brought into view and laid out so tap can find it; next then moves to item 17.
        songs.scrollToPosition(16);
        Device.show(main);
        tap(songs, 16);
        main.findViewById(R.id.btn_next).performClick();
        assertEquals(SongAdapter.items.get(17).getTitle(), text(main, R.id.tv_Title));
        main.onRefresh();
        // Refresh clears the list at once, before the first page is fetched again.
        assertEquals(0, SongAdapter.items.size());
        Device.idleUntil(() -> SongAdapter.items.size() == 16);
        assertEquals("Morning Light", SongAdapter.items.get(0).getTitle());
        // Finally the refresh must also end its spinner when the backend is down.
        refreshWhileDown(main);
    }

    @Test
    public void theStripShowsTheMoreApps() {
        MainActivity main = Device.start();
        RecyclerView strip = main.findViewById(R.id.recyclerViewPager);
        // Waits until the first strip image has its drawable, so the images have loaded.
        Device.idleUntil(() -> strip.getChildCount() > 0 && ((ImageView) strip.getChildAt(0)).getDrawable() != null);
        assertEquals(18, strip.getAdapter().getItemCount());
    }

    @Test
    public void aTapPlaysTheSongAndTheButtonsPauseResumeAndMove() {
        MainActivity main = startWithSongs();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        ImageView play = main.findViewById(R.id.playStopBtn);
        tap(songs, 1);
        assertEquals("River Song", text(main, R.id.tv_Title));
        assertEquals(R.drawable.ic_pause, icon(play));
        Device.idleUntil(() -> MainActivity.musicService.isPlaying());
        // The player streams the URL built from the song's link, "river-song".
        assertEquals(DataSource.toDataSource(url("river-song")), shadowOf(MainActivity.musicService.player).getDataSource());
        play.performClick();
        assertFalse(MainActivity.musicService.isPlaying());
        assertEquals(R.drawable.ic_play, icon(play));
        play.performClick();
        assertTrue(MainActivity.musicService.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));
        main.findViewById(R.id.btn_next).performClick();
        assertEquals("Blue Night", text(main, R.id.tv_Title));
        main.findViewById(R.id.btn_pre).performClick();
        // Three presses step 2 to 1 to 0 and then wrap to "Last Train"; next from there wraps back
        // to "Morning Light".
        main.findViewById(R.id.btn_pre).performClick();
        main.findViewById(R.id.btn_pre).performClick();
        assertEquals("Last Train", text(main, R.id.tv_Title));
        // 200 ms of looper time runs past the 100 ms preparation registered in AppHost before next
        // is pressed.
        idle(200);
        main.findViewById(R.id.btn_next).performClick();
        assertEquals("Morning Light", text(main, R.id.tv_Title));
    }

    @Test
    public void playTappedTwiceWhileTheSongBuffersPlaysItOnceReady() {
        MainActivity main = startWithSongs();
        // Registered before the tap so this song takes 2000 ms to prepare and both presses land
        // while it buffers.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("river-song")), new ShadowMediaPlayer.MediaInfo(180000, 2000));
        tap(main.findViewById(R.id.recyclerView1), 1);
        // ASSERT makes any MediaPlayer call in an invalid state fail the test, so pausing or
        // starting a preparing player is caught.
        shadowOf(MainActivity.musicService.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        main.findViewById(R.id.playStopBtn).performClick();
        main.findViewById(R.id.playStopBtn).performClick();
        Device.idleUntil(() -> MainActivity.musicService.isPlaying());
    }

    @Test
    public void theButtonsDoNothingBeforeASongIsChosen() {
        MainActivity main = startWithSongs();
        main.findViewById(R.id.playStopBtn).performClick();
        main.findViewById(R.id.btn_next).performClick();
        main.findViewById(R.id.btn_pre).performClick();
        assertEquals("", text(main, R.id.tv_Title));
        assertFalse(MainActivity.musicService.isPlaying());
    }

    @Test
    public void losingTheNetworkStopsTheMusicAndGettingItBackLoadsAgain() {
        MainActivity main = startWithSongs();
        tap(main.findViewById(R.id.recyclerView1), 0);
        Device.idleUntil(() -> MainActivity.musicService.isPlaying());
        app.sendBroadcast(Device.network(NetworkInfo.DetailedState.DISCONNECTED));
        Device.idleUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(string(R.string.you_are_not_connected), text(main, R.id.snackbar_text));
        assertFalse(MainActivity.musicService.isPlaying());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main).getVisibility());
        app.sendBroadcast(Device.network(NetworkInfo.DetailedState.CONNECTED));
        // Reconnecting shows the content again and drops the snackbar; settle then lets the
        // reloads finish.
        Device.idleUntil(() -> main.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        Device.idleUntil(() -> main.findViewById(R.id.snackbar_text) == null);
        settle();
        assertEquals(16, SongAdapter.items.size());
        assertEquals(18, AppConfig.pictures.size());
        // The reload also puts one banner back in each of the top and bottom containers.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.top)).getChildCount());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.bottom)).getChildCount());
    }

    @Test
    public void theDrawerButtonOpensAndClosesItAndEachChoiceOpensItsPage() {
        MainActivity main = startWithSongs();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        toggleDrawer(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        toggleDrawer(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The drawer is opened a third time so that picking contact us can be seen closing it.
        toggleDrawer(main);
        drawer(main, R.id.contact_us);
        idle(1000);
        Device.show(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + string(R.string.mymail), email.getDataString());
        drawer(main, R.id.join_fb);
        assertEquals("https://www.facebook.com/groups/1234567890", nextStarted().getDataString());
        String store = string(R.string.g_p_link) + app.getPackageName();
        drawer(main, R.id.share_app);
        Intent share = nextStarted();
        // Share sends plain text with the store link, and rate opens the same store link.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Enjoy my app at: " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        drawer(main, R.id.rate_app);
        assertEquals(store, nextStarted().getDataString());
        drawer(main, R.id.privacy);
        assertEquals(string(R.string.privacyUrl), nextStarted().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenStopsTheMusicAndLeaves() {
        MainActivity main = startWithSongs();
        tap(main.findViewById(R.id.recyclerView1), 0);
        Device.idleUntil(() -> MainActivity.musicService.isPlaying());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        toggleDrawer(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the second finishes the screen and stops the
        // music.
        main.onBackPressed();
        idle(1000);
        Device.show(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(MainActivity.musicService.isPlaying());
    }
}
