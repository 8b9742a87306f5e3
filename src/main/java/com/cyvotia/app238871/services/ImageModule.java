/*
 * Builds the image pipeline at start. HTTP and URL downloaders share one size cap inside a
 * fallback downloader, an ImageDecoder reads through it, and an ImageCache uses that decoder
 * together with a factory bound to the cache and a retry limit. Saved cache contents are then
 * loaded from the "image.cache" store. onStop saves them back, and background and foreground
 * events pause and resume the cache.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.cache.store.CacheDirFileStore;
import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.downloader.FallbackDownloader;
import com.cyvotia.app238871.downloader.HttpDownloader;
import com.cyvotia.app238871.downloader.UrlDownloader;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.image.decoder.ImageDecoder;
import com.cyvotia.app238871.image.cache.ImageCache;
import com.cyvotia.app238871.image.cache.ImageCacheFactory;

import java.io.IOException;

public final class ImageModule extends AbstractModule {
    private ImageDecoder imageLoader;
    private Downloader imageProvider;
    private ImageCache imageCache;
    private CacheDirFileStore cacheStore;

    @Override
    protected final synchronized boolean onStart(final Context context) throws IOException, ClassNotFoundException,
    		IllegalAccessException, InstantiationException {
        final HttpDownloader httpDownloader = new HttpDownloader(context);
        final UrlDownloader urlDownloader = new UrlDownloader(context);
        // The cap comes from image.provider.maxDataSizeBytes and defaults to 5 * 1024 * 1024 =
        // 5,242,880 bytes; the next line gives the URL downloader the same value.
        httpDownloader
        .setMaxSize(ConfigProperties.getInstance().getLongProperty("image.provider.maxDataSizeBytes",
                5L * 1024 * 1024));
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());

        imageProvider = new FallbackDownloader(httpDownloader, urlDownloader);
        imageProvider.init(context);
        imageLoader = new ImageDecoder(imageProvider);
        imageCache = new ImageCache(context);
        imageCache.setLoader(imageLoader);
        imageCache.setItemFactory(new ImageCacheFactory(imageCache));
        // Read from image.cache.maxAttempts, with a default of 5.
        imageCache.setMaxAttempts(ConfigProperties.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        // The cache is fully configured before init and is filled from the store only afterwards.
        imageCache.init(context);

        cacheStore = new CacheDirFileStore("image.cache");
        cacheStore.load(context, imageCache);

        return true;
    }

    @Override
    protected final void onStop(Context context) throws IOException {
        // The cache is saved before the downloader is released below.
        cacheStore.save(context, imageCache);
        // the downloaders set up in onStart are released, as FeedModule does
        imageProvider.destroy(context);
    }

    /**
     * Called after the application has been sent in background mode
     *
     * @param context
     */
    @Override
    public final void onBackground(Context context) {
        // These null checks cover background and foreground events that arrive before start.
        if (imageCache != null) {
            imageCache.pause();
        }
        super.onBackground(context);
    }

    /**
     * Called after the application has been sent in foreground mode
     *
     * @param context
     */
    @Override
    public final void onForeground(Context context) {
        if (imageCache != null) {
            imageCache.resume();
        }
        super.onForeground(context);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }

    /**
     * Returns the same cache as getImageCache; null before start.
     */
    public final ImageCache getLoader() {
        return imageCache;
    }
}
