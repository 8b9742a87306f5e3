/*
 * The lifecycle every module follows: start and stop bracket its life, onResume and onPause follow
 * the activity, and onBackground and onForeground follow the app moving between background and
 * foreground.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface ModuleLifecycle {
	void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException;

	void stop(Context context) throws IOException;

	boolean isEnabled();

	void onResume(Context context) throws IOException;

	void onPause(Context context);

	void onBackground(Context context);
	
	void onForeground(Context context);
}
