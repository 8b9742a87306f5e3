/*
 * True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
 * different state.
 */
package com.cyvotia.app238871.util;

import android.os.Environment;

public final class StorageUtil
{

	public final static boolean isExternalStorageMounted()
	{
	    return Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
	}
}
