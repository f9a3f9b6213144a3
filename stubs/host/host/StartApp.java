// The start: plays the host's part (the backend stand-in, the device) and launches MainActivity
// in Robolectric, then prints what the main screen shows. Run: mvn -q test -Dtest=StartApp
package host;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.wallpapers.MainActivity;
import com.calriria.sgm.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Backend.start(Device.DATA);
        MainActivity main = Device.start();
        RecyclerView songs = main.findViewById(R.id.recyclerView1);
        RecyclerView strip = main.findViewById(R.id.recyclerViewPager);
        Device.idleUntil(() -> songs.getAdapter().getItemCount() > 0 && strip.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) songs.getAdapter();
        System.out.println("Songs:");
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(songs, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.item_song_textview);
            if (title != null) {
                System.out.println("  " + title.getText());
            }
        }
        System.out.println("More-apps strip: " + strip.getAdapter().getItemCount() + " items");
        Backend.stop();
    }
}
