/*
 * Start screen that routes taps on its tiles to the frame editors, the photo album, the terms
 * screen, the store page or a rating prompt. Tiles that open an app screen first call
 * permissionRequest() and go on only when it returns true. Moves to the editors and the album go
 * through gotoNextScreen, which may show a full-screen ad first; the ad listener then finishes the
 * move using the destination saved in desinationClass. A banner ad and the interstitial are each
 * requested once, while the screen is created.
 */
package com.fenlarex.happynewyearphotoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlarex.happynewyearphotoframe.commonfile.RootActivity;
import com.fenlarex.happynewyearphotoframe.commonfile.TC;
import com.fenlarex.happynewyearphotoframe.commonfile.myimage.MyAlbumActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Home extends RootActivity {
    InterstitialAd interstitialAd;
    LinearLayout layFrames2;
    LinearLayout layFrams, layMoreApp, layRateUs, layMyGallery;
    TextView tvTC;
    /**
     * Destination saved by gotoNextScreen for the interstitial's dismiss callback; it is read only
     * after an ad has been shown.
     */
    Class desinationClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        findid();
        // Its result is ignored here; each tile handler calls it again and checks the answer
        // before moving on.
        permissionRequest();
        bannerAds();
        // Loads the interstitial now so it may be ready by the first tap; until it is,
        // gotoNextScreen starts screens directly.
        fullScreenAds();
        layFrams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionRequest()) {

                    gotoNextScreen(OneEffectsActivity.class);
                }
            }
        });
        layFrames2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionRequest()) {

                    gotoNextScreen(TwoEffectsActivity.class);
                }
            }
        });
        layMyGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionRequest()) {

                    gotoNextScreen(MyAlbumActivity.class);
                }
            }
        });

        layMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the developer's store page through an ACTION_VIEW intent; unlike the
                // screen tiles, this skips permissionRequest().
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=fenlaRex")));
            }
        });
        tvTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionRequest()) {
                    Intent ii = new Intent(Home.this, TC.class);
                    startActivity(ii);
                }
            }
        });
        layRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });

    }

    private void findid() {
        layFrams = findViewById(R.id.layFrams);
        layFrames2 = findViewById(R.id.layFrames2);
        layRateUs = findViewById(R.id.layRateUs);
        layMyGallery = findViewById(R.id.layMyGallery);
        layMoreApp = findViewById(R.id.layMoreApp);
        tvTC = findViewById(R.id.tvTC);
    }


    /**
     * Shows the interstitial only when it is loaded and not invalidated, and then the screen
     * starts later, from onInterstitialDismissed, so dismissing the ad is what completes the move.
     * Otherwise the screen starts at once.
     */
    void gotoNextScreen(Class activity) {
        desinationClass=activity;
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(Home.this, activity));
        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Builds a 50-dp banner with the unit id from the banner string resource and puts it in
     * banner_container before requesting it.
     */
    private void bannerAds() {
        AdView adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    private void fullScreenAds() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fullScreen));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Uses the destination that gotoNextScreen stored just before calling show().
                startActivity(new Intent(Home.this, desinationClass));

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        // Load a new interstitial ad
        interstitialAd.loadAd();


    }
}
