/*
 * Keeps a process-wide registry of service modules keyed by integer ids and relays lifecycle
 * events to them. The first getInstance call registers every module in a fixed order. start walks
 * that order and also builds a reversed copy, so stop shuts modules down last-registered first.
 * Each lifecycle call skips disabled modules and reports a module's exception instead of throwing
 * it, so one failing module does not block the rest. stop empties the registry and resets the
 * initialized flag, so the next getInstance registers fresh module instances.
 */
package com.cyvotia.app238871;

import android.app.Activity;
import android.content.Context;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.AdsModule;
import com.cyvotia.app238871.services.ConfigModule;
import com.cyvotia.app238871.services.ConnectivityModule;
import com.cyvotia.app238871.services.DatabaseService;
import com.cyvotia.app238871.services.FeedDispatchModule;
import com.cyvotia.app238871.services.FeedModule;
import com.cyvotia.app238871.services.FlurryModule;
import com.cyvotia.app238871.services.ImageModule;
import com.cyvotia.app238871.services.LinkModule;
import com.cyvotia.app238871.services.LocationModule;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.services.ModuleLifecycle;
import com.cyvotia.app238871.services.NetworkManager;
import com.cyvotia.app238871.services.SessionService;
import com.cyvotia.app238871.services.TransportService;
import com.cyvotia.app238871.services.ViewFlipperService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements ModuleLifecycle {
    //Services
    private static SystemManager INSTANCE = new SystemManager();
    /**
     * Keys into the services map. Lifecycle order follows registration order, not id order:
     * DATABASE (130) is registered before FEED_DISPATCH (60).
     */
    public static int ID_LOGGER = 10;
    public static int ID_NETWORK = 20;
    public static int ID_CONFIG = 30;
    public static int ID_STORAGE = 40;
    public static int ID_IMAGE = 50;
    public static int ID_FEED_DISPATCH = 60;
    public static int ID_LINK = 70;
    public static int ID_AD = 80;
    public static int ID_FLURRY = 90;
    public static int ID_VIEW_FLIPPER = 100;
    public static int ID_SESSION = 110;
    public static int ID_CONNECTIVITY = 120;
    public static int ID_DATABASE = 130;
    public static int ID_FEED = 140;
    public static int ID_LOCATION = 150;
    /**
     * Raw map from Integer id to module, sorted by id as a TreeMap; putting a repeated id replaces
     * the earlier entry.
     */
    private Map services;
    /**
     * Registration order; start, onResume, onPause, onBackground and onForeground walk it front to
     * back.
     */
    private List registrationOrder;
    /**
     * Reverse of registrationOrder, rebuilt on every start; stop walks this list, so it stays
     * empty if start never ran.
     */
    private List destroyOrder;
    /**
     * True once the modules are registered; stop sets it back to false.
     */
    private boolean initialized;


    private SystemManager() {
        services = new TreeMap();
        registrationOrder = Collections.synchronizedList(new LinkedList());
        destroyOrder = Collections.synchronizedList(new LinkedList());
        initialized = false;
    }

    /**
     * Registers the modules lazily, on the first call or the first call after stop; registration
     * only creates and records modules, and none is started until start runs.
     */
    public static SystemManager getInstance() {
        if(!INSTANCE.initialized) {
            INSTANCE.registerService(ID_LOGGER, new LoggerModule());
            INSTANCE.registerService(ID_NETWORK, new NetworkManager());
            INSTANCE.registerService(ID_CONFIG, new ConfigModule());
            INSTANCE.registerService(ID_STORAGE, new TransportService());
            INSTANCE.registerService(ID_IMAGE, new ImageModule());
            // Registered right after the image module, so database starts before feed dispatch and
            // stops after it.
            INSTANCE.registerService(ID_DATABASE, new DatabaseService());
            INSTANCE.registerService(ID_FEED_DISPATCH, new FeedDispatchModule());
            INSTANCE.registerService(ID_LINK, new LinkModule());
            INSTANCE.registerService(ID_AD, new AdsModule());
            INSTANCE.registerService(ID_FLURRY, new FlurryModule());
            INSTANCE.registerService(ID_VIEW_FLIPPER, new ViewFlipperService());
            INSTANCE.registerService(ID_SESSION, new SessionService());
            INSTANCE.registerService(ID_CONNECTIVITY, new ConnectivityModule());
            INSTANCE.registerService(ID_FEED, new FeedModule());
            INSTANCE.registerService(ID_LOCATION, new LocationModule());
            INSTANCE.initialized = true;
        }
        return INSTANCE;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Each typed accessor casts the module stored under its id; once stop has cleared the map, it
     * returns null until getInstance registers modules again.
     */
    public final LoggerModule getLogger() {
        return (LoggerModule)getService(ID_LOGGER);
    }

    public final NetworkManager getNetworkManager() {
        return (NetworkManager)getService(ID_NETWORK);
    }

    public final ConfigModule getConfigManager() {
        return (ConfigModule)getService(ID_CONFIG);
    }

    public final TransportService getStorageManager() {
        return (TransportService)getService(ID_STORAGE);
    }

    public final ImageModule getImageModule() {
        return (ImageModule)getService(ID_IMAGE);
    }

    public final FeedDispatchModule getFeedDispatchModule() {
        return (FeedDispatchModule)getService(ID_FEED_DISPATCH);
    }

    public final LinkModule getLinkModule() {
        return (LinkModule)getService(ID_LINK);
    }

    public final AdsModule getAdsModule() {
        return (AdsModule)getService(ID_AD);
    }

    public final FlurryModule getFlurryModule() {
        return (FlurryModule)getService(ID_FLURRY);
    }

    public final ViewFlipperService getViewFlipperService() {
        return (ViewFlipperService)getService(ID_VIEW_FLIPPER);
    }

    public final ConnectivityModule getConnectivityModule() {
        return (ConnectivityModule)getService(ID_CONNECTIVITY);
    }

    public final DatabaseService getDatabaseService() {
        return (DatabaseService)getService(ID_DATABASE);
    }

    public final FeedModule getFeedModule() {
        return (FeedModule)getService(ID_FEED);
    }

    public final LocationModule getLocationProvider() {
        return (LocationModule)getService(ID_LOCATION);
    }

    private void registerService(int serviceId, ModuleLifecycle service)
    {
        // Re-registering an id replaces the map entry, but the old module stays in
        // registrationOrder and keeps receiving lifecycle calls.
        services.put(serviceId, service);
        registrationOrder.add(service);
    }

    public final ConfigModule getConfig() {
        return getConfigManager();
    }

    /** Activity lifecycle, mapped onto the module lifecycle: create starts the modules with the activity. */
    public final void onActivityCreate(Activity activity) {
        start(activity);
    }

    /**
     * Destroying the activity stops every module and empties the registry.
     */
    public final void onActivityDestroy(Activity activity) {
        stop(activity);
    }

    /**
     * Activity start and stop map to foreground and background, while pause and resume pass
     * straight through.
     */
    public final void onActivityStart(Activity activity) {
        onForeground(activity);
    }

    public final void onActivityStop(Activity activity) {
        onBackground(activity);
    }

    public final void onActivityPause(Activity activity) {
        onPause(activity);
    }

    public final void onActivityResume(Activity activity) {
        onResume(activity);
    }

    /**
     * Returns null for an id that was never registered, or after stop has cleared the map.
     */
    public final ModuleLifecycle getService(int serviceId)
    {
        return (ModuleLifecycle)services.get(serviceId);
    }

    @Override
    public final synchronized void start(Context context)
    {
        // Rebuilt on each start so that shutdown covers the current modules; for example, Logger,
        // Network, Config becomes Config, Network, Logger.
        destroyOrder.clear();
        destroyOrder.addAll(registrationOrder);
        Collections.reverse(destroyOrder);
        for(ModuleLifecycle service : (List<ModuleLifecycle>) registrationOrder)
            try {
                // Disabled modules are skipped; an exception is reported and the loop moves on to
                // the next module.
                if(service.isEnabled()) {
                    LoggerModule.getLogger().info("Creating " + service.getClass().getSimpleName());
                    service.start(context);
                }

            }
            catch(Exception e) {
                ErrorReporter.reportError(e);
            }
        LoggerModule.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void stop(Context context)
    {
        // Runs in reverse registration order, so later modules stop before the ones registered
        // ahead of them.
        for(ModuleLifecycle service : (List<ModuleLifecycle>) destroyOrder)
            try {
                if(service.isEnabled()) {
                    LoggerModule.getLogger().info("Destroying " + service.getClass().getSimpleName());
                    service.stop(context);
                }

            }
            catch(Exception e) {
                ErrorReporter.reportError(e);
            }
        // Clearing the map and order and resetting the flag makes the next getInstance build new
        // module instances; destroyOrder is left as is until the next start rebuilds it.
        services.clear();
        registrationOrder.clear();
        initialized = false;
        LoggerModule.getLogger().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onResume(Context context)
    {
        // Same pattern for the remaining events: forward in registration order, with each module's
        // exception reported separately.
        for(ModuleLifecycle service : (List<ModuleLifecycle>) registrationOrder)
            try {
                if(service.isEnabled()) {
                    service.onResume(context);
                }

            }
            catch(Exception e) {
                ErrorReporter.reportError(e);
            }
    }

    @Override
    public final synchronized void onPause(Context context)
    {
        for(ModuleLifecycle service : (List<ModuleLifecycle>) registrationOrder)
            try {
                if(service.isEnabled()) {
                    service.onPause(context);
                }

            }
            catch(Exception e) {
                ErrorReporter.reportError(e);
            }
    }

    @Override
    public final synchronized void onBackground(Context context)
    {
        for(ModuleLifecycle service : (List<ModuleLifecycle>) registrationOrder)
            try {
                if(service.isEnabled()) {
                    service.onBackground(context);
                }

            }
            catch(Exception e) {
                ErrorReporter.reportError(e);
            }
    }

    @Override
    public final synchronized void onForeground(Context context)
    {
        for(ModuleLifecycle service : (List<ModuleLifecycle>) registrationOrder)
            try {
                if(service.isEnabled()) {
                    service.onForeground(context);
                }

            }
            catch(Exception e) {
                ErrorReporter.reportError(e);
            }
    }
}
