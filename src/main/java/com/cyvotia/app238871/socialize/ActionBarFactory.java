/*
 * Builds the view for a layout, wrapped in a Socialize action bar when the app configuration
 * enables social features and supplies both a consumer key and a secret. The entity is keyed by
 * the given key and name and carries the url as metadata, which WebEntityLoader later reads. In
 * every other case, including any exception, the layout is inflated plainly with no parent.
 */
package com.cyvotia.app238871.socialize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.util.StringUtil;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarFactory {
    public static View createActionBar(Activity activity, int layoutId, String url, String key, String name) {

        try {
            AppConfig appConfig = SystemManager.getInstance().getConfigManager().getAppConfig();
            
            if (appConfig.isSocialEnabled()) {
                String consumerKey = appConfig.getSocialConsumerKey();
                String consumerSecretKey = appConfig.getSocialConsumerSecret();
                String facebookKey = appConfig.getThirdPartyKey();
                
                Entity entity = Entity.newInstance(key, name);
                entity.setMetaData(url);
                
                // Set before the credentials check, so it applies even when no action bar is
                // shown.
                Socialize.getSocialize().getConfig().setProperty("socialize.entity.loader", WebEntityLoader.class.getName());
                
                if (!StringUtil.isEmpty(consumerKey) && !StringUtil.isEmpty(consumerSecretKey)) {
                    Socialize.getSocialize().getConfig().setSocializeCredentials(consumerKey, consumerSecretKey);
                    // The Facebook app id is optional; without it the bar is still shown.
                    if (!StringUtil.isEmpty(facebookKey)) {
                        Socialize.getSocialize().getConfig().setFacebookAppId(facebookKey);
                    }

                    ActionBarOptions options = new ActionBarOptions();
                    options.setAddScrollView(false);

                    return Socialize.getSocializeUI().showActionBar(activity, layoutId, entity, options, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutId, null);
    }
}
