/*
 * Converts dp to pixels by the display density, truncating toward zero; an input of 0 returns
 * without reading the display metrics.
 */
package com.cyvotia.app238871.util;

import com.cyvotia.app238871.SystemManager;

public final class DensityUtil
{
	public static int toPixels( int dp )
	{
		if ( dp != 0 )
		{
			final float density = SystemManager.getInstance().getNetworkManager().getDisplayMetrics().density;
			final float result = dp * density;
			dp = (int)result;
		}
		
		return dp;
	}
}
