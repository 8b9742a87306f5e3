package com.cyvotia.app238871.cache.marker;

/**
 * Marker interface for cacheable items.
 */
public interface CacheMarker {

}
