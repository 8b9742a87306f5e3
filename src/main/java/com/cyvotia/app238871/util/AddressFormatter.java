/*
 * Joins an Address's feature name, every address line, locality, admin area and country into one
 * space-separated string, skipping any part that is null, blank or the text null.
 */
package com.cyvotia.app238871.util;

import android.location.Address;

public final class AddressFormatter
{
    public final static String formatAddress ( Address address )
    {
        final StringBuilder result = new StringBuilder ();
        
        if ( !StringUtil.isNullOrNullString ( address.getFeatureName () ) )
        {
            result.append ( address.getFeatureName () ).append ( " " );
        }
        
        // The bound is inclusive because getMaxAddressLineIndex is the last index; it is -1 when
        // there are no lines, and then the loop runs zero times.
        for ( int i=0; i<=address.getMaxAddressLineIndex(); i++ )
        {
            if ( !StringUtil.isNullOrNullString ( address.getAddressLine ( i ) ) )
            {
                result.append ( address.getAddressLine ( i ) ).append ( " " );
            }
        }
        
        if ( !StringUtil.isNullOrNullString ( address.getLocality () ) )
        {
            result.append ( address.getLocality () ).append ( " " );
        }
        
        if ( !StringUtil.isNullOrNullString ( address.getAdminArea () ) )
        {
            result.append ( address.getAdminArea () ).append ( " " );
        }
        
        if ( !StringUtil.isNullOrNullString ( address.getCountryName () ) )
        {
            result.append ( address.getCountryName ( ) ).append ( " " );
        }
        
        // Each part carries a trailing space, which trim removes from the last one; an address
        // with no usable parts gives an empty string.
        return result.toString().trim();
    }
}
