/*
 * Plays a list of tracks through a bound MusicService and shows the list in a RecyclerView with
 * previous, next and play/pause controls. The list comes from the launch intent's toMore extra: 1
 * takes AppConfig.searchResults, 2 reads the favorites database, and anything else leaves it empty
 * so the activity finishes. Several fields are static, and SongAdapter2 reads launchMode from here
 * directly. One receiver handles phone-call, connectivity and player-status broadcasts: it is
 * registered system-wide in onCreate and locally between onStart and onStop. The playback buttons
 * stay inert until a title has been tapped.
 */
package com.calriria.sgm.wallpapers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class FavoriteList extends AppCompatActivity {

    /**
     * True only between onServiceConnected and the unbind in onDestroy, so unbindService is never
     * called for a binding that did not complete.
     */
    private boolean serviceBound = false;
    /**
     * Static list shared with the adapter; in mode 1 it is the same object as
     * AppConfig.searchResults, so removals and clear affect that list too.
     */
    static List<Song> songs;
    RecyclerView songsRecyclerView;
    SongAdapter2 songAdapter;
    /**
     * Static UI-side flag for whether playback is on; togglePlayback picks resume or pause from
     * it, independent of the service's own state.
     */
    static boolean isPlaying;
    /**
     * 1 for search results, 2 for favorites; SongAdapter2.SongViewHolder reads it to hide the
     * favorite button in mode 1.
     */
    static int launchMode;
    /**
     * Static and null until the binding completes in serviceConnection.
     */
    static MusicService musicService;
    /**
     * Position in songs of the track being played; playNext and playPrevious wrap it around at
     * both ends of the list.
     */
    static int currentIndex;
    LinearLayout topAdContainer, bottomAdContainer;
    TextView titleView;
    ImageView gifView;
    ImageView prevButton, nextButton;

    ImageView playStopButton;
    Context appContext;
    FavoriteDbHelper dbHelper;
    private BroadcastReceiver phoneStateReceiver;
    private AudioManager audioManager;
    /**
     * The last "state" extra read from a broadcast, compared against PlaybackStateCompat
     * constants.
     */
    int playerState;
    /**
     * Set on the first title tap; before that currentIndex points to no chosen track, so the play,
     * next and previous buttons do nothing.
     */
    boolean hasSelection = false;
    private DrawableImageViewTarget gifTarget;
    /**
     * Reloaded on each toggle and applied to both the button and the gif view.
     */
    static Animation fadeAnimation;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MusicService.MusicServiceBinder to reach the service instance.
            musicService = ((MusicService.MusicServiceBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service ends the whole process, not just this screen.
            System.exit(0);
        }
    };

    private void playNext() {
        // Wraps forward: with 3 songs, index 2 becomes 3, which equals size, so it resets to 0.
        currentIndex++;
        if (currentIndex == songs.size()) {
            currentIndex = 0;
        }
        isPlaying = true;
        // The stream URL is baseDownloadUrl plus the song's link plus fileExtension, the same form
        // used by playPrevious and by title taps.
        musicService.play(AppConfig.baseDownloadUrl + songs.get(currentIndex).getLink() + AppConfig.fileExtension);
        titleView.setText(songs.get(currentIndex).getTitle());
    }

    private void playPrevious() {
        currentIndex--;
        // Wraps backward: from index 0 it goes to -1 and then to size - 1, the last song.
        if (currentIndex < 0) {
            currentIndex = songs.size() - 1;
        }
        isPlaying = true;
        musicService.play(AppConfig.baseDownloadUrl + songs.get(currentIndex).getLink() + AppConfig.fileExtension);
        titleView.setText(songs.get(currentIndex).getTitle());
    }

    void loadFavorites() {
        // Appends one Song per row. Column indices 1, 2 and 3 are SONG_NAME, SONG_PICTURE and
        // SONG_URL in the table's column order, and ID at 0 is skipped. Called only in mode 2,
        // where dbHelper exists.
        Cursor cursor = dbHelper.queryAll();
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setTitle(cursor.getString(1));
            song.setThumbnail(cursor.getString(2));
            song.setLink(cursor.getString(3));
            songs.add(song);
        }
    }

    /**
     * Fills each ad container with at most one banner. The bottom prefers AdMob, then Facebook,
     * then Unity; the top prefers Facebook, then AdMob, then Unity, so with both AdMob and
     * Facebook enabled each container shows a different network. The bottom uses admobIds[1],
     * facebookIds[1] and unityIds[3]; the top uses index 2 for AdMob and Facebook and unityIds[4].
     */
    void loadBannerAds() {
        if (AppConfig.admobEnabled) {
            // MobileAds is initialized with an empty completion callback; the banner load below
            // does not wait for it.
            MobileAds.initialize(this, initializationStatus -> {  // this is for AdMob Banner
            });
            final AdView bannerView = new AdView(this); // this is for AdMob Banner
            bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER); // this is for AdMob Banner
            bannerView.setAdUnitId(AppConfig.admobIds[1]); // this is for AdMob Banner
            bannerView.loadAd(AppConfig.adRequest); // this is for AdMob Banner
            bottomAdContainer.addView(bannerView); // this is for AdMob Banner
        } else if (AppConfig.facebookEnabled){
            AudienceNetworkAds.initialize(appContext); // this is for Facebook Banner
            com.facebook.ads.AdView fbBannerView = new com.facebook.ads.AdView(appContext, AppConfig.facebookIds[1], AdSize.BANNER_HEIGHT_50); // this is for Facebook Banner
            fbBannerView.loadAd();
            bottomAdContainer.addView(fbBannerView);
        } else if (AppConfig.unityEnabled){
            BannerView bannerView = new BannerView(this, AppConfig.unityIds[3], new UnityBannerSize(320, 50));
            // Call the load method to load an ad for the banner.
            bannerView.load();
            bottomAdContainer.addView(bannerView);
        }

        if (AppConfig.facebookEnabled) {
            AudienceNetworkAds.initialize(appContext); // this is for Facebook Banner
            com.facebook.ads.AdView fbBannerView = new com.facebook.ads.AdView(appContext, AppConfig.facebookIds[2], AdSize.BANNER_HEIGHT_50); // this is for Facebook Banner
            fbBannerView.loadAd();
            topAdContainer.addView(fbBannerView);
        } else if (AppConfig.admobEnabled){
            final AdView bannerView = new AdView(this);
            bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bannerView.setAdUnitId(AppConfig.admobIds[2]);
            bannerView.loadAd(AppConfig.adRequest);
            topAdContainer.addView(bannerView);
        } else if (AppConfig.unityEnabled){
            BannerView bannerView = new BannerView(this, AppConfig.unityIds[4], new UnityBannerSize(320, 50));
            // Call the load method to load an ad for the banner.
            bannerView.load();
            topAdContainer.addView(bannerView);
        }
    }

    void togglePlayback() {
        // Chooses resume or pause from the static isPlaying flag, then flips the flag and swaps
        // the icon to show the opposite action.
        if (!isPlaying) {
            musicService.resume();
            playStopButton.setImageResource(R.drawable.ic_pause);
            isPlaying = true;
        } else {
            musicService.pause();
            playStopButton.setImageResource(R.drawable.ic_play);
            isPlaying = false;
        }

        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        playStopButton.startAnimation(fadeAnimation);
        gifView.startAnimation(fadeAnimation);
    }

    void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back stops playback and empties songs; in mode 1 that also clears
        // AppConfig.searchResults.
        musicService.stop();
        songs.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        appContext = getApplicationContext();
        // A fresh list on each creation; mode 1 replaces it with the shared search list below.
        songs = new ArrayList<>();
        // A missing extra gives 0, which loads nothing and leads to the empty check below.
        launchMode = getIntent().getIntExtra("toMore", 0);
        topAdContainer = findViewById(R.id.top);
        bottomAdContainer = findViewById(R.id.bottom);
        titleView = findViewById(R.id.tv_Title);
        prevButton= findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btn_next);

        playStopButton = findViewById(R.id.playStopBtn);
        songsRecyclerView = findViewById(R.id.songsRecyclerView);
        songsRecyclerView.setHasFixedSize(true);
        songsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (launchMode == 1){
            songs = AppConfig.searchResults;
        } else if (launchMode == 2) {
            dbHelper = new FavoriteDbHelper(this);
            loadFavorites();
        }
        // The adapter shares songs, so removeAt in onFavoriteClick also shrinks the list read by
        // the player methods.
        songAdapter = new SongAdapter2(appContext, songs, new SongClickListener() {
            @Override
            public void onTitleClick(View view, int position) {
                // -1 is RecyclerView.NO_POSITION, returned by getAdapterPosition when the view has
                // no current position; the tap is then ignored.
                if (position == -1){
                    Log.d("", "");
                } else {
                    isPlaying = true;
                    musicService.play(AppConfig.baseDownloadUrl + songs.get(position).getLink() + AppConfig.fileExtension);
                    // currentIndex is set to the tapped row, so next and previous step from the
                    // tapped track.
                    currentIndex = position;
                    titleView.setText(songs.get(position).getTitle());
                    hasSelection = true;
                }
            }

            @Override
            public void onPictureClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), PictureViewerActivity.class);
                intent.putExtra("from", "favorite");
                intent.putExtra("pic", position);
                startActivity(intent);
            }

            // Only reachable in mode 2, because SongViewHolder hides and disables the favorite
            // button in mode 1, and dbHelper exists only in mode 2. The delete is keyed on the
            // song's link, which was stored as SONG_URL.
            @Override
            public void onFavoriteClick(View view, int position) {
                showToast(getString(R.string.removedfromfavorite));
                dbHelper.deleteByUrl(songs.get(position).getLink());
                songAdapter.removeAt(position);
                // Removing the last favorite stops playback and closes the screen.
                if (songs.isEmpty()){
                    musicService.stop();
                    showToast(getResources().getString(R.string.favoriteempty));
                    finish();
                }
            }
        });
        songsRecyclerView.setAdapter(songAdapter);
        // An empty list closes the screen right after setup. That happens in any mode other than 1
        // or 2, or when there are no favorites. finish does not return, so the rest of onCreate
        // still runs.
        if (songs.isEmpty()){
            showToast(getResources().getString(R.string.favoriteempty));
            finish();
        }

        // Each control button is ignored until a title tap sets hasSelection.
        playStopButton.setOnClickListener(view -> {
            if (hasSelection) {
                togglePlayback();
            }
        });
        nextButton.setOnClickListener(view-> {
            if (hasSelection) {
                playNext();
            }
        });
        prevButton.setOnClickListener(view-> {
            if (hasSelection) {
                playPrevious();
            }
        });
        gifView = findViewById(R.id.gifImageView);
        gifTarget = new DrawableImageViewTarget(gifView);

        // تعریف BroadCastReceiver برای گرفتن پیام از ترک سرویس
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //Telephony manager is a class provides access to information about the telephony services on the device. Applications can use the methods in this class to determine telephony services and states, as well as to access some types of subscriber information.
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                // Every broadcast, whatever its action, first checks the call state: a ringing
                // phone while the service is playing stops it and shows the play icon.
                if (telephonyManager != null){
                    if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING && musicService.isPlaying()){
                        musicService.stop();
                        playStopButton.setImageResource(R.drawable.ic_play);
                    }
                }

                // Only connectivity changes are handled in this switch; phone-state and
                // player-status intents go on to the state check below.
                switch (intent.getAction()){
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED){
                            playStopButton.setEnabled(true);
                        } else if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED){
                            FavoriteList.this.finish();
                            if (musicService != null) musicService.stop();
                        }
                        break;
                }

                // Player-status broadcasts carry the state as an int; an absent or non-int extra
                // reads as 0, which matches none of the branches below.
                playerState = intent.getIntExtra("state", 0);
                // Buffering shows the pause icon with the not_playing image; playing shows the
                // playing image and warns when the music stream volume is 0.
                if (playerState == PlaybackStateCompat.STATE_BUFFERING){
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(gifTarget);
                    playStopButton.setImageResource(R.drawable.ic_pause);
                } else if (playerState == PlaybackStateCompat.STATE_PLAYING){
                    playStopButton.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(gifTarget);
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playerState == PlaybackStateCompat.STATE_PAUSED){
                    playStopButton.setImageResource(R.drawable.ic_play);
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(gifTarget);
                }
            }
        };

        // Phone-state and connectivity broadcasts come through this registration, which lasts
        // until onDestroy; player status uses LocalBroadcastManager in onStart.
        IntentFilter ifilter =  new IntentFilter();
        ifilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED); // برای وقتی تلفن اومد
        ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // برای وقتی اینترنت قطع میشه یا وصل میشه
        registerReceiver(phoneStateReceiver, ifilter);

        loadBannerAds();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        // Unbinds only a completed binding; the receiver is unregistered here because onCreate
        // registered it.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (phoneStateReceiver != null){
            unregisterReceiver(phoneStateReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Local status broadcasts are not received while the activity is stopped, so on return the
        // icon and image are refreshed from the service's current state.
        if (musicService != null && musicService.isPlaying()){
            playStopButton.setImageResource(R.drawable.ic_pause);
            Glide.with(getApplicationContext()).load(R.drawable.playing).into(gifTarget);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // BIND_AUTO_CREATE creates the service if needed; musicService stays null until
        // onServiceConnected runs.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // The same receiver object is also registered here for local player-status intents with
        // this action, and onStop unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(phoneStateReceiver, new IntentFilter("com.example.exoplayer.PLAYER_STATUS"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneStateReceiver);
    }
}
