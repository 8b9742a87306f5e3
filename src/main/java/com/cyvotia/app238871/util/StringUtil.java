/*
 * isEmpty counts null and whitespace as empty; isNullOrNullString also counts the text null in any
 * letter case, such as " NULL ".
 */
package com.cyvotia.app238871.util;

public final class StringUtil
{
	public final static boolean isEmpty( String input )
	{
		return ( input == null || input.trim().length() == 0 );
	}

    public final static boolean isNullOrNullString( String input )
    {
        return ( ( isEmpty ( input ) ) ? true : input.trim().equalsIgnoreCase( "null") );
    }
}
