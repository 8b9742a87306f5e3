/*
 * Callback that receives a clicked link URL for one kind of link.
 */
package com.cyvotia.app238871.links;

public interface LinkAction {
	void handle(String url);
}
