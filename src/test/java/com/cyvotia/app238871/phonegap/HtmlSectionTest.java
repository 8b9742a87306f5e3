/*
 * Robolectric tests of an HTML section opened from MainActivity, using startMain, waitFor,
 * openSection and serveConfig from AppTest. The first test selects a feed section and then the
 * HTML section, which Main starts for a result. Robolectric only records such starts, so the test
 * builds each recorded intent itself, down to the PhoneGapActivity whose WebView loads the page.
 * It then hands the result back to Main by hand. The second test runs a custom-ad configuration
 * through a full lifecycle, where any exception fails the test.
 */
package com.cyvotia.app238871.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HtmlSectionTest extends AppTest {
    @Test
    public void anHtmlSectionShowsItsPageAndItsListOpensAnotherSection() throws Exception {
        MainActivity main = startMain();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // Clicks position 2, the third row. The view is null because the click listener only needs
        // the position and id.
        sections.performItemClick(null, 2, 2);
        ListView feed = (ListView) main.findViewById(R.id.feedview);
        // A count of two shows that the third row's section has loaded. The number comes from the
        // data the backend serves.
        waitFor("the atom module", () -> feed.getAdapter().getCount() == 2);
        // The sixth row starts the HTML section with startActivityForResult, which Robolectric
        // records instead of running.
        sections.performItemClick(null, 5, 5);

        // Takes the recorded start. Its intent is reused later to build a second instance and to
        // deliver results to Main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PhoneGapTabActivity html = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
        assertEquals("About", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
        // Robolectric's TabHost keeps the tab's intent and its LocalActivityManager cannot embed an
        // activity: follow the intents that the tab and its group start.
        Intent tab = shadowOf(shadowOf(html.getTabHost()).getSpecByTag("PhoneGapActivityGroup")).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
        PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, tab).setup().get();
        // The page's WebView is the first child of the activity's content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView shadow only records the URL; nothing is fetched.
        assertEquals("http://localhost:8089/pages/about.html", shadowOf(web).getLastLoadedUrl());

        // the page fills the screen above the ad and the slider's handle; the handle opens the list
        SlidingDrawer slider = (SlidingDrawer) html.findViewById(R.id.slider);
        // Heights stay 0 until layout has run, so the sum below can only be checked after this.
        waitFor("the layout", () -> slider.getHeight() > 0);
        assertEquals(slider.getHeight(), html.findViewById(android.R.id.tabcontent).getHeight()
                + html.findViewById(R.id.ad_marker).getHeight() + slider.getHandle().getHeight());
        assertFalse(slider.isOpened());
        slider.getHandle().performClick();
        waitFor("the section list", slider::isOpened);

        // Back leaves Main on its section
        html.onBackPressed();
        // Robolectric does not pass results back on its own. This delivers the HTML activity's
        // result code to Main's onActivityResult with null data.
        shadowOf(main).receiveResult(started.intent, shadowOf(html).getResultCode(), null);
        assertEquals("World", SystemManager.getInstance().getLinkModule().getLastLink().title);

        // A fresh instance is built from the same intent because back finished the first one.
        html = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
        // Choosing row 0 from the slider's list finishes the activity with result code 0. Once
        // Main receives that result, it shows row 0, whose feed holds three items.
        openSection(html, 0);
        assertTrue(html.isFinishing());
        assertEquals(0, shadowOf(html).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(html).getResultCode(), null);
        waitFor("the rss module", () -> feed.getAdapter().getCount() == 3);
    }

    @Test
    public void leavingBeforeTheAdLoadedLeavesCleanly() throws Exception {
        serveConfig(new JSONObject().put("ad_type", "custom"), "configuration");
        startMain();
        // The section extra names the page. Running through destroy before the custom ad can load
        // checks that teardown throws nothing.
        Robolectric.buildActivity(PhoneGapTabActivity.class, new Intent().putExtra("section", "About")).setup().pause().stop().destroy();
    }
}
