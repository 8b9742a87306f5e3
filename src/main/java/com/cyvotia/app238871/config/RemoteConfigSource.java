/*
 * Config source that prefers a recent local copy, otherwise downloads the configuration from the
 * server, and falls back to the bundled asset. prepare must run before openStream and finish,
 * since it sets the local file path and the remote URL. setDownloader must be called before a
 * download is attempted. After a successful parse, finish saves the JSON to the local file so a
 * later load within maxAgeMinutes can reuse it.
 */
package com.cyvotia.app238871.config;

import android.content.Context;

import com.cyvotia.app238871.downloader.DownloadResult;
import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.cache.ResultMessages;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {
	private String baseUrl;
	private String buildId;
	
	private String localPath;
	private String remoteUrl;
	/**
	 * The default of -1, or any value up to 0, disables the local copy, so every load tries the
	 * download.
	 */
	private long maxAgeMinutes = -1;
	private Downloader downloader;
	
	public RemoteConfigSource(String assetName, String baseUrl, String buildId) {
		super(assetName);
		this.baseUrl = baseUrl;
		this.buildId = buildId;
	}

	@Override
	public final void prepare(Context context) {
		super.prepare(context);
		
		localPath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
    	// The root path comes from the app.conf properties when set, so ConfigProperties should be
    	// loaded first; the build id is appended after it, and the default root ends in ?build=.
    	remoteUrl = baseUrl + ConfigProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
	}
	
	/**
	 * Returns the local version if it is recent enough, otherwise the downloaded version, and falls
	 * back to the bundled asset if the download fails.
	 */
	@Override
	public final InputStream openStream(Context context) throws IOException {
		InputStream stream;
		try {
			LoggerModule.getLogger().debug("Checking local file path for config: " + localPath);
			File local = new File(localPath);
			// Age is compared in milliseconds, so 30 minutes gives 1,800,000; maxAgeMinutes is a
			// long, so the product is computed in long arithmetic.
			if (local.exists() && maxAgeMinutes > 0 && System.currentTimeMillis() - local.lastModified() < maxAgeMinutes * 60 * 1000) {
				LoggerModule.getLogger().debug("Using local file path for config: " + localPath);
				stream = new FileInputStream(local);
			} else {
				final DownloadResult result;
				LoggerModule.getLogger().debug("Checking remote file path for config: " + remoteUrl);
				result = downloader.fetch(remoteUrl, null);
				// success result group
				if ((result.status & 0x11000000) == 0x01000000) {
					LoggerModule.getLogger().debug("Using remote file path for config: " + remoteUrl);
					stream = result.stream;
				} else {
					LoggerModule.getLogger().warn("Live config download failed with result [" 
							+ ResultMessages.getResultName(result.status) 
							+ "], reverting to default");
					stream = super.openStream(context);
				}
			}
		} catch (Exception ex) {
			ErrorReporter.reportError(ex);
			// Any failure, including a missing downloader, is reported and the asset is used
			// instead; if opening the asset also fails, that IOException propagates.
			stream = super.openStream(context);
		}

		return stream;
	}
	
	/**
	 * Store the downloaded result.
	 */
	@Override
	public final void finish(Context context, InputStream stream, JSONObject result) throws IOException {
		super.finish(context, stream, result);
		
		if(result != null) {
			FileOutputStream configFileOutputStream = null;
			try {
				configFileOutputStream = new FileOutputStream(localPath); 
				configFileOutputStream.write(result.toString().getBytes());
			    configFileOutputStream.flush();
			} finally {
				if(configFileOutputStream != null) {
					configFileOutputStream.close();
				}
			}
		}
	}
	
	public final void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}
	
	/**
	 * After how many minutes of age it's OK to reuse the cached version
	 */
	public final void setMaxAgeMinutes(long minutes) {
		maxAgeMinutes = minutes;
	}
}
