/*
 * Returns the text that printStackTrace writes for a throwable, which includes its class, message,
 * frames and causes.
 */
package com.cyvotia.app238871.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ThrowableUtil
{
	public final static String getStackTrace ( Throwable throwable )
	{
		String result = throwable.getMessage();
		
		final Writer writer = new StringWriter();
		final PrintWriter printWriter = new PrintWriter( writer, true );
		throwable.printStackTrace( printWriter );
		
		try
		{
			printWriter.flush();
			writer.flush();
			// The StringWriter keeps all of the printed output in memory, so this replaces the
			// bare message with the full trace.
			result = writer.toString();
		}
		catch ( IOException e )
		{
			//ignore
		}
		
		return result;
	}
}
