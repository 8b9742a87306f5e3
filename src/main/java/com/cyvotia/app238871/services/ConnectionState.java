/*
 * The two connectivity states that ConnectivityModule tracks.
 */
package com.cyvotia.app238871.services;

public enum ConnectionState {
	CONNECTED, AIRPLANE_MODE;
}
