/*
 * Drives the entry screen end to end on Robolectric: a row tapped on the main screen's list opens
 * a WebViewActivity, and its HTML, media links and ad are read back through shadows. The static
 * helpers openEntry, page and click are shared by the tests, which first call startMain and then
 * follow the activity that was started. Link handling is checked by calling the page's
 * WebViewClient directly, and the map screen's pin is read by reflection from its overlay. One
 * test swaps in a Geocoder shadow whose static address must be set before the find-address menu
 * item is clicked.
 */
package com.cyvotia.app238871.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.map.ItemOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EntryScreenTest extends AppTest {
    /** Opens the entry at the row of the main screen's first module. */
    static WebViewActivity openEntry(MainActivity main, int row) throws Exception {
        ((ListView) main.findViewById(R.id.feedview)).performItemClick(null, row, row);
        return follow(main);
    }

    static String page(WebViewActivity entry) {
        // Returns the HTML last handed to loadDataWithBaseURL, which is how the entry page is
        // rendered, so assertions read the generated markup rather than a loaded URL.
        return shadowOf((WebView) entry.findViewById(R.id.entry_web_view)).getLastLoadDataWithBaseURL().data;
    }

    static void click(WebViewActivity entry, String link) {
        WebView web = (WebView) entry.findViewById(R.id.entry_web_view);
        // The client must return true, meaning the app handles the link itself instead of letting
        // the WebView navigate; a false answer fails here before the test looks for a started
        // activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
    }

    @Test
    public void aTappedRowShowsItsEntryStyledByItsModuleWithItsMediaLinks() throws Exception {
        MainActivity main = startMain();
        // Row 1 is the harbour entry, which has audio and a location but no video, so only the
        // audio and map links may appear in its page.
        WebViewActivity harbour = openEntry(main, 1);
        String page = page(harbour);
        assertTrue(page, page.contains("<h1>Harbour festival opens</h1>"));
        assertTrue(page, page.contains("01 Dec 2026 9:30 AM"));
        assertTrue(page, page.contains("Ann Editor"));
        assertTrue(page, page.contains("The harbour festival opened with music on the quay."));
        assertTrue(page, page.contains("h1{color:rgb(20,40,120);}"));
        assertTrue(page, page.contains("body{font-family:sans-serif;}"));
        assertTrue(page, page.contains("<script>document.documentElement.className='js';</script>"));
        assertTrue("the module's script runs", ((WebView) harbour.findViewById(R.id.entry_web_view)).getSettings().getJavaScriptEnabled());
        assertTrue(page, page.contains("playaudio://") && page.contains("showmap://"));
        assertFalse(page, page.contains("playvideo://"));
        LinearLayout ad = (LinearLayout) harbour.findViewById(R.id.ad_marker);
        assertEquals("the ad shows under it", harbour.adView, ad.getChildAt(0));

        // Row 2, the library entry, has no media or location, so none of the three custom link
        // schemes may be written into its page.
        String library = page(openEntry(main, 2));
        assertFalse(library, library.contains("playaudio://") || library.contains("playvideo://") || library.contains("showmap://"));
    }

    @Test
    public void linksOpenTheVideoTheMapOrAnIntent() throws Exception {
        MainActivity main = startMain();
        WebViewActivity bridge = openEntry(main, 0);
        // Row 0 is the bridge entry; its video link starts the video screen with the enclosure URL
        // as the url extra.
        click(bridge, "playvideo://");
        Intent video = shadowOf(bridge).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:8089/media/bridge.mp4", video.getStringExtra("url"));

        WebViewActivity harbour = openEntry(main, 1);
        click(harbour, "showmap://");
        Intent map = shadowOf(harbour).getNextStartedActivity();
        assertEquals("52.370216", map.getStringExtra("lat"));
        assertEquals("4.895168", map.getStringExtra("long"));
        assertEquals("Harbour festival opens", map.getStringExtra("caption"));

        // Nothing resolves a mailto intent here, so the screen shows the link error dialog instead
        // of starting an activity.
        click(harbour, "mailto:desk@example.org");
        assertEquals(harbour.getString(R.string.url_link_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registering a browser with an http VIEW filter before the click gives the intent a
        // target, so the link now starts an activity that carries the same URI.
        shadowOf(harbour.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(harbour.getPackageManager()).addIntentFilterForActivity(browser, filter);
        click(harbour, "http://localhost:8089/news/harbour-festival");
        assertEquals(Uri.parse("http://localhost:8089/news/harbour-festival"), shadowOf(harbour).getNextStartedActivity().getData());
    }

    private static OverlayItem pin(MapViewActivity map) throws Exception {
        ItemOverlay overlay = (ItemOverlay) ((MapView) map.findViewById(R.id.feed_map_view)).getOverlays().get(0);
        // createItem is not public, so it is fetched by reflection and made accessible; index 0 is
        // the one pin the map screen adds.
        Method createItem = ItemOverlay.class.getDeclaredMethod("createItem", int.class);
        createItem.setAccessible(true);
        return (OverlayItem) createItem.invoke(overlay, 0);
    }

    /** The device's geocoder, answering one address. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * A shared static answer for every lookup; a test sets it before it triggers one.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always answers with this one address.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void mapShowsAPinAtTheEntryAndFindsItsAddress() throws Exception {
        // The longitude is negative so that the direction of truncation shows: -4.895168 degrees
        // becomes -4895168 microdegrees and is not rounded away from zero.
        Intent intent = new Intent().putExtra("lat", "52.370216").putExtra("long", "-4.895168").putExtra("caption", "Harbour");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        OverlayItem pin = pin(map);
        assertEquals(52370216, pin.getPoint().getLatitudeE6());
        assertEquals("microdegrees truncate toward zero", -4895168, pin.getPoint().getLongitudeE6());
        assertEquals("Harbour", pin.getTitle());
        assertEquals(pin.getPoint(), ((MapView) map.findViewById(R.id.feed_map_view)).getController().getCenter());

        Address address = new Address(Locale.US);
        address.setFeatureName("Harbour");
        address.setAddressLine(0, "Quay 1");
        address.setLocality("Amsterdam");
        address.setCountryName("Netherlands");
        OneAddressGeocoder.address = address;
        // Feature name, address line, locality and country are joined in that order with spaces to
        // form the geo query checked below.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        assertEquals(Uri.parse("geo:0,0?q=Harbour Quay 1 Amsterdam Netherlands"),
                shadowOf(map).getNextStartedActivity().getData());
    }

    @Test
    public void launchFromANotificationOpensTheEntry() throws Exception {
        startMain();
        // These are the feed URL and entry URL extras that a notification passes; the launcher
        // finishes once it has handed off, so the test waits for that before following it.
        Intent intent = new Intent().putExtra("url", "http://localhost:8089/feeds/news.xml")
                .putExtra("entry_url", "http://localhost:8089/news/harbour-festival");
        FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class, intent).setup().get();
        waitFor("the entry screen", launch::isFinishing);
        WebViewActivity entry = follow(launch);
        assertEquals("Harbour festival opens", entry.entry.getTitle());
    }

    @Test
    public void socialBarWrapsTheEntryAndOpensItAgain() throws Exception {
        serveConfig(new JSONObject().put("socialize_enabled", true).put("socialize_consumer_key", "key")
                .put("socialize_consumer_secret", "secret"), "application");
        WebViewActivity harbour = openEntry(startMain(), 1);
        // Child 1 of the content root is the bar that is added beside the entry when the socialize
        // setting is on.
        ViewGroup root = (ViewGroup) ((ViewGroup) harbour.findViewById(android.R.id.content)).getChildAt(0);
        TextView bar = (TextView) root.getChildAt(1);
        assertEquals("Share: Harbour festival opens", bar.getText().toString());
        // Clicking the bar starts the entry screen again for the same entry_url.
        bar.performClick();
        Intent again = shadowOf(harbour).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("http://localhost:8089/news/harbour-festival", again.getStringExtra("entry_url"));
    }
}
