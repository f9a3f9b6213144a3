/*
 * Checks the menu that a double tap on a song row opens, and the long press on a row. Adding twice
 * keeps one favorite, show and the long press start PictureViewerActivity with the row position as
 * pic, play starts the shared music service, and report's link depends on whether the Facebook app
 * is installed.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import host.Device;
import org.junit.Test;

public class SongMenuTest extends AppHost {

    @Test
    public void theMenuAddsASongToTheFavoritesOnce() {
        RecyclerView songs = startWithSongs().findViewById(R.id.recyclerView1);
        doubleTap(songs, 2);
        dialog().findViewById(R.id.add_favorite).performClick();
        assertEquals(string(R.string.addedfavorite), toast());
        // A successful add also closes the menu, so the second add has to double-tap again.
        assertNull(dialog());
        doubleTap(songs, 2);
        dialog().findViewById(R.id.add_favorite).performClick();
        assertEquals(string(R.string.alreadyinfavorite), toast());
        // Reads the database directly: columns 1 to 3 of the single stored row hold the title, the
        // picture file and the blue-night value of row 2.
        Cursor stored = new FavoriteDbHelper(app).queryAll();
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        assertEquals("Blue Night", stored.getString(1));
        assertEquals("w03.png", stored.getString(2));
        assertEquals("blue-night", stored.getString(3));
    }

    @Test
    public void theMenuShowsThePicturePlaysAndReports() {
        MainActivity main = startWithSongs();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        doubleTap(songs, 3);
        dialog().findViewById(R.id.show).performClick();
        Intent viewer = nextStarted();
        assertEquals(PictureViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("songs", viewer.getStringExtra("from"));
        assertEquals(3, viewer.getIntExtra("pic", -1));
        doubleTap(songs, 1);
        dialog().findViewById(R.id.play).performClick();
        assertEquals("River Song", text(main, R.id.tv_Title));
        // The title changes at once, but isPlaying may take a while to become true, so this polls
        // for up to 10 s.
        Device.idleUntil(() -> MainActivity.musicService.isPlaying());
        doubleTap(songs, 0);
        dialog().findViewById(R.id.report).performClick();
        assertEquals("https://www.facebook.com/groups/1234567890", nextStarted().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        doubleTap(songs, 0);
        dialog().findViewById(R.id.report).performClick();
        assertEquals("fb://group/1234567890", nextStarted().getDataString());
    }

    @Test
    public void aLongPressShowsTheSongsPicture() {
        RecyclerView songs = startWithSongs().findViewById(R.id.recyclerView1);
        longPress(songs, 4);
        Intent intent = nextStarted();
        assertEquals("songs", intent.getStringExtra("from"));
        assertEquals(4, intent.getIntExtra("pic", -1));
        PictureViewerActivity viewer = Device.launch(PictureViewerActivity.class, intent);
        // Position 4 maps to w05.png here, just as position 2 mapped to w03.png in the favorites
        // test.
        assertEquals("w05.png", viewer.currentPath);
    }
}
