/*
 * Starts the config module when the process starts, then reads the Urban Airship key and secret
 * from the loaded config. If both are present, it configures Urban Airship for production with the
 * helium transport and in-app purchases turned off, launches it and enables push. If either is
 * missing, it only logs a warning. Any exception raised here is printed and swallowed, so app
 * start-up continues.
 */
package com.cyvotia.app238871;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.util.StringUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Only the config module is started here; getInstance registers every module, but the
            // others are not started until SystemManager.start runs.
            SystemManager.getInstance().getConfigManager().start(this);
            AppConfig config = SystemManager.getInstance().getConfigManager().getConfig();
            String appKey = config.getUrbanAirshipAppKey();
            String appSecret = config.getUrbanAirshipAppSecret();
            if(StringUtil.isEmpty(appKey) || StringUtil.isEmpty(appSecret)){
                Log.w("PocketShell", "No key or secret found to Urban Airship config");
            }else{
                AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
                options.transport = "helium";
                options.productionAppKey = appKey;
                options.productionAppSecret = appSecret;
                options.iapEnabled = false;
                options.inProduction = true;
                UAirship.takeOff(this, options);
                PushManager.enablePush();
                Log.i("PocketShell", "UA App ID: " + PushManager.shared().getPreferences().getPushId());
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        } 
    }
}
