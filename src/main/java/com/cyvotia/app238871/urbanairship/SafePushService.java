/*
 * Starts the Urban Airship push service only when the app's configuration supplies both an app key
 * and an app secret, and logs rather than throws when starting or destroying it fails. The
 * configuration manager is started and read first; its credentials then decide whether the parent
 * start runs.
 */
package com.cyvotia.app238871.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.util.StringUtil;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService extends PushService
{
	
	@Override
    public void onStart(final Intent intent, final int startId)
    {
        // Both stay null if loading the configuration throws, so the check below then skips the
        // start.
        String key = null;
        String secret = null;
        try
        {
            SystemManager.getInstance().getConfigManager().start( this );
            final AppConfig config = SystemManager.getInstance().getConfigManager().getConfig();

            key = config.getUrbanAirshipAppKey();
            secret = config.getUrbanAirshipAppSecret();
        }
        catch(final Exception e)
        {
            Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
        }

        // A null or empty key or secret means the parent service is never started.
        if( !StringUtil.isEmpty( key ) && !StringUtil.isEmpty( secret ) )
        {
            try
            {
            	super.onStart( intent, startId );
            }
            catch(final Exception e)
            {
                Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
            }
        }
        else
        {
            Log.w("CyvoTia", "Skipping UrbanAirship Service start");
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
        	// Any exception from the parent teardown is logged and not passed on.
        	super.onDestroy();
        }
        catch(final Exception e)
        {
            Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
        }
    }

}
