/*
 * Holds one cached feed and fills it either by parsing the stored file or by fetching through the
 * owning cache's loader. Each step reports its outcome as an int code: success, stale, missing or
 * empty, or a separate code per failure kind. The owning cache must be attached through setCache
 * before checkCache or fetchFromProvider run, because both reach the loader through it. The feed
 * field is shared by every path: refresh clears it, and checkCache and fetchFromProvider set it,
 * so isReady tracks whether a load has put a feed in place.
 */
package com.cyvotia.app238871.feed.cache;

import android.content.Context;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.cache.remote.RemoteCachePersistable;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.loader.FeedResult;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    private Feed feed;
    private FeedCache cache;

    public final Feed getFeed() {

        return this.feed;
    }

    @Override
    public final boolean isReady() {

        return this.feed != null;
    }

    @Override
    public final boolean refresh(Context context, boolean forceFetch) {
        // Clearing first keeps isReady false until the base refresh reloads a feed through
        // checkCache or fetchFromProvider.
        this.feed = null;
        return super.refresh(context, forceFetch);
    }

    @Override
    public final boolean writeFile(Context context) {

        return true;
    }

    @Override
    protected final int checkCache(Context context) {
        // Parses the whole file, then picks a code. A missing file, a null feed or a feed with no
        // entries all give the same code. When feed.max.life is unset (default -1) or not
        // positive, the file's age is never checked. Example: a max life of 3600000 ms and a file
        // modified 7200000 ms ago gives 7200000 > 3600000, so the fresher code 16777233 becomes
        // 256.
        File file = getFile(context);
        LoggerModule.getLogger().log("Loading feed from [" + file.getAbsolutePath() + "]");

        if (file.exists()) {
            FileInputStream stream = null;
            int result;
            try {
                stream = new FileInputStream(file);
                // The feed is kept even when it has no entries, so isReady can be true while this
                // returns the empty code.
                this.feed = this.cache.getLoader().getFactory().parse(this.url, stream);
                if (this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
                    result = 16777233;

                    long maxLife = SystemManager.getInstance().getConfig().getProperties().getLongProperty("feed.max.life", -1L);
                    if (maxLife > 0) {
                        long modified = file.lastModified();
                        if ((System.currentTimeMillis() - modified) > maxLife) {
                            // cached copy is older than the configured maximum life
                            result = 256;
                        }
                    }
                } else {

                    result = 268435457;
                }

                return result;
            } catch (FileNotFoundException e) {
                ErrorReporter.reportError(e);
                return 268435457;
            } catch (SAXException e) {
                ErrorReporter.reportError(e);
                return 268435729;
            } catch (DOMException e) {
                ErrorReporter.reportError(e);
                return 268435729;
            } catch (ParserConfigurationException e) {
                ErrorReporter.reportError(e);
                return 268439569;
            } catch (IOException e) {
                ErrorReporter.reportError(e);
                return 268435473;
            } catch (Exception e) {
                ErrorReporter.reportError(e);
                return 268435712;
            } finally {
                // Runs on every return path, so the stream is closed after both success and
                // failure. A close error is only reported, and the code already chosen is kept.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeError) {
                        ErrorReporter.reportError(closeError);
                    }
                }
            }
        } else {
            LoggerModule.getLogger().log("File [" + file.getAbsolutePath() + "] does not exist");
            return 268435457;
        }
    }

    @Override
    protected final int fetchFromProvider(Context context, ItemListener callback) {
        // Without a loader there is nothing to fetch, so the fixed no-loader code is returned.
        if (this.cache.getLoader() != null) {
            FeedResult feedResult = (FeedResult) this.cache.getLoader().load(this, callback);
            // The loader's flags are returned unchanged unless the result carries a feed. In that
            // case the code is recomputed from whether the feed has entries, and the feed replaces
            // the held one.
            int result = feedResult.getFlags();
            if (feedResult.getFeed() != null) {
                this.feed = feedResult.getFeed();
                result = this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0
                        ? 16777217 : 268435729;
            }

            return result;
        }

        return 268435713;
    }

    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
