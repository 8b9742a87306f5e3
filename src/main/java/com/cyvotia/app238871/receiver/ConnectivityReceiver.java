/*
 * Maps each broadcast it receives onto the shared connectivity module's state: AIRPLANE_MODE when
 * airplane mode is on, CONNECTED otherwise.
 */
package com.cyvotia.app238871.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.services.ConnectionState;
import com.cyvotia.app238871.services.ConnectivityModule;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver
{    
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    ConnectivityModule connectivityModule = SystemManager.getInstance().getConnectivityModule();
	    
	    // Only airplane mode is checked, so any other network condition, including having no
	    // network at all, falls through to CONNECTED.
	    if ( NetworkUtils.isAirplaneModeOn ( context ) )
	    {
	        LoggerModule.getLogger().debug ( "Airplane mode on");
	        connectivityModule.setConnectionState ( ConnectionState.AIRPLANE_MODE );
	    }	
	    else
	    {
	        connectivityModule.setConnectionState ( ConnectionState.CONNECTED );
	    }
	}
}
