/*
 * Base for the Robolectric tests. Before each test it starts the backend on the shipped data
 * folder and registers every song link of the status file with ShadowMediaPlayer; after each test
 * it leaves the device and stops the backend. Helpers open screens and wait until their lists hold
 * the expected counts, send synthetic touches to RecyclerView rows, pick drawer items and read
 * dialogs, toasts and started intents. Waiting is either a fixed span of main-looper time (idle)
 * or polling a condition through Device.idleUntil.
 */
package com.calriria.sgm.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import host.Backend;
import host.Device;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the backend stand-in, the device and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Path of the status file under the data root; data reads it and serve can replace it.
     */
    static final String STATUS = "api.com/files/wallpapers.json";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start(Device.DATA);
        JSONArray links = data(STATUS).getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            // Each song URL gets a 180000 ms (three-minute) track whose preparation completes 100
            // ms after prepareAsync, so playback starts once the looper has run that long.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(links.getString(i))),
                    new ShadowMediaPlayer.MediaInfo(180000, 100));
        }
    }

    @After
    public void stopHost() {
        Device.leave();
        Backend.stop();
    }

    static String url(String link) {
        // The same URL the app hands to MediaPlayer: for link "river-song" it is the download
        // base, then "river-song", then the file extension.
        return AppConfig.baseDownloadUrl + link + AppConfig.fileExtension;
    }

    static JSONObject data(String file) throws Exception {
        // Parsed afresh on each call, so callers may change the returned object without touching
        // the shipped file.
        return new JSONObject(new String(Files.readAllBytes(Device.DATA.resolve(file))));
    }

    /** Serves the shipped data with one file replaced. */
    void serve(String file, JSONObject json) throws Exception {
        Path root = folder.getRoot().toPath();
        try (var paths = Files.walk(Device.DATA)) {
            // Files.walk lists a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = root.resolve(Device.DATA.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(copy);
                else Files.copy(path, copy);
            }
        }
        Files.write(root.resolve(file), json.toString().getBytes());
        Backend.start(root);
    }

    MainActivity startWithSongs() {
        MainActivity main = Device.start();
        // 16 songs are the first page and 18 the pictures in the shipped data; the screen is shown
        // only once both have arrived.
        Device.idleUntil(() -> SongAdapter.items.size() == 16 && AppConfig.pictures.size() == 18);
        return Device.show(main);
    }

    CategoryActivity categories(MainActivity main) {
        drawer(main, R.id.wallpapers);
        CategoryActivity categories = Device.launch(CategoryActivity.class, nextStarted());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        Device.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        return Device.show(categories);
    }

    WallpaperActivity wallpapers(CategoryActivity categories, int category, int count) {
        tap(categories.findViewById(R.id.recyclerView), category);
        WallpaperActivity wallpapers = Device.launch(WallpaperActivity.class, nextStarted());
        RecyclerView grid = wallpapers.findViewById(R.id.recyclerView);
        Device.idleUntil(() -> grid.getAdapter().getItemCount() == count);
        return Device.show(wallpapers);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Touches a row with the given actions, 60 ms apart, then lets the time pass. */
    static void touch(RecyclerView list, int position, long after, int... actions) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the list's coordinates, the space dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Every event shares the down time and each is stamped 60 ms after the one before, so
            // a double tap spans 0, 60, 120 and 180 ms, close enough for GestureDetector to see
            // two taps.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60 * i, actions[i], x, y, 0));
        }
        idle(after);
    }

    static void tap(RecyclerView list, int position) {
        // Waiting 400 ms after the up runs past the double-tap timeout, so the single tap is
        // confirmed.
        touch(list, position, 400, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    static void doubleTap(RecyclerView list, int position) {
        touch(list, position, 400, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    static void longPress(RecyclerView list, int position) {
        // With no up event, a second of looper time lets the detector's long-press timeout fire.
        touch(list, position, 1000, MotionEvent.ACTION_DOWN);
    }

    /** The latest dialog, laid out like a window on the screen. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DisplayMetrics screen = dialog.getContext().getResources().getDisplayMetrics();
        View decor = dialog.getWindow().getDecorView();
        // Measures the width exactly and the height up to the screen, then lays out from the top
        // left, so lists inside the dialog create rows that tap can find.
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, screen.widthPixels, decor.getMeasuredHeight());
        // Null once the dialog is dismissed, which lets tests poll for it appearing or assert it
        // has gone.
        return dialog.isShowing() ? decor : null;
    }

    /** Picks an item of the main screen's drawer. */
    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Clicks the toolbar's navigation button and lets the drawer slide. */
    static void toggleDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is an ImageButton child of the toolbar; every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // A second of looper time covers the drawer's slide, and show lays the screen out again.
        idle(1000);
        Device.show(main);
    }

    /** Runs the main looper for half a second of real time, while the app's requests come back. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        Device.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls the list back to the top and down to row 15, as a user does to load its next page. */
    static void scrollToEnd(RecyclerView list) {
        Activity screen = (Activity) list.getContext();
        // Jumping to the top first makes the move to row 15 a real scroll each time, so a repeated
        // call scrolls again.
        list.scrollToPosition(0);
        Device.show(screen);
        list.scrollToPosition(15);
        Device.show(screen);
        settle();
    }

    /** Pulls the screen's list to refresh while the backend is down: the spinner has to stop. */
    static <T extends Activity & SwipeRefreshLayout.OnRefreshListener> void refreshWhileDown(T screen) {
        SwipeRefreshLayout pull = screen.findViewById(R.id.swipeRefresh);
        // With the backend down the reload fails, and the wait only ends once the app clears the
        // spinner.
        Backend.stop();
        pull.setRefreshing(true);
        screen.onRefresh();
        Device.idleUntil(() -> !pull.isRefreshing());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String string(int id) {
        return app.getString(id);
    }

    Intent nextStarted() {
        // Each call takes the next intent off the queue and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    static int icon(ImageView view) {
        // Drawables are compared by the resource id they were created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
