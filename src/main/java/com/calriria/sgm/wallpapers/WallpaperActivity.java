/*
 * Shows a category's wallpapers in a three-column grid that fills in pages of 15 from a JSON
 * endpoint. It also shows a horizontal pager row whose items open store links, banner ads at top
 * and bottom, and an interstitial on every fifth tapped position. onCreate wires the views,
 * adapters, touch listeners and an EndlessScrollListener; scrolling bumps page and calls
 * loadWallpapers, while a swipe refresh resets the counters and reloads from the start. Each
 * request fetches the whole array, but only the next 15 entries are appended, with loadedCount as
 * the cursor and the static loadedUrls as the running list. The loading and endReached flags gate
 * further page requests.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Context context;
    LinearLayout bottomContainer, topContainer;
    com.google.android.gms.ads.InterstitialAd adInterstitial;
    InterstitialAdListener adListener;
    InterstitialAd interstitialAd;
    Intent intent;
    String categoryId;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView, pagerRecyclerView;
    /**
     * Static list of every URL appended so far, in grid order; onCreate replaces it and onRefresh
     * empties it.
     */
    static List<String> loadedUrls;
    private WallpaperAdapter adapter;
    PagerAdapter pagerAdapter;
    LinearLayoutManager pagerLayoutManager;
    /**
     * Built by showCategoryDialog and shown by loadWallpapers when categoryId is empty.
     */
    AlertDialog dialog;
    RelativeLayout wallLayout;
    /**
     * 1-based page number: loadMore increments it before requesting, and a failed request steps it
     * back.
     */
    private int page = 1;
    /**
     * endReached reports the last page to the scroll listener; loading stays true from loadMore
     * until the page is added or the request fails.
     */
    private boolean endReached = false, loading = false;
    /**
     * Index of the next array entry to copy; it grows across pages, so it also counts the entries
     * already taken from the response.
     */
    int loadedCount = 0;


    /**
     * Puts a PagerAdapter on the horizontal row; taps there are routed to openLink by the listener
     * set in onCreate.
     */
    private void setupPager() {
        pagerAdapter = new PagerAdapter(context);
        pagerRecyclerView.setAdapter(pagerAdapter);


    }


    /**
     * Builds the URL from string resources, the first and last AppConfig.packageParts and
     * categoryId, and requests the full JSON object each time. A non-empty categoryId selects the
     * array stored under that key; an empty one opens the category dialog instead.
     */
    void loadWallpapers() {
        Request<JSONObject> apiRequest = new JsonObjectRequest(
                getString(R.string.abcb) + "." + AppConfig.packageParts[0] + getString(R.string.path2)
                        + AppConfig.packageParts[AppConfig.packageParts.length - 1] + "/" + categoryId,
                null,
                new Response.Listener<JSONObject>() {
                    JSONArray array;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (!categoryId.isEmpty()) {
                                array = response.getJSONArray(categoryId);
                                List<String> pageUrls = new ArrayList<>();
                                // The page is added in a Runnable posted with a 1 ms delay, so the
                                // adapter changes run in a later main-thread message rather than
                                // inside the response callback.
                                new Handler().postDelayed(() -> {
                                    // add the next page of up to 15 entries
                                    for (int i = 0; i < 15; i++) {
                                        // This check bounds the last page: with 40 entries the
                                        // third pass copies indexes 30 to 39, and its last five
                                        // iterations do nothing.
                                        if (loadedCount < array.length()) {

                                            try {
                                                loadedUrls.add(array.getString(loadedCount));
                                                pageUrls.add(array.getString(loadedCount));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The cursor advances even when reading an entry
                                            // throws, so a bad entry is skipped rather than
                                            // retried.
                                            loadedCount++;
                                        }

                                    }

                                    // From page 2 on, the previous page ended with a loading row,
                                    // which has to be removed before the new items are appended.
                                    if (page != 1) {
                                        adapter.removeLoadingItem();
                                    }
                                    adapter.addItems(pageUrls);
                                    swipeRefresh.setRefreshing(false);
                                    // array.length() / 15 + 1 is taken as the page count: with 40
                                    // entries it is 3, so pages 1 and 2 end with a loading row and
                                    // page 3 sets endReached. With exactly 30 entries it is also
                                    // 3, so page 2 still shows a loading row, and the third
                                    // request adds nothing before setting endReached.
                                    if (page < (array.length() / 15 + 1)) {
                                        adapter.showLoadingItem();

                                    } else {
                                        endReached = true;
                                    }
                                    // Cleared only after the items are in the adapter, so another
                                    // page cannot start in between.
                                    loading = false;

                                }, 1);

                                wallLayout.setVisibility(View.VISIBLE);
                            } else {
                                showCategoryDialog();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    Log.d("", "");
                    Log.d("", "");
                    swipeRefresh.setRefreshing(false);
                    // Stepping back the page (never below 1) makes the next scroll request the
                    // same page again; loadedCount is unchanged, so no entries are lost.
                    if (page > 1) page--;
                    loading = false;
                }
        );
        // Caching is off, and each call makes a new queue and clears its cache, so every page
        // request goes to the network.
        apiRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(apiRequest);
    }


    /**
     * The first chain picks the bottom banner's network in the order AdMob, Facebook, Unity, and
     * the second picks the top banner's network in the order Facebook, AdMob, Unity. With both
     * AdMob and Facebook enabled, the bottom banner is AdMob and the top one is Facebook.
     * adInterstitial is created only when AdMob is enabled and interstitialAd only when Facebook
     * is, which matches the order of checks in the grid click handler.
     */
    void setupAds() {
        if (AppConfig.admobEnabled) {

            MobileAds.initialize(this, initializationStatus -> {

            });

            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId(AppConfig.admobIds[4]);

            mAdView.loadAd(AppConfig.adRequest);
            bottomContainer.addView(mAdView);

            adInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adInterstitial.setAdUnitId(AppConfig.admobIds[7]);

            adInterstitial.loadAd(new AdRequest.Builder().build());

            // Each close requests a new interstitial, so one can be ready for the next
            // fifth-position tap.
            adInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (AppConfig.facebookEnabled) {
            AudienceNetworkAds.initialize(context);
            AdView adView = new AdView(context, AppConfig.facebookIds[4], AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            bottomContainer.addView(adView);
        } else if (AppConfig.unityEnabled) {
            BannerView bottomBanner = new BannerView(this, AppConfig.unityIds[1], new UnityBannerSize(320, 50));
            bottomBanner.load();
            bottomContainer.addView(bottomBanner);
        }


        if (AppConfig.facebookEnabled) {
            AudienceNetworkAds.initialize(context);
            AdView adView = new AdView(context, AppConfig.facebookIds[0], AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            topContainer.addView(adView);

            interstitialAd = new InterstitialAd(getApplicationContext(), AppConfig.facebookIds[7]);
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } else if (AppConfig.admobEnabled) {
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId(AppConfig.admobIds[0]);

            mAdView.loadAd(AppConfig.adRequest);

            topContainer.addView(mAdView);
        } else if (AppConfig.unityEnabled) {
            BannerView topBanner = new BannerView(this, AppConfig.unityIds[2], new UnityBannerSize(320, 50));
            topBanner.load();
            topContainer.addView(topBanner);
        }

    }


    /**
     * Builds a Facebook interstitial listener that shows the ad as soon as it loads and starts
     * loading the next one once it is displayed, reusing itself. Each call replaces adListener
     * with a new instance.
     */
    void createAdListener() {
        adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(this)
                                .build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    /**
     * Requests the Unity placement at unityIds[index] and checks it 10 seconds later, showing it
     * only if it is ready then. When the SDK is not yet initialized, the load is itself postponed
     * 10 seconds, so the check comes 20 seconds after the call. There is no further retry if the
     * ad is still not ready.
     */
    void showUnityAd(int index) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(AppConfig.unityIds[index]);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(AppConfig.unityIds[index]))
                        UnityAds.show(WallpaperActivity.this, AppConfig.unityIds[index]);
                }
            }, 10000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(AppConfig.unityIds[index]);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UnityAds.isReady(AppConfig.unityIds[index]))
                                UnityAds.show(WallpaperActivity.this, AppConfig.unityIds[index]);

                        }
                    }, 10000);
                }
            }, 10000);
        }
    }

    /**
     * Builds a non-cancelable dialog holding a three-column grid from CategoryAdapter2 and stores
     * it in dialog for the caller to show. Tapping any cell, whatever its position, opens
     * MoreAppsActivity and finishes this activity.
     */
    void showCategoryDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_suspend, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MaDialog);
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        dialog = alertBuilder.create();

        RecyclerView recyclerView2 = view.findViewById(R.id.recyclerView);


        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(new CategoryAdapter2(context));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView2.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView2, new RecyclerItemTouchListener.ItemClickListener() {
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
        dialog.dismiss();
    }

    /**
     * Maps a pager position to its group by summing AppConfig.partCounts. With counts {4, 6},
     * positions 0–3 fall in group 0 and 4–9 in group 1, so position 5 builds its link from
     * pagerPartPackages[1] and the name of pictures.get(5). A position past the total opens
     * nothing.
     */
    void openLink(int position) {
        int posSum = 0;
        // find the part whose cumulative count covers the position
        for (int i = 0; i < AppConfig.partCounts.length; i++) {
            posSum += AppConfig.partCounts[i];

            if (position < posSum) {

                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.g_p_link) + AppConfig.packageParts[0] + "."
                                        + AppConfig.pagerPartPackages[i] + "." + AppConfig.pictures.get(position).getName()));
                startActivity(viewIntent);
                // Stops at the first group whose running total exceeds the position.
                break;
            }

        }
    }

    /**
     * Resets the cursor, page, URL list and end flag and clears the adapter, so the reload starts
     * again at entry 0 and fills an empty grid.
     */
    @Override
    public void onRefresh() {
        loadedCount = 0;
        page = 1;
        loadedUrls.clear();
        endReached = false;
        adapter.clearItems();
        loadWallpapers();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aws);
        // The application context, not the activity, is what the adapters and several ad objects
        // below receive.
        context = getApplicationContext();

        bottomContainer = findViewById(R.id.bottom);
        topContainer = findViewById(R.id.top);

        intent = getIntent();
        categoryId = intent.getStringExtra("id");
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        pagerRecyclerView = findViewById(R.id.recyclerViewPager);
        loadedUrls = new ArrayList<>();
        // The request starts before the adapter, wallLayout and listeners are set, but Volley
        // delivers the reply later on the main thread, after onCreate has returned.
        loadWallpapers();
        wallLayout = findViewById(R.id.wall);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        pagerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pagerRecyclerView.setLayoutManager(pagerLayoutManager);

        adapter = new WallpaperAdapter(context, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getApplicationContext(), PictureViewerActivity.class);
                intent.putExtra("pic", position);
                intent.putExtra("from", "wallpapers");
                startActivity(intent);
                // Positions divisible by 5 (0, 5, 10…) also try an interstitial from the first
                // enabled network, checked in the order AdMob, Facebook, Unity. The viewer is
                // started first either way.
                if (AppConfig.admobEnabled && position % 5 == 0) {
                    if (adInterstitial.isLoaded()) {
                        adInterstitial.show();
                    }
                } else if (AppConfig.facebookEnabled && position % 5 == 0) {
                    // A fresh listener is attached for each load, and it shows the ad as soon as
                    // loading finishes.
                    createAdListener();
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
                } else if (AppConfig.unityEnabled && position % 5 == 0) {
                    // The Unity ad, if ready, appears 10 or 20 seconds after the tap.
                    showUnityAd(7);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // endReached and loading are exposed as isLastPage and isLoading; loadMore sets loading
        // before advancing page and requesting it.
        recyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public boolean isLastPage() {
                return endReached;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void loadMore() {
                loading = true;
                page++;
                loadWallpapers();
            }
        });

        setupPager();

        pagerRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), pagerRecyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pager taps open a link only when AppConfig.moreEnabled is set; otherwise they
                // are ignored.
                if (AppConfig.moreEnabled) {
                    openLink(position);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Ads are set up last, after every view and listener exists, and the grid click handler
        // uses the interstitial objects created here.
        setupAds();
    }

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }
}
