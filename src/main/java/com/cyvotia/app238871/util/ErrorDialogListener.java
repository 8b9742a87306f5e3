/*
 * Click listener for the error dialog's OK button; any click just dismisses the dialog.
 */
package com.cyvotia.app238871.util;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener
{	
	final DialogCallback callback = null;
	
	@Override
	public final void onClick ( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
