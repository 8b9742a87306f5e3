/*
 * Returns the MD5 of a string's bytes in the platform charset as 32 lowercase hex digits. One
 * shared digest is created when the class loads and is created again on a call if that failed.
 */
package com.cyvotia.app238871.util;

import com.cyvotia.app238871.logging.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Digest
{
	static MessageDigest digest = null;
	
	static
	{
		try
		{
			digest = MessageDigest.getInstance ( "MD5" );
		}
		catch (NoSuchAlgorithmException e)
		{
			ErrorReporter.reportError( e );
		}
	}
	
	public static String md5 (String data)
	{
		try
		{
			if ( digest == null )
			{
				digest = MessageDigest.getInstance ( "MD5" );
			}
			
			final byte[] output = digest.digest ( data.getBytes () );
			
			final BigInteger bigInt = new BigInteger( 1, output );
			String hashtext = bigInt.toString( 16 );
			
			// BigInteger drops leading zeros, so they are padded back to a full 32 digits.
			while( hashtext.length() < 32 )
			{
				hashtext = "0" + hashtext;
			}
			
			data = hashtext;
		}
		catch ( NoSuchAlgorithmException e )
		{
			ErrorReporter.reportError( e );
		}
		
		// If MD5 is unavailable, the input string itself is returned.
		return data;
	}
}
