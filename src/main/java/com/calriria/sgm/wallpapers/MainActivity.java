/*
 * Runs the main screen: a paged song list loaded from remote JSON, a horizontal strip of promoted
 * apps, a player bar that drives a bound MusicService, and ad banners and interstitials from
 * whichever networks the remote config enables. Work starts from a connectivity broadcast, not
 * from onCreate. On CONNECTED, packageParts is filled from the package name, then checkAppStatus
 * and loadSongConfig fetch JSON. The status response can show an update dialog, block the screen
 * as suspended, or set ad flags, call onRefresh to load the first song page, and call initAds.
 * Playback, search and the item menu all index the static SongAdapter.items list.
 */
package com.calriria.sgm.wallpapers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer-menu and pull-to-refresh listener. Most state lives in
 * package-private fields, but musicService, currentIndex, unityTestMode and fadeAnimation are
 * static, so they outlive one instance and are shared by every instance of this activity.
 */
@SuppressWarnings({"StatementWithEmptyBody", "ConstantConditions"})
public class MainActivity extends AppConfig
        implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    // Stays null until onServiceConnected runs after the bind in onStart. The play, next,
    // previous, pause and back paths all call it without a null check, so they rely on the bind
    // having completed.
    static MusicService musicService;
    // Position in SongAdapter.items of the current song. next and previous wrap it within 0 to
    // songOffset - 1.
    static int currentIndex;
    static boolean unityTestMode;
    static Animation fadeAnimation;
    RecyclerView songsRecycler, pagerRecycler;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    LinearLayoutManager songsLayoutManager, pagerLayoutManager;
    TextView titleView;
    ArrayList<Song> songs;
    RelativeLayout mainLayout;
    DrawerLayout drawerLayout;
    LinearLayout topAdContainer;
    LinearLayout bottomAdContainer;
    NavigationView navigationView;
    Toolbar toolbar;
    AppBarLayout appBar;
    ActionBarDrawerToggle drawerToggle;
    ImageView nextButton, previousButton, playButton, gifImageView;
    // This activity's own record of playback, separate from the service. togglePlayPause uses it
    // to choose between resume and pause, and the disconnect branch checks it before stopping the
    // service.
    boolean isPlaying;
    // Set once a song has been picked by tap or by the item menu. Until then the play, next and
    // previous buttons do nothing.
    boolean hasSelection = false;
    // Set only in onServiceConnected, so onDestroy calls unbindService only after a bind has
    // actually connected.
    private boolean isServiceBound = false;
    // Pagination flags that the endless scroll listener reads to decide whether to fetch.
    // loadSongs clears loadingPage on both success and error. lastPage is set when the page count
    // is reached and reset by onRefresh.
    private boolean loadingPage = false;
    private boolean lastPage = false;
    // 1-based page counter. loadMore raises it before each fetch, a failed fetch lowers it again,
    // and onRefresh resets it to 1.
    private int pageNumber = 1;
    private Snackbar notConnectedSnackbar;
    private BroadcastReceiver connectivityReceiver;
    private AudioManager audioManager;
    private DrawableImageViewTarget imageTarget;
    String appLink;
    // Last "state" extra received by the receiver. It is 0 when the intent carries none, and 0
    // matches none of the playback states handled below.
    int playerState;
    // Number of entries taken from the JSON titles array so far. It is both the next index to read
    // and the playlist length that next and previous wrap around.
    int songOffset = 0;
    com.google.android.gms.ads.InterstitialAd adInterstitial;
    Context appContext;
    FavoriteDbHelper favoritesDb;
    InterstitialAd fbInterstitial;
    InterstitialAdListener fbInterstitialListener;
    SongAdapter songAdapter;
    PagerAdapter pagerAdapter;
    String fbGroupId;

    // Bind callbacks for MusicService; the bind itself is made in onStart.
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // The binder is cast to MusicServiceBinder to reach the service instance in the same
            // process. The instance is stored in the static field.
            musicService = ((MusicService.MusicServiceBinder) iBinder).getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // If the service connection drops, the whole process ends instead of attempting a
            // rebind.
            System.exit(0);
        }
    };

    // Must run before any loadSongConfig response arrives, because that response calls
    // notifyDataSetChanged on pagerAdapter.
    private void setupPagerAdapter() {
        pagerAdapter = new PagerAdapter(appContext);
        pagerRecycler.setAdapter(pagerAdapter);
    }

    // Fetches the promoted-apps config. The URL is built from two string resources and the first
    // segment of the package name, so packageParts must already be set.
    private void loadSongConfig() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getString(R.string.abcb)
                + "." + packageParts[0] + getString(R.string.path)
                + packageParts[0] + ".json", null, response -> {

            try {
                // When "show" is false, pictures, partCounts and pagerPartPackages are all left as
                // they were.
                boolean show = response.getBoolean("show");
                if (show) {
                    JSONArray pics = response.getJSONArray("pics");
                    JSONArray names = response.getJSONArray("names");
                    // The list is cleared and rebuilt from two arrays read at the same index. If
                    // "names" is shorter than "pics", getString throws JSONException, which is
                    // caught below and leaves the list partly filled.
                    pictures.clear();
                    for (int i = 0; i < pics.length(); i++) {
                        AppItem app = new AppItem();
                        app.setName(names.getString(i));
                        app.setPicture(pics.getString(i));
                        pictures.add(app);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    // partCounts[i] is how many consecutive entries of pictures belong to part i,
                    // and pagerPartPackages[i] is that part's package segment. openPackageLink
                    // walks both arrays in this order.
                    JSONArray parts = response.getJSONArray("parts");
                    partCounts = new int[parts.length()];
                    pagerPartPackages = new String[parts.length()];
                    for (int i = 0; i < parts.length(); i++) {
                        JSONObject part = parts.getJSONObject(i);
                        partCounts[i] = part.getInt("countPackage");
                        pagerPartPackages[i] = part.getString("basePackage");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.d("", "songs error"));
        // Caching is turned off on the request and the new queue's cache is cleared, so each call
        // goes to the network. Each call also creates a fresh RequestQueue.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonObjectRequest);
    }

    // Fetches the full song list on every page. Each call takes the next 15 entries starting at
    // songOffset. The URL uses the first and last package-name segments plus string resources,
    // which is the same URL checkAppStatus reads.
    private void loadSongs() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getString(R.string.abcb)
                + "." + packageParts[0] + getString(R.string.path)
                + packageParts[packageParts.length - 1] + getString(R.string.abcj), null, response -> {

            try {
                JSONArray titles = response.getJSONArray("titles");
                JSONArray links = response.getJSONArray("links");
                // Thumbnails cycle through this array by songOffset % wallpapers.length(). For
                // example, with 7 wallpapers, song 10 gets wallpaper 3.
                JSONArray wallpapers = response.getJSONArray("listwallpapers");
                // A new list for this page only. It is appended to the adapter with addAll, so
                // earlier pages stay in the adapter.
                songs = new ArrayList<>();
                // The adapter update is posted to a Handler with a 1 ms delay, so it runs in a
                // later pass of the looper rather than inside the Volley callback.
                new Handler().postDelayed(() -> {
                    // Takes up to 15 songs. Once songOffset reaches titles.length(), the remaining
                    // turns add nothing, so the last page can hold fewer items.
                    for (int i = 0; i < 15; i++) {
                        if (songOffset < titles.length()) {
                            Song song = new Song();
                            try {
                                song.setTitle(titles.getString(songOffset));
                                song.setLink(links.getString(songOffset));
                                song.setThumbnail(wallpapers.getString(songOffset % wallpapers.length()));
                                songs.add(song);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            songOffset++;
                        }
                    }
                    // Page 1 has no footer to remove, because onRefresh cleared the adapter. Later
                    // pages remove the footer the previous page added.
                    if (pageNumber != 1) {
                        songAdapter.removeLoadingFooter();
                    }
                    songAdapter.addAll(songs);
                    refreshLayout.setRefreshing(false);
                    // Page count is titles.length() / 15 + 1 using integer division. For example,
                    // 40 titles gives 3, so pages 1 and 2 add a loading footer and page 3 sets
                    // lastPage.
                    if (pageNumber < titles.length() / 15 + 1) {
                        songAdapter.addLoadingFooter();
                    } else {
                        lastPage = true;
                    }
                    loadingPage = false;
                }, 1);
                mainLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // On error the page counter that loadMore raised is rolled back, so the next scroll
            // retries the same page. On page 1 the counter is left as it is.
            Log.d("", "songs error");
            refreshLayout.setRefreshing(false);
            if (pageNumber > 1) pageNumber--;
            loadingPage = false;
        });
        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonObjectRequest);
        // These visibility changes run as soon as the request is queued, before any response
        // arrives.
        drawerLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        appBar.setVisibility(View.VISIBLE);
    }

    // Pre-increments currentIndex and wraps to 0 when it reaches songOffset. For example, with 15
    // loaded songs, index 14 becomes 15, which equals songOffset, so it becomes 0.
    private void playNext() {
        //If last in playlist then go to beginning
        currentIndex = ++currentIndex == songOffset ? 0 : currentIndex;
        //Make sure nothing is out of bounds
        if (currentIndex > songOffset - 1) {
            currentIndex = 0;
        }
        isPlaying = true;
        // The stream URL is baseDownloadUrl + the song's link + fileExtension, the same form used
        // by item taps and the menu's play action.
        musicService.play(baseDownloadUrl + SongAdapter.items.get(currentIndex).getLink() + fileExtension);
        titleView.setText(SongAdapter.items.get(currentIndex).getTitle());
    }

    // Pre-decrements currentIndex and wraps to the last loaded song. For example, with 15 loaded
    // songs, index 0 becomes -1 and is set to 14.
    private void playPrevious() {
        //If first in playlist then go to end
        currentIndex = --currentIndex < 0 ? songOffset - 1 : currentIndex;
        //Make sure nothing is out of bounds
        if (currentIndex > songOffset - 1) {
            currentIndex = songOffset - 1;
        }
        isPlaying = true;
        musicService.play(baseDownloadUrl + SongAdapter.items.get(currentIndex).getLink() + fileExtension);
        titleView.setText(SongAdapter.items.get(currentIndex).getTitle());
    }

    // The adapter starts empty and is filled by loadSongs. Each callback reads SongAdapter.items,
    // the static list that playback, search and the item menu also use.
    private void setupSongAdapter() {
        songAdapter = new SongAdapter(appContext,
                new ArrayList<>(), new ItemEventListener() {

            @Override
            public void onItemClick(View v, int position) {
                isPlaying = true;
                musicService.play(baseDownloadUrl + SongAdapter.items.get(position).getLink() + fileExtension);
                currentIndex = position;
                titleView.setText(SongAdapter.items.get(position).getTitle());
                hasSelection = true;
                // Positions 0, 5, 10 and so on trigger an interstitial. Only the first enabled
                // network in the order AdMob, Facebook, Unity is tried. The AdMob ad is shown only
                // if it has already finished loading.
                if (admobEnabled && position % 5 == 0) {
                    if (adInterstitial.isLoaded()) {
                        adInterstitial.show();
                    }
                } else if (facebookEnabled && position % 5 == 0) {
                    prepareInterstitialAd();
                } else if (unityEnabled && position % 5 == 0) {
                    // Uses unityIds[5], so the "adsu" array from the status response needs at
                    // least six entries.
                    showUnityAd(5);
                }
            }

            @Override
            public void onItemDoubleTap(View v, int position) {
                showItemMenu(position);
            }

            // Opens the picture viewer at the same position with source "songs". This path
            // triggers ads at positions 1, 6, 11 and so on, so it does not collide with the tap
            // rule.
            @Override
            public void onItemLongClick(View v, int position) {
                Intent intent = new Intent(getApplicationContext(), PictureViewerActivity.class);
                intent.putExtra("from", "songs");
                intent.putExtra("pic", position);
                startActivity(intent);
                if (admobEnabled && position % 5 == 1) {
                    if (adInterstitial.isLoaded()) {
                        adInterstitial.show();
                    }
                } else if (facebookEnabled && position % 5 == 1) {
                    prepareInterstitialAd();
                } else if (unityEnabled && position % 5 == 1) {
                    showUnityAd(5);
                }
            }
        });
        songsRecycler.setAdapter(songAdapter);
    }

    // Each call builds a new listener and starts a load. The ad is shown from onAdLoaded, so it
    // appears whenever loading finishes, not at the moment of the call.
    void prepareInterstitialAd() {
        fbInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing happens here, on load, rather than in the click handler.
                fbInterstitial.show();
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // After display, another load is requested on the same interstitial using this
                // same listener.
                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
                                .withAdListener(this)
                                .build());
            }
        };
        // fbInterstitial is created in initAds only when facebookEnabled is true.
        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());

    }

    // Builds and styles the offline snackbar but does not show it. The connectivity receiver shows
    // and dismisses it, so this must run before the receiver is registered.
    void showNotConnectedSnackbar() {
        notConnectedSnackbar = Snackbar.make(mainLayout, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);
        //Change Text Color
        View view = notConnectedSnackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        //Align Text to Center
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        } else textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // Builds an indefinite snackbar whose action depends on its label. If the label equals the
    // suspend-button string, it opens appLink. Any other label opens the email chooser.
    void showMessageSnackbar(boolean showSuspend, String message, String action) {
        Snackbar snackbar = Snackbar.make(mainLayout,
                message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, v -> {
            if (action.equals(getResources().getString(R.string.suspendedbtn))) {
                openUrl(appLink);
            } else {
                sendEmail();
            }
        });
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        //Align Text to Center
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        } else textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The non-short-circuit & evaluates both operands. With showSuspend true, the snackbar is
        // shown, the suspend dialog opens, and the main UI is hidden. With false, the snackbar
        // just built is dismissed, which is what the normal path of checkAppStatus does.
        if (showSuspend & !snackbar.isShown()) {
            snackbar.show();
            showSuspendDialog();
            toolbar.setVisibility(View.INVISIBLE);
            drawerLayout.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else
            snackbar.dismiss();
    }

    // If the Unity SDK is initialized, placement i is loaded and checked 10 seconds later, and it
    // is shown only if it is ready by then. Otherwise AdLoadRunnable is scheduled on the same
    // handler after 10 seconds.
    void showUnityAd(int i) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(unityIds[i]);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(unityIds[i])) {
                        UnityAds.show(MainActivity.this, unityIds[i]);
                    }
                }
            }, 10000);

        } else {
            Handler handler = new Handler();
            Runnable runnable = new AdLoadRunnable(this, i, handler);
            handler.postDelayed(runnable, 10000);
        }
    }

    // Cancelable dialog with a three-column grid from CategoryAdapter2. Tapping any cell opens
    // MoreAppsActivity and finishes this activity.
    void showSuspendDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_suspend, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new CategoryAdapter2(appContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The tapped position is ignored, so every cell leads to the same screen.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), MoreAppsActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        dialog.show();
    }

    // Finds which part a pager position belongs to by summing partCounts. For example, with {3,
    // 4}, position 2 is in part 0 (sum 3) and position 5 is in part 1 (sum 7). A position at or
    // past the total opens nothing.
    void openPackageLink(int position) {
        int posSum = 0;
        for (int j = 0; j < partCounts.length; j++) {
            posSum += partCounts[j];
            if (position < posSum) {
                // Link is the store-link string + first package segment + "." + part package + "."
                // + the item's name.
                openUrl(getString(R.string.g_p_link) + packageParts[0] + "." + pagerPartPackages[j] + "." + pictures.get(position).getName());
                break;
            }
        }
    }

    void openFacebookGroup() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isFacebookInstalled()) {
            intent.setData(Uri.parse("fb://group/" + fbGroupId));
        } else {
            intent.setData(Uri.parse("https://www.facebook.com/groups/" + fbGroupId));
        }
        startActivity(intent);
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    // Non-cancelable update dialog. The only ways out are the upgrade link, which opens this app's
    // store page, or a grid tap, which leaves for MoreAppsActivity.
    void showUpdateDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        TextView upgrade = view.findViewById(R.id.to_upgrade);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new CategoryAdapter2(appContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        upgrade.setOnClickListener(view2 -> {
            openUrl(getString(R.string.g_p_link) + getPackageName());
            dialog.dismiss();
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), MoreAppsActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        dialog.show();
    }

    // ACTION_SENDTO with a mailto: URI restricts the chooser to email apps. The address comes from
    // a string resource.
    void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                .parse("mailto:" + getString(R.string.mymail)));
        startActivity(Intent.createChooser(intent, "Customized Android Application .."));
    }

    // Reads the same JSON as loadSongs and branches three ways. If "show" is false, the screen is
    // suspended. If the remote version is newer, only the update dialog appears, and no songs or
    // ads load. Otherwise the flags and ad IDs are stored, the first page loads, and ads start.
    void checkAppStatus() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getString(R.string.abcb)
                + "." + packageParts[0] + getString(R.string.path)
                + packageParts[packageParts.length - 1] + getString(R.string.abcj), null, response -> {
            try {
                // appLink is read before any branch, so the suspend snackbar's action has it
                // available.
                appLink = response.getString("applink");
                boolean shouldDisplay = response.getBoolean("show");
                if (shouldDisplay) {

                    int latestVersion = response.getInt("version");
                    // getVersionCode can throw NameNotFoundException, which is caught together
                    // with JSON errors below.
                    if (latestVersion > getVersionCode()) {
                        showUpdateDialog();
                    } else {
                        String message = getResources().getString(R.string.app_suspended);
                        // Called with false, which builds a snackbar and immediately dismisses it.
                        showMessageSnackbar(false, message, "");
                        moreEnabled = response.getBoolean("more");
                        fbGroupId = response.getString("fbid");
                        // The first song page is requested before the ad flags are parsed. This
                        // requires songAdapter to exist, which onCreate guarantees.
                        onRefresh();
                        facebookEnabled = response.getBoolean("fb");
                        admobEnabled = response.getBoolean("admb");
                        // Assignment inside the condition: the Unity flag is stored and tested in
                        // one step.
                        if (unityEnabled = response.getBoolean("unity")) {
                            JSONArray unityArray = response.getJSONArray("adsu");
                            // Each ID array is replaced wholesale. initAds indexes [0], [1], [2]
                            // and [5], so each array must be long enough for the enabled network.
                            unityIds = new String[unityArray.length()];
                            for (int j = 0; j < unityArray.length(); j++) {
                                unityIds[j] = unityArray.getString(j);
                            }
                        }
                        if (facebookEnabled) {
                            JSONArray faceArray = response.getJSONArray("adsfb");
                            facebookIds = new String[faceArray.length()];
                            for (int j = 0; j < faceArray.length(); j++) {
                                facebookIds[j] = faceArray.getString(j);
                            }
                        }
                        if (admobEnabled) {
                            JSONArray admobArray = response.getJSONArray("adsadmb");
                            admobIds = new String[admobArray.length()];
                            for (int j = 0; j < admobArray.length(); j++) {
                                admobIds[j] = admobArray.getString(j);
                            }
                        }
                        initAds();
                    }
                } else {
                    // An empty applink gives the contact-us action, which sends email. A non-empty
                    // one gives the suspend action, which opens that link.
                    if (appLink.isEmpty()) {
                        showMessageSnackbar(true, getResources().getString(R.string.app_suspended),
                                getResources().getString(R.string.contact_us));
                    } else
                        showMessageSnackbar(true, getResources().getString(R.string.suspended),
                                getResources().getString(R.string.suspendedbtn));
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }, error -> {
            // A network or HTTP error is handled the same as a suspension with no link.
            showMessageSnackbar(true, getResources().getString(R.string.app_suspended),
                    getResources().getString(R.string.contact_us));
            Log.d("", "songs error");
        });
        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonObjectRequest);
    }

    // Reads the installed app's int versionCode from PackageManager, for comparison with the
    // remote "version".
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info = manager.getPackageInfo(
                getPackageName(), 0);
        return info.versionCode;
    }

    // Per-song menu. The Song is captured when the menu opens, while the play and favorite actions
    // read SongAdapter.items again by position when tapped.
    void showItemMenu(final int position) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_ic_more, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(true);
        TextView addFavorite, showPic, reportSong, playSong;
        addFavorite = view.findViewById(R.id.add_favorite);
        showPic = view.findViewById(R.id.show);
        playSong = view.findViewById(R.id.play);
        reportSong = view.findViewById(R.id.report);
        AlertDialog dialog = builder.create();
        dialog.show();
        final Song song = SongAdapter.items.get(position);
        reportSong.setOnClickListener(view1 -> {
            openFacebookGroup();
            dialog.dismiss();
        });
        showPic.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), PictureViewerActivity.class);
            intent.putExtra("from", "songs");
            intent.putExtra("pic", position);
            startActivity(intent);
            dialog.dismiss();
        });
        playSong.setOnClickListener(view1 -> {
            isPlaying = true;
            musicService.play(baseDownloadUrl + SongAdapter.items.get(position).getLink() + fileExtension);
            currentIndex = position;
            titleView.setText(SongAdapter.items.get(position).getTitle());
            hasSelection = true;
            dialog.dismiss();
        });
        addFavorite.setOnClickListener(view1 -> {
            // A song counts as saved if the link query returns any row. Duplicates are detected by
            // link only.
            Cursor cursor = favoritesDb.queryByUrl(SongAdapter.items.get(position).getLink());
            boolean isSaved = false;
            while (cursor.moveToNext()) {
                isSaved = true;
            }
            if (isSaved) {
                showToast(getString(R.string.alreadyinfavorite));
            } else {
                // insertSong's boolean result chooses between the success and failure toasts.
                if (favoritesDb.insertSong(song.getTitle(), song.getThumbnail(), song.getLink())) {
                    showToast(getString(R.string.addedfavorite));
                } else showToast(getString(R.string.notaddtofavorite));
            }
            dialog.dismiss();
        });
    }

    // Checks whether the Facebook app package is installed. The lookup throws
    // NameNotFoundException when it is absent, which maps to false.
    public boolean isFacebookInstalled() {
        boolean installed;
        try {
            getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    // Closes the drawer first, then handles the item. Returns true for every item, including IDs
    // the switch does not list.
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        // Closing before acting means the drawer is already shutting when a new screen or dialog
        // opens.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.contact_us:
                sendEmail();
                break;
            case R.id.join_fb:
                openFacebookGroup();
                break;
            case R.id.more_apps:
                intent = new Intent(getApplicationContext(), MoreAppsActivity.class);
                startActivity(intent);
                break;
            case R.id.share_app:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Enjoy my app at: "
                        + getString(R.string.g_p_link) + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.rate_app:
                openUrl(getString(R.string.g_p_link) + getPackageName());
                break;
            case R.id.privacy:
                openUrl(getString(R.string.privacyUrl));
                break;
            case R.id.wallpapers:
                intent = new Intent(getApplicationContext(), CategoryActivity.class);
                startActivity(intent);
                break;
            case R.id.favorite_songs:
                intent = new Intent(getApplicationContext(), FavoriteList.class);
                // FavoriteList chooses its content from "toMore": 2 here for favorites, and 1 from
                // searchSongs for search results.
                intent.putExtra("toMore", 2);
                startActivity(intent);
                break;
            case R.id.search:
                showSearchDialog();
                break;
        }

        return true;
    }

    // Resets pagination and empties the adapter before fetching page 1. Because songOffset returns
    // to 0, next and previous wrap within only the reloaded songs.
    @Override
    public void onRefresh() {
        // Reset state
        pageNumber = 1;
        songOffset = 0;
        lastPage = false;
        songAdapter.clear();

        loadSongs();
    }

    // Back first closes an open drawer. Otherwise it stops playback in the service and finishes
    // the activity.
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            super.onBackPressed();
            musicService.stop();
            finish();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);

        bottomAdContainer = findViewById(R.id.bottom);
        topAdContainer = findViewById(R.id.top);
        appContext = getApplicationContext();

        // Inherited lists created here, before any search or loadSongConfig response writes into
        // them.
        searchResults = new ArrayList<>();
        pictures = new ArrayList<>();
        songsRecycler = findViewById(R.id.recyclerView1);
        pagerRecycler = findViewById(R.id.recyclerViewPager);
        refreshLayout = findViewById(R.id.swipeRefresh);

        pagerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pagerRecycler.setLayoutManager(pagerLayoutManager);

        songsLayoutManager = new LinearLayoutManager(this);
        songsRecycler.setLayoutManager(songsLayoutManager);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigation_view);

        mainLayout = findViewById(R.id.main);

        progressBar = findViewById(R.id.progressbar);

        titleView = findViewById(R.id.tv_Title);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btn_next);
        playButton = findViewById(R.id.playStopBtn);

        // All three player buttons are ignored until hasSelection is true.
        playButton.setOnClickListener(v -> {
            if (hasSelection) {
                togglePlayPause();
            }
        });
        nextButton.setOnClickListener(v -> {
            if (hasSelection)
                playNext();
        });
        previousButton.setOnClickListener(v -> {
            if (hasSelection)
                playPrevious();
        });

        gifImageView = findViewById(R.id.gifImageView);
        // Glide loads the playing and not-playing animations into this target.
        imageTarget = new DrawableImageViewTarget(gifImageView);

        appBar = findViewById(R.id.appbar);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        navigationView.setNavigationItemSelectedListener(this);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else
                drawerLayout.openDrawer(GravityCompat.START);
        });

        // Created before the receiver exists, because the receiver calls show, isShown and dismiss
        // on it.
        showNotConnectedSnackbar();

        // One receiver serves two sources. It is registered in onCreate for system connectivity
        // and phone-state intents, and in onStart with LocalBroadcastManager for the service's
        // player-status intents.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the connectivity action has a case. Player-status and phone-state intents
                // skip the switch and go straight to the state handling below.
                switch (action) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // Only CONNECTED and DISCONNECTED are acted on; intermediate states and a
                        // missing NetworkInfo change nothing.
                        final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                            // packageParts is set here, before the two fetches that build their
                            // URLs from it. Every CONNECTED broadcast re-runs both fetches.
                            packageParts = getPackageName().split("\\.");
                            checkAppStatus();
                            loadSongConfig();
                            if (notConnectedSnackbar.isShown())
                                notConnectedSnackbar.dismiss();
                        } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                            // The service is stopped only if this activity believes it is playing.
                            // Then the offline snackbar is shown and the main UI is hidden behind
                            // the progress bar.
                            if (isPlaying) {
                                musicService.stop();
                            }
                            notConnectedSnackbar.show();
                            progressBar.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.INVISIBLE);
                            drawerLayout.setVisibility(View.INVISIBLE);
                            toolbar.setVisibility(View.INVISIBLE);
                        }
                }

                // Player state sent along with the status broadcast
                playerState = intent.getIntExtra("state", 0);
                // BUFFERING shows the pause icon with the not-playing image. PLAYING shows the
                // pause icon and the playing animation. PAUSED shows the play icon. Any other
                // value, including 0, leaves the UI unchanged.
                if (playerState == PlaybackStateCompat.STATE_BUFFERING) {
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageTarget);
                    playButton.setImageResource(R.drawable.ic_pause);
                } else if (playerState == PlaybackStateCompat.STATE_PLAYING) {
                    playButton.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageTarget);
                    // A muted music stream only triggers a toast and does not stop playback.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playerState == PlaybackStateCompat.STATE_PAUSED) {
                    playButton.setImageResource(R.drawable.ic_play);
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageTarget);
                }
            }
        };
        //register BroadcastReceiver on network state changed
        IntentFilter filter = new IntentFilter();
        // Phone-state intents reach the receiver but match no connectivity case.
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This system registration is undone in onDestroy, separately from the local registration
        // in onStart and onStop.
        registerReceiver(connectivityReceiver, filter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        favoritesDb = new FavoriteDbHelper(this);

        refreshLayout.setOnRefreshListener(this);

        songsRecycler.setHasFixedSize(true);

        setupPagerAdapter();
        setupSongAdapter();

        // loadMore sets loadingPage and raises pageNumber before fetching. loadSongs clears
        // loadingPage on success or error, and lastPage stops further calls.
        songsRecycler.addOnScrollListener(new EndlessScrollListener(songsLayoutManager) {

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loadingPage;
            }

            @Override
            protected void loadMore() {
                // Setting loadingPage before the fetch prevents repeated scroll events from
                // starting overlapping requests.
                loadingPage = true;
                pageNumber++;
                loadSongs();
            }
        });

        // Pager taps open a store link only when the status response's "more" flag was true.
        pagerRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), pagerRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (moreEnabled)
                    openPackageLink(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Unbinds only if a connection was made. The system receiver is unregistered only if it was
    // created.
    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.search) {
            showSearchDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Restores the playing icon and animation when the static service reports playback. This
    // covers returning after the screen has been in the background.
    @Override
    protected void onResume() {
        super.onResume();
        if (musicService != null && musicService.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_pause);
            Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageTarget);
        }
    }

    // BIND_AUTO_CREATE starts the service if needed. The connection result arrives later through
    // onServiceConnected.
    @Override
    protected void onStart() {
        super.onStart();
        Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Paired with the unregister in onStop, so player-status updates arrive only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver, new IntentFilter("com.example.exoplayer.PLAYER_STATUS"));
    }

    // Clears both containers so that repeated calls, one for each status response, do not stack
    // banners. The bottom slot uses the first enabled network in the order AdMob, Facebook, Unity.
    // The top slot uses the order Facebook, AdMob, Unity.
    void initAds() {
        bottomAdContainer.removeAllViews();
        topAdContainer.removeAllViews();
        // AdMob uses admobIds[0] for the bottom banner, [1] for the top banner and [5] for the
        // interstitial.
        if (admobEnabled) {
            MobileAds.initialize(MainActivity.this, initializationStatus -> {
            });
            AdView adView = new AdView(this);

            adRequest = new AdRequest.Builder().build();
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(admobIds[0]);
            adView.loadAd(adRequest);
            bottomAdContainer.addView(adView);

            adInterstitial = new com.google.android.gms.ads.InterstitialAd(appContext);
            adInterstitial.setAdUnitId(admobIds[5]);
            adInterstitial.loadAd(new AdRequest.Builder().build());
            // Loads a fresh interstitial once one is closed, so the next tap at a fifth position
            // finds one ready.
            adInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (facebookEnabled) {
            com.facebook.ads.AudienceNetworkAds.initialize(appContext);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(appContext, facebookIds[0], AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            bottomAdContainer.addView(adView);
        } else if (unityEnabled) {
            UnityAds.initialize(this, unityIds[0], unityTestMode);
            BannerView topAd = new BannerView(this, unityIds[1], new UnityBannerSize(320, 50));
            topAd.load();
            bottomAdContainer.addView(topAd);
        }

        // With both AdMob and Facebook enabled, AdMob fills the bottom and Facebook fills the top.
        // Facebook uses facebookIds[0] for the bottom, [1] for the top and [5] for the
        // interstitial.
        if (facebookEnabled) {
            com.facebook.ads.AudienceNetworkAds.initialize(appContext);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(appContext, facebookIds[1], AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            topAdContainer.addView(adView);

            // This first load uses whatever fbInterstitialListener holds at this point.
            // prepareInterstitialAd later installs its own listener and loads again.
            fbInterstitial = new InterstitialAd(getApplicationContext(), facebookIds[5]);
            fbInterstitial.loadAd(
                    fbInterstitial.buildLoadAdConfig()
                            .withAdListener(fbInterstitialListener)
                            .build());
        } else if (admobEnabled) {
            AdView adView = new AdView(this);
            adRequest = new AdRequest.Builder().build();
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(admobIds[1]);
            adView.loadAd(adRequest);
            topAdContainer.addView(adView);
        } else if (unityEnabled) {
            UnityAds.initialize(this, unityIds[0], unityTestMode);
            BannerView topAd = new BannerView(this, unityIds[2], new UnityBannerSize(320, 50));
            topAd.load();
            topAdContainer.addView(topAd);
        }
    }

    // Generic ACTION_VIEW launcher used for store pages, the privacy page and the suspend link.
    void openUrl(String url) {
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        playStoreIntent.setData(Uri.parse(url));
        startActivity(playStoreIntent);
    }

    // Flips based on the local isPlaying flag, not on the service's state, then updates the icon
    // to match.
    void togglePlayPause() {
        if (!isPlaying) {
            musicService.resume();
            playButton.setImageResource(R.drawable.ic_pause);
            isPlaying = true;
        } else {
            musicService.pause();
            playButton.setImageResource(R.drawable.ic_play);
            isPlaying = false;
        }

        // The fade animation is reloaded on each toggle and stored in the static field. The same
        // instance runs on both views.
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        playButton.startAnimation(fadeAnimation);
        gifImageView.startAnimation(fadeAnimation);

    }


    // Case-insensitive substring match on the titles of loaded songs. Matches are added to the
    // shared searchResults list, and FavoriteList is opened with "toMore" 1 to display them.
    void searchSongs(String key) {
        for (int i = 0; i < SongAdapter.items.size() - 1; i++) {
            Song song = SongAdapter.items.get(i);
            // Both sides are lowercased with the default locale before contains is called.
            if (song.getTitle().toLowerCase().contains(key.toLowerCase())) {
                searchResults.add(new Song(song.getTitle(), song.getThumbnail(), song.getLink()));
            }
        }
        if (searchResults.isEmpty()) {
            showToast(getString(R.string.nothingfound));
        } else {
            Intent intent = new Intent(getApplicationContext(), FavoriteList.class);
            intent.putExtra("toMore", 1);
            startActivity(intent);
        }
    }

    // Cancelable search dialog. It is shown before the button listener is attached, which is fine
    // because taps are handled only after this method returns.
    void showSearchDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_search, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();

        EditText editkey = view.findViewById(R.id.edit_text);
        Button searchButton = view.findViewById(R.id.btn_search);

        dialog.show();

        searchButton.setOnClickListener(view1 -> {
            String inputString = editkey.getText().toString();
            // Empty input and a single space are ignored, and the dialog stays open. Any other
            // text runs the search and closes the dialog.
            if ((!inputString.isEmpty()) & (!inputString.equals(" "))) {
                searchSongs(inputString);
                dialog.dismiss();
            }
        });
    }

    // Undoes the LocalBroadcastManager registration from onStart. The system-broadcast
    // registration stays in place until onDestroy.
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
    }
}
