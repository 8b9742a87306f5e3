/*
 * Returns the MD5 of a string's bytes in the platform charset as lowercase hex, or an empty string
 * if MD5 is unavailable; a new digest is made on each call.
 */
package com.cyvotia.app238871.util;

import com.cyvotia.app238871.logging.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util
{
    public static final String md5Hex ( String data )
    {
        String result = ""; 
        
        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance( "MD5" ); 
            digest.update( data.getBytes() ); 
            final byte[]  messageDigest = digest.digest(); 
     
            // Create Hex String
            final StringBuilder hexString = new StringBuilder(); 
            for ( int i = 0; i < messageDigest.length; i++ )
            { 
                // Masking with 0xFF turns a signed byte into 0–255, so -1 becomes ff instead of
                // ffffffff; a single digit gets a leading 0, so each byte gives exactly two
                // characters.
                final String byteString = Integer.toHexString( 0xFF & messageDigest[ i ] );
                
                if ( byteString.length() == 1 )
                {
                    hexString.append( "0" );
                }
                
                hexString.append( byteString ); 
            }
            
            result = hexString.toString();
        }
        catch ( NoSuchAlgorithmException ex )
        {
            ErrorReporter.reportError( ex );
        }
        
        return result;
    }
}
