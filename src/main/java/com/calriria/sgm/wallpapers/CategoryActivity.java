/*
 * Shows a three-column grid of categories fetched as JSON over the network and a horizontal strip
 * of pictures, with banner and interstitial ads around them. onCreate sets up both lists, starts
 * the category request, builds the adapters and finally calls loadAds. The Volley callback fills
 * the static categories list and only then attaches categoryAdapter. Tapping a category opens
 * WallpaperActivity with that category's id and, at every fifth position, triggers an interstitial
 * from the first enabled ad network. Tapping a pager item opens a store link whose package is
 * found by mapping the position through AppConfig.partCounts.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Static, and replaced by a new empty list in each onCreate; the category response appends to
     * it and the grid click handler indexes it with the tapped position.
     */
    static List<Category> categories;
    /**
     * Application context from onCreate, used for the adapters, the AdMob interstitial and the
     * Facebook SDK calls.
     */
    Context context;
    LinearLayoutManager pagerLayoutManager;
    /**
     * Created in loadAds only when Facebook is enabled; the category click handler reloads it with
     * a fresh listener.
     */
    com.facebook.ads.InterstitialAd facebookInterstitial;
    com.facebook.ads.InterstitialAdListener facebookAdListener;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Layout containers that receive the bottom and top banners built in loadAds.
     */
    LinearLayout topContainer, bottomContainer;
    PagerAdapter pagerAdapter;
    RecyclerView categoryRecycler, pagerRecycler;
    private CategoryAdapter categoryAdapter;

    private void setupPagerAdapter() {
        pagerAdapter = new PagerAdapter(context);
        pagerRecycler.setAdapter(pagerAdapter);
    }

    /**
     * Builds the URL from string resources and AppConfig.packageParts, and expects the array in
     * the response under the last package part followed by "categories", the same suffix that ends
     * the URL.
     */
    void loadCategories() {
        //LOAD ALL CATEGORIES
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getString(R.string.abcb) +"."+ AppConfig.packageParts[0] + getString(R.string.path2)+ AppConfig.packageParts[AppConfig.packageParts.length-1]+"/"+AppConfig.packageParts[AppConfig.packageParts.length - 1] + "categories", null, new Response.Listener<JSONObject>() {
            JSONObject categoryObject;
            JSONArray categoriesArray;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    categoriesArray = response.getJSONArray(AppConfig.packageParts[AppConfig.packageParts.length - 1] + "categories");
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        //GET EACH CATEGORY OBJECT
                        categoryObject = categoriesArray.getJSONObject(i);
                        //CREATE A NEW CATEGORY
                        Category category = new Category();

                        // Each getString throws JSONException when a key is missing, which ends
                        // the loop; categories added before that stay in the list and the adapter
                        // below is not attached.
                        category.setId(categoryObject.getString("id"));
                        category.setName(categoryObject.getString("name"));
                        category.setPicture(categoryObject.getString("picture"));
                        category.setCount(categoryObject.getString("count"));

                        //ADD CATEGORY
                        categories.add(category);

                    }

                    // The adapter is attached only after the loop so the grid is bound to a filled
                    // list; categoryAdapter exists by now because Volley delivers responses on the
                    // main thread, after onCreate has returned.
                    categoryRecycler.setAdapter(categoryAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("", "");
                Log.d("", "");
            }
        });
        // With caching off on the request and the new queue's cache cleared, each call fetches the
        // categories from the network again.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);

    }


    //LOAD ADVERTISEMENTS
    void loadAds() {

        //INIT ADMOB
        if (AppConfig.admobEnabled) {
            // The bottom banner uses the first enabled network in the order AdMob, Facebook,
            // Unity, while the top banner below uses Facebook, AdMob, Unity; with AdMob and
            // Facebook both enabled, the bottom shows AdMob and the top shows Facebook.
            MobileAds.initialize(this, initializationStatus -> {
            });

            //LOAD ADMOB BANNER
            //CREATE AN ADVIEW
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // AdMob ids index 2 for the bottom banner, 3 for the top banner and 6 for the
            // interstitial.
            adView.setAdUnitId(AppConfig.admobIds[2]);
            adView.loadAd(AppConfig.adRequest);
            bottomContainer.addView(adView); //ADD ADVIEW TO THE BOTTOM OF /SCREEN

            // CREATE INTERSTITIAL
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(AppConfig.admobIds[6]);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            // Reloading on close means the next qualifying tap can find a loaded ad.
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());

                }
            });

        } else if (AppConfig.facebookEnabled) {

            //LOAD FACEBOOK BANNER
            AudienceNetworkAds.initialize(context);
            // Facebook ids index 2 for the bottom banner, 3 for the top banner and 6 for the
            // interstitial.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, AppConfig.facebookIds[2], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            bottomContainer.addView(adView);

        } else if (AppConfig.unityEnabled) {
            //LOAD UNITY BANNER
            // Create a new BannerView object and set the Ad Unit Id + size.
            BannerView bottomBanner = new BannerView(this, AppConfig.unityIds[3], new UnityBannerSize(320, 50));

            // Load the ad.
            bottomBanner.load();
            bottomContainer.addView(bottomBanner);
        }


        //FOR TOP BANNER
        if (AppConfig.facebookEnabled) {

            //LOAD FACEBOOK BANNER
            AudienceNetworkAds.initialize(context);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, AppConfig.facebookIds[3], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            topContainer.addView(adView);

            //LOAD FACEBOOK INTERSTITIAL
            facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), AppConfig.facebookIds[6]);
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());

        } else if (AppConfig.admobEnabled) {

            //LOAD ADMOB BANNER
            //CREATE AN ADVIEW
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.admobIds[3]);
            adView.loadAd(AppConfig.adRequest);
            topContainer.addView(adView); //ADD ADVIEW TO THE TOP OF /SCREEN

        } else if (AppConfig.unityEnabled) {
            //LOAD UNITY BANNER
            // Create a new BannerView object and set the Ad Unit Id + size.
            BannerView topBanner = new BannerView(this, AppConfig.unityIds[4], new UnityBannerSize(320, 50));

            // Load the ad.
            topBanner.load();
            topContainer.addView(topBanner);
        }
    }

    /**
     * In this listener a finished load shows the interstitial at once, and a displayed
     * interstitial starts the next load with the same listener. It must run before
     * facebookAdListener is passed to a load, as the click handler does.
     */
    void createInterstitialListener() {
        facebookAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(this).build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();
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
     * position indexes AppConfig.unityIds. If Unity Ads is initialised, the placement is loaded
     * and checked 10 seconds later, and shown only if ready. Otherwise a UnityAdRetryTask is
     * posted after 10 seconds; it loads and checks another 10 seconds later, so the ad can appear
     * 20 seconds after the call. A placement that is not ready at check time is skipped.
     */
    void showUnityAd(final int position) {

        if (UnityAds.isInitialized()) {
            UnityAds.load(AppConfig.unityIds[position]);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(AppConfig.unityIds[position])) {
                        UnityAds.show(CategoryActivity.this, AppConfig.unityIds[position]);
                    }
                }
            }, 10000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new UnityAdRetryTask(this, position, handler), 10000);
        }

    }


    /**
     * Maps a pager position to a part by running sums over AppConfig.partCounts. With counts {3,
     * 4}, position 5 passes the first sum 3 and stops at 7 with currentIndex 1. Position 7
     * exhausts the loop and returns without opening anything.
     */
    void openStoreLink(int position) {

        int currentIndex = 0, itemCount = 0;

        while (currentIndex < AppConfig.partCounts.length) {
            itemCount += AppConfig.partCounts[currentIndex];
            if (position < itemCount) {
                break;
            }
            currentIndex++;
        }

        //POSITION OUTSIDE ALL PARTS
        if (currentIndex >= AppConfig.partCounts.length) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI joins the store link resource, the first package part, the matched part's
        // package and the picture's name; position still indexes AppConfig.pictures as a whole,
        // not within the part.
        intent.setData(Uri.parse(getString(R.string.g_p_link)+AppConfig.packageParts[0]+"."+AppConfig.pagerPartPackages[currentIndex]+"."+AppConfig.pictures.get(position).getName()));
        startActivity(intent);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awc);
        bottomContainer = findViewById(R.id.bottom);
        topContainer = findViewById(R.id.top);
        // Application context stored for the adapters and ad SDK calls made later.
        context = getApplicationContext();
        //INITIALIZE RECYLERS
        categoryRecycler = findViewById(R.id.recyclerView);
        pagerRecycler = findViewById(R.id.recyclerViewPager);


        //INITIALIZE LIST
        categories = new ArrayList<>();

        //LOAD CATEGORYS
        loadCategories();

        //SET CATEGORY RECYCLER CONFIG
        final int COLUMN_COUNT = 3;
        categoryRecycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoryActivity.this, COLUMN_COUNT);
        categoryRecycler.setLayoutManager(gridLayoutManager);

        //SET PAGER RECYCLER CONFIG
        pagerLayoutManager = new LinearLayoutManager(CategoryActivity.this, LinearLayoutManager.HORIZONTAL, false);
        pagerRecycler.setLayoutManager(pagerLayoutManager);

        //SET CATEGORY ADAPTER
        categoryAdapter = new CategoryAdapter(context);

        //SET ON RECYCLER ITEM CLICK LISTENER
        categoryRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), categoryRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //LAUNCH WALLPAPER ACTIVITY
                Intent intent = new Intent(getApplicationContext(), WallpaperActivity.class);
                intent.putExtra("id", categories.get(position).getId());
                startActivity(intent);
                // Only positions 0, 5, 10 and so on trigger an interstitial, and only for the
                // first enabled network in AdMob, Facebook, Unity order. The ad objects used here
                // come from loadAds, which runs at the end of onCreate, before any tap can arrive.
                if (AppConfig.admobEnabled && ((position % 5) == 0)) {
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    }
                } else if (AppConfig.facebookEnabled && ((position % 5) == 0)) {
                    // A new listener is set before each load, so the interstitial shows as soon as
                    // onAdLoaded fires.
                    createInterstitialListener();
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                } else if (AppConfig.unityEnabled && ((position % 5) == 0)) {
                    // Passes 6 as the AppConfig.unityIds index of the placement to load and show.
                    showUnityAd(6);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //DO NOTHING
            }
        }));

        //SETUP PAGER ADAPTER
        setupPagerAdapter();

        //SET ON RECYCLER ITEM CLICK LISTENER
        pagerRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), pagerRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //OPEN STORE LINK
                if (AppConfig.moreEnabled) {
                    openStoreLink(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //DO NOTHING
            }
        }));


        //LOAD ADS
        loadAds();

    }

    /**
     * Runs when Unity Ads was not initialised at the first attempt. It loads the placement and
     * posts UnityAdShowTask on the same handler 10 seconds later, without checking initialisation
     * again.
     */
    class UnityAdRetryTask implements Runnable {

        final CategoryActivity activity;
        final int position; final Handler handler;

        UnityAdRetryTask(CategoryActivity activity, int position, Handler handler) {
            this.activity = activity;
            this.position = position;
            this.handler = handler;
        }

        class UnityAdShowTask implements Runnable {

            final UnityAdRetryTask retryTask;

            // Constructor
            UnityAdShowTask(UnityAdRetryTask retryTask) {
                this.retryTask = retryTask;
            }

            @Override
            public void run() {

                // Shows the placement only if it is ready, reading the activity and index through
                // the enclosing retry task.
                if (UnityAds.isReady(AppConfig.unityIds[retryTask.position])) {
                    UnityAds.show(retryTask.activity, AppConfig.unityIds[retryTask.position]);
                }
            }
        }

        @Override
        public void run() {

            UnityAds.load(AppConfig.unityIds[position]);
            handler.postDelayed(new UnityAdShowTask(this), 10000);
        }
    }
}
