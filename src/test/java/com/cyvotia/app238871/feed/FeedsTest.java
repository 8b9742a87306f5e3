/*
 * Exercises the feed pipeline from download to screen: the splash preload, the main list, refresh,
 * error views, RSS and Atom parsing, the HTTP downloader, the SQL script runner, and the entity
 * store with its trimmer. Most tests run against the local backend and the feed files under the
 * data directory; some tests rewrite or delete those files before opening a section, so the next
 * load sees the change. titles reads the list adapter's entities in display order, and
 * storedEntities counts every stored entity, including ones no longer listed. cutBodies runs a
 * tiny socket server on a daemon thread for the truncated-body case.
 */
package com.cyvotia.app238871.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.activity.SplashActivity;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.factory.FeedFactory;

import com.cyvotia.app238871.downloader.FallbackDownloader;
import com.cyvotia.app238871.downloader.HttpDownloader;
import com.cyvotia.app238871.downloader.UrlDownloader;
import com.cyvotia.app238871.script.SqliteScriptRunner;
import com.cyvotia.app238871.script.StatementXmlParser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

public class FeedsTest extends AppTest {
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is an Entity, so the list reads back as titles in display order.
            titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }


    private static long storedEntities() throws Exception {
        // Queries all Entity rows, so read entries that the feed list no longer shows are counted
        // too.
        return SystemManager.getInstance().getDatabaseService().getHelper().getDao(Entity.class).queryForAll().size();
    }

    @Test
    public void splashPreloadsTheFirstModuleThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only after the first module's feed is stored, so the feed can be
        // found by its URL, and the splash then hands over to MainActivity.
        waitFor("the splash to finish", splash::isFinishing);
        assertNotNull(FeedManager.findFeedByUrl("http://localhost:8089/feeds/news.xml"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheFirstModuleNewestFirstWithItsTextsAndIcons() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Newest first: bridge, then harbour, then the library entry, which has no date.
        assertEquals(Arrays.asList("Bridge works finished", "Harbour festival opens", "Library hours"), titles(list));

        View harbour = list.getAdapter().getView(1, null, list);
        assertEquals("The harbour festival opened with music on the quay.",
                ((TextView) harbour.findViewById(R.id.entryDescription)).getText().toString());
        assertEquals("Ann Editor", ((TextView) harbour.findViewById(R.id.authorName)).getText().toString());
        assertEquals("01 Dec 2026 9:30 AM", ((TextView) harbour.findViewById(R.id.pubDate)).getText().toString());
        // Harbour has audio and a location but no video, so only the audio and geo marks show.
        assertEquals(View.VISIBLE, harbour.findViewById(R.id.entryAudioIcon).getVisibility());
        assertEquals(View.VISIBLE, harbour.findViewById(R.id.entryGeoIcon).getVisibility());
        assertEquals(View.GONE, harbour.findViewById(R.id.entryMovieIcon).getVisibility());
        View library = list.getAdapter().getView(2, null, list);
        // The library entry has no date or author, so both fields are hidden rather than left
        // empty.
        assertEquals(View.GONE, library.findViewById(R.id.pubDate).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.authorName).getVisibility());
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
    }

    @Test
    public void anotherModuleOpensFromTheSectionsAndBackReturns() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Section 2 is the World module, an Atom feed with two entries.
        openSection(main, 2);
        waitFor("the atom module", () -> titles(list).contains("Rail link opens"));
        assertEquals(Arrays.asList("Summit ends with an agreement", "Rail link opens"), titles(list));

        // Back returns to the previous module rather than finishing the activity.
        main.onBackPressed();
        waitFor("the first module again", () -> titles(list).contains("Library hours"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void refreshShowsANewEntryWithoutDoublingStoredOnes() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        File news = new File(data, "feeds/news.xml");
        String xml = new String(Files.readAllBytes(news.toPath()), StandardCharsets.UTF_8);
        // Inserts a newer entry before the first existing item, so after the refresh it heads the
        // list.
        Files.write(news.toPath(), xml.replaceFirst("<item>", "<item><title>Snow expected</title>"
                + "<link>http://localhost:8089/news/snow</link><pubDate>Sat, 05 Dec 2026 06:00:00 GMT</pubDate></item><item>")
                .getBytes(StandardCharsets.UTF_8));

        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        waitFor("the new entry", () -> titles(list).contains("Snow expected"));
        assertEquals("Snow expected", titles(list).get(0));
        assertEquals(4, list.getAdapter().getCount());
        // Three stored entries plus the new one make 4, both listed and stored, so the existing
        // entries were matched and not copied.
        assertEquals(4, storedEntities());
    }

    @Test
    public void failuresShowTheirMessageInTheErrorView() throws Exception {
        MainActivity main = startMain();
        TextView error = (TextView) main.findViewById(R.id.error_text);
        // An unclosed document makes the Tech feed fail to parse, which gives the bad-feed
        // message.
        Files.write(new File(data, "feeds/tech.xml").toPath(), "<rss><channel>".getBytes());
        openSection(main, 1);
        waitFor("the error view", () -> shown(main).getId() == R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_BAD_FEED), error.getText().toString());

        // Deleting the World feed file makes that load end in the not-found message.
        new File(data, "feeds/world.atom").delete();
        openSection(main, 2);
        waitFor("the not found message", () -> main.getString(R.string.RESULT_FAIL_NOT_FOUND).equals(error.getText().toString()));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reopening Tech with no active network shows the no-connection text instead of the
        // bad-feed one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openSection(main, 1);
        waitFor("no connection", () -> "No Internet Connection".equals(error.getText().toString()));
        assertEquals(R.id.errorview, shown(main).getId());
    }

    @Test
    public void parsesRssAndAtomEntries() throws Exception {
        FeedFactory factory = new FeedFactory();
        // Parses the shipped feed files directly; the feed takes the URL passed in, not one from
        // the document.
        Feed rss = factory.parse("http://x/rss", Files.newInputStream(new File("stubs/backend/data/feeds/news.xml").toPath()));
        assertEquals("Demo News", rss.getTitle());
        assertEquals("http://x/rss", rss.getUrl());
        assertEquals(3, rss.getEntries().size());
        // rss.get(0) is the harbour entry, while the list above starts with bridge because the
        // list sorts newest first.
        Entity harbour = rss.get(0);
        assertEquals("http://localhost:8089/media/festival.mp3", harbour.getPlayableAudioUrl());
        assertEquals("http://localhost:8089/images/harbour.png", harbour.getThumbnailUrl());
        assertEquals("52.370216", harbour.getGeoPointLat());
        assertEquals("4.895168", harbour.getGeoPointLong());
        Entity bridge = rss.get(1);
        assertEquals("Bob Reporter", bridge.getAuthorName());
        assertEquals("http://localhost:8089/media/bridge.mp4", bridge.getPlayableVideoUrl());
        assertEquals("http://localhost:8089/images/bridge.jpg", bridge.getImageUrl());
        Entity library = rss.findByUrl("http://localhost:8089/news/library-hours");
        assertNotNull("the guid stands in for a missing link", library);
        assertNull(library.getPubdate());
        assertNull(library.getAuthorName());

        Feed atom = factory.parse("http://x/atom", Files.newInputStream(new File("stubs/backend/data/feeds/world.atom").toPath()));
        assertEquals("Demo World", atom.getTitle());
        Entity summit = atom.get(0);
        assertEquals("http://localhost:8089/world/summit", summit.getUrl());
        assertEquals("Carla Correspondent", summit.getAuthorName());
        assertEquals("http://localhost:8089/media/summit.mp3", summit.getPlayableAudioUrl());
        assertNotNull(summit.getPubdate());
        Entity rail = atom.get(1);
        assertEquals("the id stands in for a missing link", "http://localhost:8089/world/rail", rail.getUrl());
        assertEquals("A new rail link joins the two capitals.", rail.getSummary());
        assertNotNull("updated stands in for a missing published date", rail.getPubdate());
        // Both entries carry the same clock time; the +01:00 offset makes the second one 3,600,000
        // ms, one hour, earlier in UTC.
        Feed seconds = factory.parse("http://x/s", new ByteArrayInputStream(("<feed xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<entry><id>a</id><published>2026-12-15T10:00:00Z</published></entry>"
                + "<entry><id>b</id><published>2026-12-15T10:00:00+01:00</published></entry></feed>").getBytes()));
        assertEquals("RFC 3339 times without fractions", Arrays.asList(1797328800000L, 1797325200000L),
                Arrays.asList(seconds.get(0).getPubdate().getTime(), seconds.get(1).getPubdate().getTime()));

        Feed tech = factory.parse("http://x/tech", Files.newInputStream(new File("stubs/backend/data/feeds/tech.xml").toPath()));
        // Tech entries keep their coordinates as text, the negative longitude included.
        assertEquals("37.7749", tech.get(0).getGeoPointLat());
        assertEquals("-122.4194", tech.get(0).getGeoPointLong());
        assertEquals("http://localhost:8089/images/phone.png", tech.get(0).getImageUrl());

        Feed empty = factory.parse("http://x/empty", new ByteArrayInputStream(
                "<rss><channel><title>t</title><item><title>no link</title></item></channel></rss>".getBytes()));
        // An item with neither link nor guid has no URL to identify it, so it is dropped.
        assertTrue("an entry without link or guid is left out", empty.getEntries().isEmpty());

        Feed soon = factory.parse("http://x/soon", new ByteArrayInputStream(
                "<rss><channel><item><link>http://x/a</link><pubDate>soon</pubDate></item></channel></rss>".getBytes()));
        // A date that no format accepts leaves pubdate null instead of failing the parse.
        assertNull("a date in no format is no date", soon.get(0).getPubdate());
    }

    /** Answers each request with the head of a 20-byte body, then closes the connection. */
    private static ServerSocket cutBodies() throws Exception {
        // Port 0 picks any free port on the loopback address; the test reads it back through
        // getLocalPort.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads and discards header lines up to the blank line that ends them; if the
                    // connection drops, readLine returns null and the catch absorbs the error.
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    // Promises 20 bytes but sends 10; leaving the try block closes the socket,
                    // which cuts the body short.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 20\r\n\r\n0123456789".getBytes());
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // A daemon thread cannot keep the JVM alive; the loop ends once the test closes the server
        // and accept throws.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void downloadsKeepTheirConnectionsTheirCapAndTheirBytes() throws Exception {
        startMain();
        Context context = RuntimeEnvironment.getApplication();
        HttpDownloader http = new HttpDownloader(context);
        FallbackDownloader downloader = new FallbackDownloader(http, new UrlDownloader(context));
        downloader.init(context);
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Each failing download runs on the same background thread with a ten-second limit, so a
        // call stuck waiting for a connection shows as a timeout instead of passing.
        for (int i = 0; i < 4; i++) {
            assertEquals("an error answer gives its connection back", 0x10000001, background
                    .submit(() -> http.download("http://localhost:8089/feeds/gone.xml", new ByteArrayOutputStream(), null))
                    .get(10, TimeUnit.SECONDS).intValue());
        }
        background.shutdown();

        // A cap of 0 turns the limit off, so the whole news file must arrive byte for byte.
        http.setMaxSize(0);
        ByteArrayOutputStream news = new ByteArrayOutputStream();
        assertEquals("a cap of 0 is off", 0x01000001, http.download("http://localhost:8089/feeds/news.xml", news, null));
        assertArrayEquals(Files.readAllBytes(new File(data, "feeds/news.xml").toPath()), news.toByteArray());

        try (ServerSocket server = cutBodies()) {
            ByteArrayOutputStream cut = new ByteArrayOutputStream();
            // The fallback downloader gets the cut body, and the output must hold the ten bytes
            // once, not a second copy after a retry.
            assertEquals(0x10000011, downloader.download("http://localhost:" + server.getLocalPort() + "/cut", cut, null));
            assertEquals("a body cut short is not written again", "0123456789", cut.toString());
        }
        // destroy pairs with the init call above.
        downloader.destroy(context);
    }

    @Test
    public void scriptsRunEveryStatementThatTheirDependenciesAllow() throws Exception {
        StatementXmlParser statements = new StatementXmlParser();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // The check "odd" uses type "number", which the runner does not meet, so insert a is
        // skipped; "none" counts the rows of the still empty t, and its 0 matches result 0, so
        // insert b runs. The SAX parser decodes &amp; to a plain ampersand.
        factory.newSAXParser().parse(new InputSource(new StringReader("<statements>"
                + "<statement id=\"t\" mode=\"update\">CREATE TABLE t (v VARCHAR)</statement>"
                + "<statement id=\"odd\" dependent=\"true\" type=\"number\" condition=\"equal\" result=\"1\">SELECT 1</statement>"
                + "<statement id=\"a\" mode=\"insert\" depends=\"odd\">INSERT INTO t VALUES ('skipped')</statement>"
                + "<statement id=\"none\" dependent=\"true\" type=\"integer\" condition=\"equal\" result=\"0\" mode=\"lookup\">"
                + "SELECT 'rows', COUNT(*) FROM t</statement>"
                + "<statement id=\"b\" mode=\"insert\" depends=\"none\">INSERT INTO t VALUES ('fish &amp; chips')</statement>"
                + "</statements>")), statements);
        // A null path gives an in-memory database that exists only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        assertEquals(2, new SqliteScriptRunner(db, "db_create.xml").executeStatements(statements.getStatements()));
        try (Cursor rows = db.rawQuery("SELECT v FROM t", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("fish & chips", rows.getString(0));
            assertFalse("an unknown type is an unmet dependency", rows.moveToNext());
        }
    }

    private static Entity entity(String url, String title) {
        // Only the URL and title are set, which is enough for the store to match entries by URL
        // and to see a changed title.
        Entity entity = new Entity();
        entity.setUrl(url);
        entity.setTitle(title);
        return entity;
    }

    @Test
    public void syncInsertsUpdatesMarksReadAndTrims() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database service must be started and the feed row created before the store links
        // entries to the feed.
        SystemManager.getInstance().getDatabaseService().start(context);
        Feed feed = new Feed();
        feed.setUrl("http://x/feed");
        SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class).create(feed);
        FeedEntryStore store = new FeedEntryStore(context, feed);

        // The first sync stores a and b as new.
        com.cyvotia.app238871.database.SyncResult first = store.sync(Arrays.asList(entity("http://x/a", "A"), entity("http://x/b", "B")), null);
        assertEquals(2, first.inserted);
        assertEquals(2, FeedManager.getFeedEntries(feed).size());

        // b comes back with a new title and is updated, c is new, and a, missing from the input,
        // is marked read: three entries are stored and two are listed.
        com.cyvotia.app238871.database.SyncResult second = store.sync(Arrays.asList(entity("http://x/b", "B2"), entity("http://x/c", "C")), null);
        assertEquals(1, second.inserted);
        assertEquals(1, second.updated);
        assertEquals("a gone entry is marked read, not deleted", 1, second.deleted);
        assertEquals(3, storedEntities());
        List entries = FeedManager.getFeedEntries(feed);
        assertEquals(2, entries.size());
        assertEquals("B2", FeedManager.findEntityByUrl("http://x/b").getTitle());
        // Status 1 is how a, marked read, is stored.
        assertEquals(1, FeedManager.findEntityByUrl("http://x/a").getStatus());

        assertEquals("every linked entry missing from the input is marked read", 3,
                store.sync(Arrays.asList(entity("http://x/d", "D")), null).deleted);
        // The read entries are a, b and c; a limit of 3 keeps all three, and a limit of 1 removes
        // two, leaving one read entry plus d.
        assertEquals("as many read entries as the limit stay", 0, new EntityTrimmer(context).trimEntries(3));
        assertEquals("all but max read entries go", 2, new EntityTrimmer(context).trimEntries(1));
        assertEquals(2, storedEntities());
        // d, the only unread entry, is what the feed now lists.
        assertEquals("D", ((Entity) FeedManager.getFeedEntries(feed).get(0)).getTitle());
    }
}
