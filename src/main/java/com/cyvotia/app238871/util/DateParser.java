/*
 * Parses date strings by trying RFC 1123 with seconds, then ISO 8601, then RFC 1123 without
 * seconds, and returns the first success, or null after logging. The class also holds shared
 * display formats.
 */
package com.cyvotia.app238871.util;

import com.cyvotia.app238871.logging.ErrorReporter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateParser
{
	public final static DateFormat rfc1123Long = new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH );
	public final static DateFormat rfc1123Short = new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH );
	
	public final static DateFormat shortDateTime = new SimpleDateFormat( "dd MMM yyyy h:mm a" );
	public final static DateFormat timeOnly = new SimpleDateFormat( "h:mm a" );
	public final static DateFormat shortDayTime = new SimpleDateFormat( "MM/dd h:mm a" );
	public final static DateFormat isoFormat = new SimpleDateFormat ( "yyyy-MM-dd'T'HH:mm:ss.SSSz" );
	
	public static Date parseDate( String val )
	{
		Date result = null;
		
		//try RFC 1123, long form
		try
        {
            result = rfc1123Long.parse( val );
        }
        catch ( Exception e1 )
		{
			//try ISO 8601
			try
			{
				String isoVal;
				if ( val.endsWith("Z") ) //explicit "Zulu" timezone => "UTC"
				{
					isoVal = val.substring ( 0, val.length() - 1 ) + "GMT-00:00";
				} 
				else
				{                    
					// Puts GMT before a trailing offset so the z pattern accepts it:
					// "…00.000+02:00" becomes "…00.000GMT+02:00". Input shorter than six
					// characters throws here and moves on to the short RFC 1123 attempt.
					isoVal = val.substring ( 0, val.length() - 6 ) + "GMT" + val.substring( val.length() - 6, val.length() );
				}
				
				result = isoFormat.parse ( isoVal );
			}
			catch ( Exception e2 )
			{
				//try RFC 1123, short form
				try
				{           
					result = rfc1123Short.parse( val );
				}
				catch ( Exception e3 )
				{
					//couldn't parse date
					ErrorReporter.logError( val, e1 );
				}
			}
		}
		
		return result;
	}
}
