// Stand-in for the device's wallpaper service under Robolectric: Robolectric 4.18.1's own shadow of
// WallpaperManager names a class of Android 16 that SDK 35 lacks, so it can't load here; this one
// keeps the bitmap that the app sets (robolectric.properties puts it in place).
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperService {
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap;
        // Fixed 1 here; Android returns wallpaper id.
        return 1;
    }
}
