/*
 * Checks the song search dialog opened from the toolbar and from the drawer. A matching key starts
 * FavoriteList with toMore set to 1 and lists the matches, blank input leaves the dialog open, and
 * a key with no match closes it with a toast and starts nothing.
 */
package com.calriria.sgm.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import host.Device;
import org.junit.Test;

public class SearchTest extends AppHost {

    /**
     * Both the toolbar and the drawer dialogs are driven through the same edit_text and btn_search
     * views.
     */
    static void search(String key) {
        ((EditText) dialog().findViewById(R.id.edit_text)).setText(key);
        dialog().findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void theToolbarsSearchListsTheMatchingSongs() {
        MainActivity main = startWithSongs();
        shadowOf(main).clickMenuItem(R.id.search);
        // The upper-case key still finds Blue Night, so the test expects matching to ignore case.
        search("NIGHT");
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("toMore", 0));
        FavoriteList list = Device.launch(FavoriteList.class, intent);
        RecyclerView songs = list.findViewById(R.id.songsRecyclerView);
        assertEquals(1, songs.getChildCount());
        assertEquals("Blue Night", text(list, R.id.item_recycler));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.ic_favorite).getVisibility());
    }

    @Test
    public void theDrawersSearchKeepsAnEmptyInputAndSaysWhenNothingIsFound() {
        MainActivity main = startWithSongs();
        drawer(main, R.id.search);
        search("");
        assertNotNull(dialog());
        search(" ");
        assertNotNull(dialog());
        search("zzz");
        assertNull(dialog());
        assertEquals(string(R.string.nothingfound), toast());
        assertNull(nextStarted());
    }
}
