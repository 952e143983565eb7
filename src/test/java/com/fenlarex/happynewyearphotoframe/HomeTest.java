/*
 * Robolectric tests of the Home screen, started through the package's launch intent. They check
 * the visible tiles and ad band, the store links, the permission gate on feature tiles, opening
 * both editors, and the terms screen. startHome can grant the three permissions RootActivity asks
 * for before the activity is built. That way the gate either passes or asks, as a test needs.
 */
package com.fenlarex.happynewyearphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlarex.happynewyearphotoframe.commonfile.TC;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static Home startHome(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            // Granted before the activity is built, so permission checks made at creation already
            // see them.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Home.class, launch).setup().get();
    }

    @Test
    public void startsFromLauncherWithTilesAndAdBand() {
        Home home = startHome(false);
        ViewGroup banner = home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("Ad", ((AdView) banner.getChildAt(0)).getText().toString());
        for (int id : new int[]{R.id.layFrams, R.id.layFrames2, R.id.layMyGallery, R.id.layMoreApp,
                R.id.layRateUs, R.id.tvTC}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void moreAppsAndRateUsOpenStorePages() {
        Home home = startHome(false);
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.layMoreApp).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens the developer's store page over https.
        assertEquals("https://play.google.com/store/apps/developer?id=fenlaRex", more.getDataString());
        home.findViewById(R.id.layRateUs).performClick();
        // The market URI is expected, so rateUs does not fall back to the web page in this run.
        assertEquals("market://details?id=com.fenlarex.happynewyearphotoframe",
                shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void gatedTileWithoutPermissionsAsksAndOpensNothing() {
        Home home = startHome(false);
        ShadowActivity shadow = shadowOf(home);
        // The user declines the request that onCreate made.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        home.findViewById(R.id.layFrams).performClick();
        // Without permissions, the gated tile asks again for all three and opens no editor; the
        // next queued start is null.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertEquals(3, shadow.getLastRequestedPermission().requestedPermissions.length);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void framesOpensThroughTheAdThenDirectly() {
        Home home = startHome(true);
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.layFrams).performClick();
        // The first Frames click goes through the interstitial, which then reports itself
        // invalidated, and the editor still starts. The Frames 2 tile then opens its editor
        // directly.
        assertTrue(home.interstitialAd.isAdInvalidated());
        assertEquals(OneEffectsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layFrames2).performClick();
        assertEquals(TwoEffectsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsOpenTcWhichLoadsItsPage() {
        Home home = startHome(true);
        home.findViewById(R.id.tvTC).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // TC is built from the intent Home sent, and its web view's last loaded URL is checked.
        TC tc = Robolectric.buildActivity(TC.class, intent).setup().get();
        WebView webView = tc.findViewById(R.id.webViewTc);
        assertEquals("https://apps.example/home", shadowOf(webView).getLastLoadedUrl());
    }
}
