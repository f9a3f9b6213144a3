// Stand-in for the Android device that hosts the app under Robolectric: it gives the app its network
// state as the system's connectivity broadcast, binds MusicService as the system would, launches
// MainActivity, lays out and draws its window on the screen, runs the main looper while the app's threads work
// and, when the test is over, stops the activities and takes their windows off the screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calriria.sgm.wallpapers.MainActivity;
import com.calriria.sgm.wallpapers.MusicService;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class Device {
    public static final Path DATA = Paths.get("stubs/data");
    private static final List<Activity> opened = new ArrayList<>();

    public static Intent network(NetworkInfo.DetailedState state) {
        NetworkInfo.State simple = state == NetworkInfo.DetailedState.CONNECTED
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state,
                ConnectivityManager.TYPE_WIFI, 0, true, simple));
        return intent;
    }

    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicService.class);
        MusicService service = Robolectric.buildService(MusicService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(intent));
        app.sendStickyBroadcast(network(NetworkInfo.DetailedState.CONNECTED));
        return launch(MainActivity.class, null);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        return show(activity);
    }

    /** Stops the activities that the test opened and takes their windows off the screen, as leaving the app does. */
    public static void leave() {
        for (Activity activity : opened) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
            View decor = activity.getWindow().getDecorView();
            if (decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T show(T activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        decor.draw(new Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
