/*
 * Checks image loading and caching against the local stub backend. One group of tests binds album
 * grid cells and feed list rows through their adapters, then waits on the image cache entries and
 * checks the drawables and the album image screen. Other tests check persistence across a stop and
 * restart, the retry limit for an image that fails, and the eviction, expiry and pause rules of
 * BaseCache on hand-made items. Views are bound through cell so that binding a view is what starts
 * the download.
 */
package com.cyvotia.app238871.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.AlbumImageActivity;
import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.cache.BaseCache;
import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.image.cache.ImageCache;
import com.cyvotia.app238871.image.cache.ImageCacheRef;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.services.ImageModule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagesTest extends AppTest {
    /**
     * Image cache keys are full URLs, so every lookup joins this prefix with a file name.
     */
    private static final String IMAGES = "http://localhost:8089/images/";

    /**
     * Looks the entry up by full URL in the running module's image cache and casts it, so callers
     * can poll isReady, getStatus or getAttempts.
     */
    private static ImageCacheRef ref(String name) {
        return (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().get(IMAGES + name);
    }

    /**
     * Passing no recycled view makes the adapter bind a fresh view on every call, which is how the
     * tests start and then re-read a load. Grid cells are the ImageView itself, and list rows hold
     * it under entryIcon.
     */
    private static ImageView cell(android.widget.AdapterView<?> view, int position) {
        View row = view.getAdapter().getView(position, null, view);
        return row instanceof ImageView ? (ImageView) row : (ImageView) row.findViewById(R.id.entryIcon);
    }

    @Test
    public void albumGridShowsThumbnailsAndOpensEachImage() throws Exception {
        MainActivity main = startMain();
        openSection(main, 3);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        waitFor("the album grid", () -> shown(main) == grid && grid.getAdapter().getCount() == 4);
        // Binding every cell requests all four thumbnails, but the wait below covers only three
        // because position 0 points at the missing image.
        for (int i = 0; i < 4; i++) {
            cell(grid, i);
        }
        waitFor("the thumbnails", () -> ref("harbour.png").isReady() && ref("bridge.jpg").isReady() && ref("market.jpg").isReady());
        // The cell is bound again after the wait, because the view from the first bind was made
        // before the bitmap existed.
        ImageView harbour = cell(grid, 3);
        assertEquals(View.VISIBLE, harbour.getVisibility());
        assertEquals("the thumbnail is scaled to the configured width", 64,
                ((BitmapDrawable) harbour.getDrawable()).getBitmap().getWidth());
        // Position 0 never loads, and its cell is expected to hide rather than show an empty
        // image.
        assertEquals(View.GONE, cell(grid, 0).getVisibility());

        // The album screen flips to child 2 for a failed image and to child 1 for a shown one, as
        // the two waits name them.
        grid.performItemClick(null, 0, 0);
        AlbumImageActivity missing = follow(main);
        ViewFlipper flipper = (ViewFlipper) missing.findViewById(R.id.album_content_flipper);
        waitFor("the error view", () -> flipper.getDisplayedChild() == 2);

        grid.performItemClick(null, 2, 2);
        AlbumImageActivity bridge = follow(main);
        ViewFlipper bridgeFlipper = (ViewFlipper) bridge.findViewById(R.id.album_content_flipper);
        waitFor("the image", () -> bridgeFlipper.getDisplayedChild() == 1);
        ImageView image = (ImageView) bridge.findViewById(R.id.album_image);
        // The opened image is expected at 200 pixels wide, while the grid thumbnail is 64, so the
        // album screen does not reuse the scaled thumbnail.
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("Old bridge", ((TextView) bridge.findViewById(R.id.album_caption)).getText().toString());
    }

    /** Taps a cell of the album module and returns the album image screen once it shows the given child. */
    private static AlbumImageActivity openAlbumImage(MainActivity main, int position, int child) throws Exception {
        openSection(main, 3);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        waitFor("the album grid", () -> shown(main) == grid && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, position, position);
        AlbumImageActivity screen = follow(main);
        ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.album_content_flipper);
        waitFor("child " + child, () -> flipper.getDisplayedChild() == child);
        return screen;
    }

    @Test
    public void anImageThatFailedBeforeARestartShowsOnceServed() throws Exception {
        // The first run leaves a failed entry for missing.png behind. Once the app is stopped,
        // copying harbour.png under that name makes the URL served, and the second run must retry
        // the URL and show child 1.
        openAlbumImage(startMain(), 0, 2);
        stopApp();
        File missing = new File(data, "images/missing.png");
        Files.copy(new File(data, "images/harbour.png").toPath(), missing.toPath());
        try {
            AlbumImageActivity served = openAlbumImage(startMain(), 0, 1);
            assertTrue(((ImageView) served.findViewById(R.id.album_image)).getDrawable() instanceof BitmapDrawable);
        } finally {
            // The copy is deleted even when the check fails, so the other tests still find
            // missing.png absent.
            missing.delete();
        }
    }

    @Test
    public void anAlbumEntryWithoutAPictureShowsTheErrorChild() throws Exception {
        File photos = new File(data, "feeds/photos.xml");
        String xml = new String(Files.readAllBytes(photos.toPath()), StandardCharsets.UTF_8);
        // Removing this enclosure leaves album entry 0 with no picture URL at all, as opposed to a
        // URL that fails.
        Files.write(photos.toPath(), xml.replace("<enclosure url=\"http://localhost:8089/images/missing.png\" type=\"image/png\" length=\"1000\"/>", "")
                .getBytes(StandardCharsets.UTF_8));
        MainActivity main = startMain();
        // Entry 2 is opened first, so entry 0 is reached after a normal image on the same main
        // screen.
        openAlbumImage(main, 2, 1);
        AlbumImageActivity screen = openAlbumImage(main, 0, 2);
        // An entry without a picture must show the error child and keep the screen open, not close
        // it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void feedRowsShowTheirThumbnailOnceDownloaded() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Row 1 of the feed list carries the harbour thumbnail, and this first bind starts its
        // download.
        cell(list, 1);
        waitFor("the thumbnail", () -> ref("harbour.png").isReady());
        ImageView icon = cell(list, 1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Checking the same instance proves that the row shows the cached drawable itself, not a
        // copy.
        assertSame(ref("harbour.png").getDrawable(), icon.getDrawable());

        // Recycling the cached bitmap makes the entry unusable; the next bind must notice this and
        // download again, so the icon ends up with a live bitmap.
        ref("harbour.png").getDrawable().getBitmap().recycle();
        cell(list, 1);
        waitFor("the thumbnail again", () -> ref("harbour.png").isReady());
        assertFalse(((BitmapDrawable) cell(list, 1).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void cacheIndexIsSavedAtStopAndReadAtStart() throws Exception {
        MainActivity main = startMain();
        cell((ListView) main.findViewById(R.id.feedview), 1);
        waitFor("the thumbnail", () -> ref("harbour.png").isReady());
        Context context = RuntimeEnvironment.getApplication();
        // The keys are copied before stop, so the comparison uses the cache as it was when the
        // index was written.
        Set<Object> keys = new HashSet<Object>(SystemManager.getInstance().getImageModule().getImageCache().keys());
        int status = ref("harbour.png").getStatus();

        // Stopping the module must write a non-empty image.cache file into the store directory. A
        // fresh ImageModule started on the same context must then read back the same keys and the
        // same entry status.
        SystemManager.getInstance().getImageModule().stop(context);
        File index = new File(SystemManager.getInstance().getStorageManager().getStore().getDirectory(context), "image.cache");
        assertTrue(index.length() > 0);

        ImageModule restarted = new ImageModule();
        restarted.start(context);
        assertEquals(keys, restarted.getImageCache().keys());
        assertEquals(status, ((ImageCacheRef) restarted.getImageCache().get(IMAGES + "harbour.png")).getStatus());
    }

    @Test
    public void aMissingImageIsTriedAtMostMaxAttemptsTimes() throws Exception {
        startMain();
        // The loader reports every load through onResult, so the size of results counts the
        // completed loads.
        ImageCache cache = SystemManager.getInstance().getImageModule().getLoader();
        final List<Integer> results = new ArrayList<Integer>();
        ItemListener listener = new ItemListener() {
            public void onResult(Object result, Integer status) {
                results.add(status);
            }

            public void onProgress(Object progress, Integer status) {
            }

            public void onError(Exception e, Integer status) {
            }

            public void onMessage(String msg) {
            }
        };
        // Each load is awaited before the next one, so after attempt n exactly n results have
        // arrived and getAttempts can be compared to 6.
        for (int attempt = 1; attempt <= 6; attempt++) {
            cache.load(IMAGES + "missing.png", listener);
            final int expected = attempt;
            waitFor("attempt " + attempt, () -> results.size() == expected);
        }
        assertEquals(6, ref("missing.png").getAttempts());
        // The seventh load is checked without waiting: past six attempts the loader answers at
        // once and does not count another attempt.
        cache.load(IMAGES + "missing.png", listener);
        assertEquals("past the limit the status comes back at once", 7, results.size());
        assertEquals(6, ref("missing.png").getAttempts());
        assertFalse(ref("missing.png").isReady());
    }

    /** An item that counts how often it was told to refresh with force. */
    private static final class Item implements CacheItem {
        final String key;
        /**
         * Counts refresh calls made with force set to true. Eviction and reaping show up here,
         * while refreshes without force leave it unchanged.
         */
        int forced;

        Item(String key) {
            this.key = key;
        }

        public boolean isValid(Context context) {
            return true;
        }

        public boolean refresh(Context context, boolean force) {
            forced += force ? 1 : 0;
            return true;
        }

        public long getSize(Context context) {
            // A fixed size of 10 lets a byte capacity of 25 hold two items and overflow on the
            // third (30 > 25).
            return 10;
        }

        public Comparable getKey() {
            return key;
        }

        public boolean isStale(Context context) {
            return false;
        }
    }

    @Test
    public void cacheDropsExpiredEntriesAndTheOldestWhenFull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With this setup the cache keeps two entries: the third put evicts a, the oldest, and
        // refreshes it with force once.
        BaseCache cache = new BaseCache(context, 1, 2);
        cache.init(context);
        // The TTL is 200 and the reap cycle 50. The sleep of 250 below outlasts the TTL, so every
        // entry counts as expired by then.
        cache.setDefaultTtl(200);
        cache.setReapCycle(50);
        Item a = new Item("a"), b = new Item("b"), c = new Item("c");
        cache.put("a", a);
        cache.put("b", b);
        cache.put("c", c);
        assertNull("the oldest goes first", cache.get("a"));
        assertEquals(1, a.forced);
        assertSame(b, cache.get("b"));

        // The byte-limited cache holds a and b (20 bytes). Putting c makes 30 bytes and evicts a,
        // which raises a.forced to 2.
        BaseCache bytes = new BaseCache(context, 1, 0);
        bytes.init(context);
        bytes.setMaxCapacityBytes(25);
        bytes.put("a", a);
        bytes.put("b", b);
        assertSame(a, bytes.get("a"));
        bytes.put("c", c);
        assertNull("over the byte capacity the oldest goes", bytes.get("a"));

        Thread.sleep(250);
        // While the cache is paused, an expired entry is still returned. After resume it is
        // reaped, the cache is left empty and c has been refreshed with force once.
        cache.pause();
        assertSame("no reaping while paused", c, cache.get("c"));
        cache.resume();
        assertNull("expired entries are reaped", cache.get("c"));
        assertTrue(cache.keys().isEmpty());
        assertEquals(1, c.forced);
        assertEquals(2, a.forced);
    }
}
