/*
 * Tests of the favourites list. Songs are saved from the main list by double-tapping a row and
 * pressing the dialog's add button, the list is opened from the intent the drawer's favourites
 * item starts, and playback, removal, back and broadcasts are checked through FavoriteList's
 * static musicService and songs. The shipped data puts "Morning Light" at row 0 and "Blue Night"
 * at row 2, so favorites(0, 2) holds those two in that order.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import host.Device;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppHost {

    MainActivity main;

    /** Adds the songs at these rows through their menus, then picks the favourites in the drawer. */
    Intent favoritesChosen(int... rows) {
        main = startWithSongs();
        for (int row : rows) {
            doubleTap(main.findViewById(R.id.recyclerView1), row);
            dialog().findViewById(R.id.add_favorite).performClick();
        }
        drawer(main, R.id.favorite_songs);
        Intent intent = nextStarted();
        // The drawer's favourites item marks its intent with toMore 2.
        assertEquals(2, intent.getIntExtra("toMore", 0));
        return intent;
    }

    /** Opens the favourites over the main screen, which stops. */
    FavoriteList favorites(int... rows) {
        FavoriteList list = Device.launch(FavoriteList.class, favoritesChosen(rows));
        // The main screen is stopped after the list is up, as when the list covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        return list;
    }

    static RecyclerView.ViewHolder row(FavoriteList list, int position) {
        // Null for a row that is not laid out.
        return ((RecyclerView) list.findViewById(R.id.songsRecyclerView)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theFavoritesPlayPauseAndMoveRoundTheList() {
        FavoriteList list = favorites(0, 2);
        ImageView play = list.findViewById(R.id.playStopBtn);
        row(list, 0).itemView.findViewById(R.id.item_recycler).performClick();
        assertEquals("Morning Light", text(list, R.id.tv_Title));
        // The title changes at once, but playback begins only after the 100 ms preparation, hence
        // the wait.
        Device.idleUntil(() -> FavoriteList.musicService.isPlaying());
        play.performClick();
        assertFalse(FavoriteList.musicService.isPlaying());
        assertEquals(R.drawable.ic_play, icon(play));
        play.performClick();
        assertTrue(FavoriteList.musicService.isPlaying());
        // Moving past either end wraps: next from Blue Night returns to Morning Light, and
        // previous from Morning Light goes to Blue Night.
        list.findViewById(R.id.btn_next).performClick();
        assertEquals("Blue Night", text(list, R.id.tv_Title));
        list.findViewById(R.id.btn_next).performClick();
        assertEquals("Morning Light", text(list, R.id.tv_Title));
        list.findViewById(R.id.btn_pre).performClick();
        assertEquals("Blue Night", text(list, R.id.tv_Title));
        row(list, 1).itemView.findViewById(R.id.item_wallpaper_imageview).performClick();
        Intent viewer = nextStarted();
        assertEquals("favorite", viewer.getStringExtra("from"));
        assertEquals(1, viewer.getIntExtra("pic", -1));
        // The viewer opened from the favourites shows that favourite's own picture, here "w03.png"
        // for Blue Night.
        assertEquals("w03.png", Device.launch(PictureViewerActivity.class, viewer).currentPath);
    }

    @Test
    public void removingTheLastFavoriteStopsTheMusicAndCloses() {
        FavoriteList list = favorites(0, 2);
        row(list, 0).itemView.findViewById(R.id.ic_favorite).performClick();
        assertEquals(string(R.string.removedfromfavorite), toast());
        // Lays the list out again so the child count reflects the removal.
        Device.show(list);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.songsRecyclerView)).getChildCount());
        assertEquals(1, new FavoriteDbHelper(app).queryAll().getCount());
        row(list, 0).itemView.findViewById(R.id.item_recycler).performClick();
        Device.idleUntil(() -> FavoriteList.musicService.isPlaying());
        row(list, 0).itemView.findViewById(R.id.ic_favorite).performClick();
        assertFalse(FavoriteList.musicService.isPlaying());
        assertEquals(string(R.string.favoriteempty), toast());
        assertTrue(list.isFinishing());
        assertEquals(0, new FavoriteDbHelper(app).queryAll().getCount());
    }

    @Test
    public void withNoFavoritesTheListSaysSoAndCloses() {
        assertTrue(favorites().isFinishing());
        assertEquals(string(R.string.favoriteempty), toast());
    }

    @Test
    public void backStopsTheMusicAndClearsTheList() {
        FavoriteList list = favorites(1);
        row(list, 0).itemView.findViewById(R.id.item_recycler).performClick();
        Device.idleUntil(() -> FavoriteList.musicService.isPlaying());
        list.onBackPressed();
        assertFalse(FavoriteList.musicService.isPlaying());
        assertTrue(FavoriteList.songs.isEmpty());
    }

    @Test
    public void theReceiverFollowsThePlayerThePhoneAndTheNetwork() {
        FavoriteList list = favorites(1);
        ImageView play = list.findViewById(R.id.playStopBtn);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // A stop, restart and start cycle runs first, so the broadcasts below reach whatever
        // receivers the list holds after a restart.
        host.callActivityOnStop(list);
        host.callActivityOnRestart(list);
        host.callActivityOnStart(list);
        // With music volume at zero, a PLAYING broadcast is expected to show exactly one toast.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int toasts = ShadowToast.shownToastCount();
        Intent playing = new Intent("com.example.exoplayer.PLAYER_STATUS").putExtra("state", PlaybackStateCompat.STATE_PLAYING);
        LocalBroadcastManager.getInstance(list).sendBroadcast(playing);
        idle(10);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        Intent paused = new Intent("com.example.exoplayer.PLAYER_STATUS").putExtra("state", PlaybackStateCompat.STATE_PAUSED);
        LocalBroadcastManager.getInstance(list).sendBroadcast(paused);
        idle(10);
        assertEquals(R.drawable.ic_play, icon(play));
        row(list, 0).itemView.findViewById(R.id.item_recycler).performClick();
        idle(10);
        // The row click switches the icon to pause before the stream is ready.
        assertEquals(R.drawable.ic_pause, icon(play));
        Device.idleUntil(() -> FavoriteList.musicService.isPlaying());
        // Granting READ_PHONE_STATE and a ringing call state before the phone-state broadcast make
        // the list pause playback.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(10);
        assertFalse(FavoriteList.musicService.isPlaying());
        assertEquals(R.drawable.ic_play, icon(play));
        // Losing the network finishes the list.
        app.sendBroadcast(Device.network(NetworkInfo.DetailedState.DISCONNECTED));
        idle(10);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aListOpenedOfflineClosesBeforeTheServiceIsBound() {
        Intent intent = favoritesChosen(0);
        // Clearing the static service and sending a sticky disconnected broadcast, which a
        // receiver gets on registration, lets the list see no network before any service
        // connection.
        FavoriteList.musicService = null;
        app.sendStickyBroadcast(Device.network(NetworkInfo.DetailedState.DISCONNECTED));
        assertTrue(Device.launch(FavoriteList.class, intent).isFinishing());
    }
}
