/*
 * Shows one picture at a time from a list picked by the "from" intent extra, starting at the "pic"
 * index. Next and previous buttons wrap around, and other buttons set the picture as the wallpaper
 * or save it to the gallery. sourceType, set once in onCreate, selects the list that showPicture
 * and setWallpaper read the path from, and that path is appended to the basePicture string
 * resource. Saving goes through a storage permission check whose request code 100 is matched in
 * onRequestPermissionsResult. Banner ads fill the top and bottom containers.
 */
package com.calriria.sgm.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.IOException;

public class PictureViewerActivity extends AppCompatActivity {

    ImageView setWallpaperButton, saveButton, nextButton, previousButton;
    ImageView pictureView;
    /**
     * Index of the shown picture in the selected list. The click lambdas read this field when
     * clicked, so setWallpaper gets the index last shown by next or previous.
     */
    int position;
    /**
     * Size of the selected list, taken once in onCreate and used for wrapping.
     */
    int itemCount;
    String currentPath;
    Context appContext;
    Intent intent;
    /**
     * 0 reads SongAdapter.items, 1 reads WallpaperActivity.loadedUrls and 2 reads
     * FavoriteList.songs.
     */
    int sourceType;
    LinearLayout topAdContainer, bottomAdContainer;

    //PERMISSION CHECK
    public void checkPermissionAndSave() {
        //CHECK FOR PERMISSION TO SAVE IMAGE IN EXTERNAL STORAGE
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //PERMISSION NOT GRANTED , REQUEST ONE
        if (result != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above a missing grant starts a runtime request, and saving waits for
            // onRequestPermissionsResult; below 23 the else branch saves directly.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            saveToGallery();   //PERMISSION GRANTED
        }
    }


    //LOAD BANNER ADS
    void loadBannerAds() {
        //LOAD ADMOB BANNER
        if (AppConfig.admobEnabled) {
            // The bottom banner tries AdMob, Facebook, Unity in that order and the top banner
            // Facebook, AdMob, Unity, using AdMob and Facebook ids 3 (bottom) and 4 (top) and
            // Unity ids 1 and 2.
            MobileAds.initialize(this, initializationStatus -> {
            });

            //CREATE AN ADVIEW
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.admobIds[3]);
            adView.loadAd(AppConfig.adRequest);
            bottomAdContainer.addView(adView); //ADD ADVIEW TO THE BOTTOM OF SCREEN

        } else if (AppConfig.facebookEnabled) {
            //LOAD FACEBOOK BANNER
            AudienceNetworkAds.initialize(appContext);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(appContext, AppConfig.facebookIds[3], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            bottomAdContainer.addView(adView);

        } else if (AppConfig.unityEnabled) {
            // Unity BANNER

            BannerView bottomBanner = new BannerView(this, AppConfig.unityIds[1], new UnityBannerSize(320, 50));
            bottomBanner.load();
            bottomAdContainer.addView(bottomBanner);
        }

        //FOR TOP CONTAINER
        if (AppConfig.facebookEnabled) {
            //LOAD FACEBOOK BANNER
            AudienceNetworkAds.initialize(appContext);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(appContext, AppConfig.facebookIds[4], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            topAdContainer.addView(adView);

        } else if (AppConfig.admobEnabled) {

            //CREATE A ADVIEW
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.admobIds[4]);
            adView.loadAd(AppConfig.adRequest);
            topAdContainer.addView(adView);

        } else if (AppConfig.unityEnabled) {
            // LOAD BANNER

            BannerView bottomBanner = new BannerView(this, AppConfig.unityIds[2], new UnityBannerSize(320, 50));
            bottomBanner.load();
            topAdContainer.addView(bottomBanner);
        }
    }


    /**
     * Resolves the path from the list selected by sourceType; a value outside 0 to 2 leaves
     * currentPath as it was. Glide then loads the picture into pictureView asynchronously.
     */
    void showPicture(int position) {

        //INITIALIZE PATH IMAGE VIEW
        switch (sourceType) {

            case 0:
                currentPath = SongAdapter.items.get(position).getThumbnail(); //PHOTOS
                break;

            case 1:
                currentPath = WallpaperActivity.loadedUrls.get(position); //PHOTOS
                break;

            case 2:
                currentPath = FavoriteList.songs.get(position).getThumbnail();
                break;

        }

        //LOAD PICTURE
        Glide.with(appContext).load(getString(R.string.basePicture) + currentPath).into(pictureView);
    }


    //SAVE CURRENT PICTURE
    public void saveToGallery() {
        // Writes the bitmap the view currently holds. If loading has not finished or the drawable
        // is not a BitmapDrawable, nothing is saved and no toast appears.
        if (pictureView.getDrawable() instanceof BitmapDrawable) {
            MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable) pictureView.getDrawable()).getBitmap(), "title", "info");
            Toast.makeText(getApplicationContext(), "SAVED", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Repeats showPicture's path lookup, then loads the bitmap again through Glide and passes it
     * to WallpaperManager once ready; an IOException from setBitmap is only printed.
     */
    public void setWallpaper(final int position) {
        //INITIALIZE PATH IMAGE VIEW
        switch (sourceType) {

            case 0:
                currentPath = SongAdapter.items.get(position).getThumbnail(); //PHOTOS
                break;

            case 1:
                currentPath = WallpaperActivity.loadedUrls.get(position); //PHOTOS
                break;

            case 2:
                currentPath = FavoriteList.songs.get(position).getThumbnail();
                break;

        }

        //USER SET WALLPAPER
        RequestBuilder<Bitmap> bitmap = Glide.with(appContext).asBitmap();
        bitmap.load(appContext.getString(R.string.basePicture) + currentPath);
        bitmap.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                //Now you get bitmap, we can set wallpaper here.
                try {
                    wallpaperManager.setBitmap(resource);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onBitmapLoaded: ");

            }
        });
        // This toast runs as soon as the load is started, before onResourceReady and setBitmap.
        Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);

        //INITIALIZE AD CONTAINERS
        appContext = getApplicationContext();
        topAdContainer = findViewById(R.id.top);
        bottomAdContainer = findViewById(R.id.bottom);
        intent = getIntent();
        String from = intent.getStringExtra("from");
        // A missing "from" extra makes this string switch throw NullPointerException; an unknown
        // value leaves itemCount 0 and sourceType at 0.
        switch (from) {
            case "songs":
                itemCount = SongAdapter.items.size();
                sourceType = 0;
                break;

            case "wallpapers":
                itemCount = WallpaperActivity.loadedUrls.size();
                sourceType = 1;
                break;

            case "favorite":
                itemCount = FavoriteList.songs.size();
                sourceType = 2;
                break;

        }
        //INITIALIZE IMAGE ID
        position = intent.getIntExtra("pic", 0);
        pictureView = findViewById(R.id.showpic);
        setWallpaperButton = findViewById(R.id.setwallpaper);
        saveButton = findViewById(R.id.save);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);

        //LOAD FIRST PICTURE
        showPicture(position);

        //ADD CLICKLISTENER TO SET WALLPAPER BUTTON
        setWallpaperButton.setOnClickListener(v -> setWallpaper(position));

        //ADD CLICK LISTENER TO THE SAVE BUTTON
        saveButton.setOnClickListener(v -> checkPermissionAndSave());

        //FOR NEXT BUTTON
        nextButton.setOnClickListener(v -> {
            // Wraps forward: with itemCount 5, position 4 moves to 0.
            if (position < (itemCount - 1)) {
                position++;
            } else {
                position = 0;
            }

            showPicture(position);
        });

        //FOR PREVIOUS BUTTON
        previousButton.setOnClickListener(v -> {
            // Wraps back: position 0 moves to itemCount - 1, which is 4 when there are 5 items.
            if (position > 0) {
                position--;
            } else {
                position = (itemCount - 1);
            }
            showPicture(position);
        });

        //LOAD ADS
        loadBannerAds();

    }

    //FOR PERMISSION REULT
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //CHECK FOR SPECIFIC REQUEST CODE
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Saves only for request code 100 from checkPermissionAndSave with the first result
            // granted; any other code, or an empty result array, shows the denial toast.
            saveToGallery();
        } else {
            //SHOW PERMISSION DENIALED IF USER DONOT GRANT THE PERMISSION
            Toast.makeText(getApplicationContext(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
        }
    }
}
