package com.cyvotia.app238871.cache.store;

import java.util.Map;

/**
 * State round trip through a map; fromMap receives the keys toMap wrote, with string values when
 * read from a file.
 */
public interface MapPersistable {
	/**
	 * Retrieve object state from map
	 * 
	 * @param map Map instance to convert.
	 */
	void fromMap(Map map);

	/**
	 * @return map containing object state.
	 */
	Map toMap();
}
