/*
 * Checks the main screen's header, section drawer, refresh control and ad slot, each starting from
 * startMain after a configuration or setting has been changed. The configuration JSON served
 * before startMain changes one thing per test, such as a header image, an ad type or a module's
 * icon. The ad tests read MainActivity.adView and the ad_marker layout, and bottomMargin reads how
 * far the content flipper is raised from the bottom. adsOn builds a fresh AdsModule after each
 * change, so it sees the current setting, ad type and network.
 */
package com.cyvotia.app238871.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.services.AdsModule;
import com.millennialmedia.android.MMAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;

public class MainScreenTest extends AppTest {
    private static int bottomMargin(MainActivity main) {
        // The content flipper's bottom margin grows by the slider handle height when an ad is
        // shown.
        return ((FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin;
    }

    @Test
    public void headerShowsTheNameOnTheConfiguredColour() throws Exception {
        MainActivity main = startMain();
        TextView title = (TextView) main.findViewById(R.id.titletext);
        assertEquals("Cyvotia Demo", title.getText().toString());
        // Without a header image, the title text shows on the configured colour and the image view
        // is gone.
        assertEquals(Color.rgb(0, 90, 160), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());
    }

    @Test
    public void headerShowsTheHeaderImageWhenOneIsSet() throws Exception {
        // Serving a header_image swaps the two: the image shows and the text is hidden.
        serveConfig(new JSONObject().put("header_image", "header.png"), "configuration");
        MainActivity withImage = startMain();
        assertEquals(View.GONE, withImage.findViewById(R.id.titletext).getVisibility());
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.titleimage).getVisibility());
    }

    @Test
    public void sectionListHasEveryModuleAndOpensTheTappedOne() throws Exception {
        MainActivity main = startMain();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // The six module names in configuration order; every row must show its name and an icon
        // bitmap 32 pixels wide.
        String[] names = {"News", "Tech", "World", "Photos", "Contact", "About"};
        assertEquals(names.length, sections.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable();
            assertEquals(32, icon.getBitmap().getWidth());
        }

        SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        waitFor("the slider to open", slider::isOpened);
        // With the slider open, Back closes it and must not also finish the activity.
        main.onBackPressed();
        waitFor("Back to close the slider", () -> !slider.isOpened());
        assertFalse("Back only closes the slider", main.isFinishing());

        // Row 3 is the Photos module, which switches to the album grid and leaves the slider
        // closed.
        sections.performItemClick(null, 3, 3);
        waitFor("the album grid", () -> shown(main).getId() == R.id.albumview);
        assertFalse(slider.isOpened());
    }

    @Test
    public void aRecycledSectionRowShowsNoIconForAModuleWhoseIconIsMissing() throws Exception {
        JSONObject shipped = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        JSONArray modules = shipped.getJSONArray("modules");
        // Gives module 1 an icon path that does not exist, so its row must clear the icon instead
        // of keeping module 0's.
        modules.getJSONObject(1).getJSONObject("fields").put("icon", "img/icons/gone.png");
        serveConfig(new JSONObject().put("modules", modules), null);
        MainActivity main = startMain();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        View row = sections.getAdapter().getView(0, null, sections);
        // Passing row 0's view back as convertView checks recycling: the same view comes back, now
        // filled for Tech.
        assertEquals(row, sections.getAdapter().getView(1, row, sections));
        assertEquals("Tech", ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
    }

    @Test
    public void debugAdShowsTheBannerAndRaisesTheContent() throws Exception {
        MainActivity main = startMain();
        LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        ImageView banner = (ImageView) marker.getChildAt(0);
        assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        // With the debug banner the content is raised by 50 plus the slider handle height; with
        // ads off only the 50 remains.
        assertEquals(50 + main.handleHeight, bottomMargin(main));

        openSection(main, 1);
        waitFor("the tech module", () -> "Tech".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()));
        assertEquals("the banner stays after a section tap", R.drawable.banner,
                shadowOf(((ImageView) marker.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapOnRefreshRefreshesWithoutOpeningTheSections() throws Exception {
        MainActivity main = startMain();
        Rect refresh = new Rect();
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(refresh);
        View root = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The touch goes through the decor view at the refresh button's centre, as a real tap
        // would, so the sliding drawer sees it too; progress is already visible after the down
        // event alone.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, refresh.centerX(), refresh.centerY(), 0));
        assertEquals("the refresh started", View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, refresh.centerX(), refresh.centerY(), 0));
        waitFor("the refreshed feed", () -> main.findViewById(R.id.slider_refresh).getVisibility() == View.VISIBLE);
        // Idling one more second lets any delayed drawer opening run before the check that the tap
        // left the drawer closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
    }

    @Test
    public void customAdLoadsTheBundledTag() throws Exception {
        serveConfig(new JSONObject().put("ad_type", "custom"), "configuration");
        MainActivity main = startMain();
        WebView ad = (WebView) main.adView;
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The test finishes the page load by hand; after that the ad web view sits in the marker.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertEquals(ad, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildAt(0));
    }

    @Test
    public void aduponAdCallsTheConfiguredUrlWithTheApp() throws Exception {
        serveConfig(new JSONObject().put("ad_type", "adupon"), "configuration");
        MainActivity main = startMain();
        // The adupon ad is a generated page with a script tag whose path carries the 320 by 50
        // size, the app id and the app name URL-encoded, so a space in the name becomes a plus.
        String page = shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<script src=\"http://localhost:8089/mproxy/j/1/1/0/w.320/h.50/"));
        assertTrue(page, page.contains("/aid.238871/app.Cyvotia+Demo/"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void millennialAdRunsOnItsStandIn() throws Exception {
        serveConfig(new JSONObject().put("ad_type", "millennial"), "configuration");
        MainActivity main = startMain();
        assertTrue(main.adView instanceof MMAdView);
        assertEquals("the banner is as wide as the screen", main.getResources().getDisplayMetrics().widthPixels,
                ((MMAdView) main.adView).getMaxWidth());
        assertEquals(main.adView, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildAt(0));
    }

    @Test
    public void noAdViewWhenAdsAreOff() throws Exception {
        // With the ads setting off there is no ad view, the marker stays empty and the margin has
        // no handle height added.
        setting("ads.enabled", "false");
        MainActivity main = startMain();
        assertNull(main.adView);
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
        assertEquals(50, bottomMargin(main));
    }

    private static boolean adsOn() throws Exception {
        // A new module is started each time, so it reads the setting, configuration and network as
        // they are at that moment.
        AdsModule ads = new AdsModule();
        ads.start(RuntimeEnvironment.getApplication());
        return ads.isAdsEnabled();
    }

    @Test
    public void adsNeedTheSettingAnAdTypeAndANetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Ads are on by default; each later step removes one condition in turn: the setting, a
        // non-empty ad type, then an active network.
        assertTrue(adsOn());
        setting("ads.enabled", "false");
        assertFalse(adsOn());
        setting("ads.enabled", "true");
        serveConfig(new JSONObject().put("ad_type", ""), "configuration");
        assertFalse(adsOn());
        serveConfig(new JSONObject().put("ad_type", "debug"), "configuration");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(adsOn());
        // The configuration stays loaded even when ads are off for lack of a network.
        assertNotNull(SystemManager.getInstance().getConfigManager().getConfig());
    }
}
