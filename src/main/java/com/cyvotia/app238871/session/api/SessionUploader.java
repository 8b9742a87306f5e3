/*
 * Reports sessions to an analytics server. configure builds two GET URLs from app config and
 * settings. accept calls the download or session URL by session type and returns whether the call
 * got HTTP 200. When sessions are disabled or no server host is set, accept returns true without
 * calling out. configure must run before accept, or enabled stays true with null URLs.
 */
package com.cyvotia.app238871.session.api;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.session.Session;
import com.cyvotia.app238871.session.SessionPredicate;
import com.cyvotia.app238871.util.Md5Util;
import com.cyvotia.app238871.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionUploader implements SessionPredicate {
    /**
     * True until configure finds sessions disabled or no server host.
     */
    private boolean enabled = true;
    private String downloadUrl;
    private String sessionUrl;

    public final void configure() {
        final AppConfig config = SystemManager.getInstance().getConfigManager().getAppConfig();

        if (!SystemManager.getInstance().getConfigManager().getSettings().getBoolean("session.enabled")
                || StringUtil.isNullOrNullString(config.getServerHost())) {
            enabled = false;
        } else {
            final String udid = config.getDeviceId();
            final int app = config.getAppPk();
            final String build = config.getBuildPk();

            // The k parameter is the uppercase hex MD5 of a fixed salt, the device id and the app
            // key, shared by both URLs.
            final String hash = Md5Util.md5Hex("SESSION_SALT_PLACEHOLDER" + udid + app).toUpperCase();

            // The path comes from settings, with a default, and the query carries udid, app, build
            // and k.
            downloadUrl = config.getServerHost()
                    + SystemManager.getInstance().getConfigManager().getSettings().getString("download.url.root", "/analytics/log_application_new_user")
                    + "?udid=" + udid
                    + "&app=" + app
                    + "&build=" + build
                    + "&k=" + hash;

            sessionUrl = config.getServerHost()
                    + SystemManager.getInstance().getConfigManager().getSettings().getString("session.url.root", "/analytics/log_application_session")
                    + "?udid=" + udid
                    + "&app=" + app
                    + "&build=" + build
                    + "&k=" + hash;
        }
    }

    @Override
    public final boolean accept(Session session) {
        boolean accepted = true;

        if (enabled) {
            DefaultHttpClient client = null;

            try {
                client = new DefaultHttpClient();

                String url = sessionUrl;

                // Only DOWNLOAD switches to the download URL; OPEN keeps the session URL.
                switch (session.getType()) {
                    case DOWNLOAD:
                        url = downloadUrl;
                        break;
                }

                LoggerModule.getLogger().debug("Calling session api [" + url + "]");
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);

                int statusCode = response.getStatusLine().getStatusCode();

                // Any status other than 200, other 2xx codes included, returns false so the
                // session stays queued.
                if (statusCode != HttpStatus.SC_OK) {
                    LoggerModule.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
                    accepted = false;
                }
            } catch (Exception e) {
                // a failed call leaves the session queued
                accepted = false;
            } finally {
                // Shuts down the client's connections after success and failure alike.
                client.getConnectionManager().shutdown();
            }
        }

        return accepted;
    }

}
