/*
 * Shows a dialog that cannot be cancelled, with the title Error, an error icon, the given message
 * and an OK button that dismisses it.
 */
package com.cyvotia.app238871.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.logging.ErrorReporter;

public final class ErrorDialogs
{
	public final static void showErrorDialog ( final Context context, CharSequence message )
	{
		// Any failure while building or showing the dialog is reported, not thrown to the caller.
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder ( context );
	        builder.setMessage( message )
	        		.setTitle ( "Error" )
	                .setIcon ( R.drawable.error )
	                .setCancelable ( false )
	                .setPositiveButton ("OK", new ErrorDialogListener() );
	        AlertDialog dialog = builder.create();
	        dialog.show();
		}
		catch ( Exception ex )
		{
			ErrorReporter.reportError ( ex );
		}
	}
}
