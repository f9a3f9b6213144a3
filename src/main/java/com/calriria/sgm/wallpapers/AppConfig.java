/*
 * Abstract activity base holding static state shared across the app: item and song lists, ad id
 * arrays, per-network enable flags, package data and a shared AdRequest.
 */
package com.calriria.sgm.wallpapers;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public abstract class AppConfig extends AppCompatActivity {
    static List<AppItem> pictures;
    static List<Song> searchResults;
    static String[] unityIds;
    static String[] admobIds;
    static String[] facebookIds;
    static String[] packageParts;
    static String[] pagerPartPackages;
    static int[] partCounts;
    static boolean moreEnabled;
    static boolean facebookEnabled;
    static boolean admobEnabled;
    static boolean unityEnabled;
    /**
     * Only these two fields start with values; the others stay null or false until assigned
     * elsewhere.
     */
    static String baseDownloadUrl = "https://en.muzmo.org/get/";
    static String fileExtension = ".mp3";
    static AdRequest adRequest;
}
