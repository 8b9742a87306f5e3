package com.cyvotia.app238871.cache.remote;

import android.content.Context;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.cache.loader.CacheableItem;
import com.cyvotia.app238871.cache.store.AndroidCachePersistable;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.loader.UrlSource;
import com.cyvotia.app238871.services.ConnectionState;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote item keyed and named by its URL. Status, URL and last load time are persisted through
 * toMap; the attempt counter is not and restarts at 0.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements CacheableItem,
		UrlSource {
    protected String url;

	/**
	 * 17895697 masks with 0x11000000 to 16777216, the same result CacheableLoader treats as
	 * loaded.
	 */
	protected int status = 17895697;
    
    protected int attempts = 0;
    
    protected long lastLoaded = -1;

	@Override
    public final Comparable getKey() {
		return url;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}

	@Override
	public final int getStatus(){
	    return status;
	}
	
	@Override
	public final void setStatus(final int status){
	    this.status = status;
	}
	
	/**
	 * Loads data from the provider when {@link RemoteCachePersistable#checkCache(Context)}
	 * reports the item as not loaded or expired.
	 * 
	 * @param context to use.
	 * @param listener listener to notify.
	 * @return status result of load operation.
	 */
	@Override
	public final int load(final Context context, final ItemListener listener) {
		int result = checkCache(context);
		// A status masking to 268435456 triggers a fetch. 256 forces a refetch that replaces the
		// status only on success, so a failed refetch keeps 256.
		if ((result & 0x11000000) == 268435456) {
		    result = fetch(context, listener);
            if ((result & 0x11000000) == 16777216) {
                lastLoaded = System.currentTimeMillis();
            }
		} else if (result == 256) {		    
		    LoggerModule.getLogger().warn(url + " has expired, force load from provider...");
            int fetched = fetch(context, listener);
            if ((fetched & 0x11000000) == 16777216) {
                lastLoaded = System.currentTimeMillis();
                result = fetched;
            }
		}
		return result;
	}
	
	private int fetch(Context ctx, ItemListener listener) {
	    int result = 0;
	    // Only a CONNECTED network reaches the provider. The offline status 268439824 also masks
	    // to 268435456, so the next load tries again.
	    if(SystemManager.getInstance().getNetworkManager().getState().equals(ConnectionState.CONNECTED)) {
	        result = fetchFromProvider(ctx, listener);
	    } else {
	        result = 268439824;
	    }
	    return result;
	}
	
	/**
	 * Checks cache item status.
	 * 
	 * @param ctx context to use.
	 * @return status result of check.
	 */
	protected abstract int checkCache(Context ctx);

	/**
	 * Fetches new data from the provider.
	 * 
	 * @param context to use to fetch and persist data.
	 * @param listener listener to notify results.
	 * @return result of fetch operation.
	 */
	protected abstract int fetchFromProvider(Context context, ItemListener listener);
	
	@Override
	public final String getFileName() {
		// The file name is the MD5 of the URL, so each URL has its own file.
		return Md5Digest.md5(url);
	}

	@Override
	public final boolean readFile(Context context) {
		// Always true without reading, so isValid never reads this item's file.
		return true;
	}

	@Override
	public final void fromMap(Map map) {
    	// Expects all three keys written by toMap; a missing or non-numeric result or time throws
    	// NumberFormatException.
    	status = Integer.parseInt((String) map.get("result"));
    	lastLoaded = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
    	url = (String) map.get("url");
	}

	@Override
	public final Map toMap() {
		Map map = new HashMap();
        map.put("result", String.valueOf(status));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoaded));
		return map;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}
}
