// The start: plays the host's part (the backend stand-in, the device) and launches MainActivity
// in Robolectric, then prints what the main screen shows. Run: mvn -q test -Dtest=StartApp
package host;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.wallpapers.MainActivity;
import com.calriria.sgm.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1500dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend.start(Device.DATA);
        MainActivity main = Device.start();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        RecyclerView strip = main.findViewById(R.id.recyclerViewPager);
        Device.idleUntil(() -> songs.getAdapter().getItemCount() > 0 && strip.getAdapter().getItemCount() > 0);
        Device.show(main);
        System.out.println("Songs:");
        for (int i = 0; i < songs.getChildCount(); i++) {
            TextView title = songs.getChildAt(i).findViewById(R.id.item_song_textview);
            if (title != null) {
                System.out.println("  " + title.getText());
            }
        }
        System.out.println("More-apps strip: " + strip.getAdapter().getItemCount() + " items");
        Backend.stop();
    }
}
