/*
 * Reads a stream as text in the given encoding, either as one string or as an array of lines. Each
 * line gets a newline appended, whatever terminator it had. Neither method closes the stream, so
 * the caller keeps ownership of it.
 */
package com.cyvotia.app238871.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class IoUtil
{
	public final static String readStream ( InputStream stream, String encoding ) throws IOException
	{
		if ( stream != null )
		{
			StringBuilder content = new StringBuilder ();

			//read content from stream
			String line = null;
			BufferedReader reader = new BufferedReader ( new InputStreamReader ( stream, encoding ) );
			while ( ( line = reader.readLine () ) != null )
			{
				// readLine strips line terminators, so "a\r\nb" reads as "a\nb\n", and a last line
				// that had no terminator gains one.
				content.append ( line ).append ( "\n" );
			}
			return content.toString ();
		}
		// A null stream gives an empty string here, but readLines returns null for one.
		return "";
	}
		
	public final static String[] readLines ( InputStream stream, String encoding ) throws IOException
	{
		String[] result = null;
		
		if ( stream != null )
		{
			final List/*<String>*/ lines = new LinkedList ();
			
			//read content from stream
			String line = null;
			BufferedReader reader = new BufferedReader ( new InputStreamReader ( stream, encoding ) );
			while ( ( line = reader.readLine () ) != null )
			{
				lines.add ( line + "\n" );
			}
			
			result = ( String[] ) lines.toArray ( new String[ lines.size() ] );
		}
		
		return result;
	}
}
