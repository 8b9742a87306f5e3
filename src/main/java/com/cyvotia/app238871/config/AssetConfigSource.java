/*
 * Config source that reads the configuration from a file in the app's bundled assets, named at
 * construction; finish only closes the stream and ignores the parsed result.
 */
package com.cyvotia.app238871.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {
	private String assetName;

	public AssetConfigSource(String assetName) {
		this.assetName = assetName;
	}
	
	@Override
	public InputStream openStream(Context context) throws IOException {
		AssetManager mgr = context.getAssets();
		return mgr.open(assetName);
	}

	@Override
	public void finish(Context context, InputStream stream, JSONObject result) throws IOException {
		// The stream is null when openStream threw before returning one.
		if (stream != null)
			stream.close();
	}

	protected final String getAssetName() {
		return assetName;
	}
}
