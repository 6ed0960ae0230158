package com.talrezo.blackpinkmusiclyrics_kpop;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Carries the chosen song from the grid to the player, and decides whether banners show.
 */
public class utilsApp {
    /**
     * Static, so these keep the last tapped song for the whole process until the next tap
     * overwrites them.
     */
    public static String songTitle;
    public static String songFileName;
    public static String lyrics;
    public static String lyricsTranslation;

    // Ads show only while the device has a connected network.
    static boolean shouldShowAds(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, so the null check must come before isConnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
