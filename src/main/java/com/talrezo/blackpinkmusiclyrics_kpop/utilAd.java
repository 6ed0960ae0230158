/*
 * Wraps Google Mobile Ads for both screens: a banner that is shown or hidden according to
 * utilsApp.shouldShowAds, and an interstitial that holds back navigation to the next screen. The
 * ads and the last request are kept in static fields, so each call replaces the ones before.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class utilAd {
    private static AdRequest adRequest;
    private static InterstitialAd mInterstitialAd, mInterstitialAd2;

    /**
     * context must be an Activity; any other context makes the cast throw, which is caught and
     * printed, so the banner keeps its visibility and no ad is requested. When the banner is
     * hidden, an ad is still requested.
     */
    static void loadBannerAd(Context context, AdView adView) {
        MobileAds.initialize(context, context.getString(R.string.APP_ID));
        try {
            adRequest = new AdRequest.Builder().build();
            if (utilsApp.shouldShowAds((Activity) context))
                adView.setVisibility(View.VISIBLE);
            else
                adView.setVisibility(View.GONE);

            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows an interstitial, then opens the given screen once it is closed or fails to load
    public static void displayInterstitialR(Intent intent, Context context) {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.INTRESTITIAL_AD_PUB_ID));
        mInterstitialAd.loadAd(adRequest);
        // The listener reads the static field when an ad loads, so if a later tap has replaced it
        // by then, the older listener acts on the newer ad.
        mInterstitialAd.setAdListener(new StartActivityAdListener(intent, context));
    }

    /**
     * Shows mInterstitialAd2 once it has loaded; close and failure only defer to AdListener, so
     * unlike StartActivityAdListener it never starts a screen.
     */
    static class InterstitialLoadListener extends AdListener {

        @Override
        public void onAdLoaded() {

            if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.show();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    }

    static class StartActivityAdListener extends AdListener {
        Intent intent;
        Context context;

        StartActivityAdListener(Intent intent, Context context) {
            this.intent = intent;
            this.context = context;
        }

        @Override
        public void onAdLoaded() {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            context.startActivity(intent);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            context.startActivity(intent);
        }
    }
}
