/*
 * Gives an id one above the largest id among a ViewGroup's direct children.
 */
package com.cyvotia.app238871.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil
{
    public static int nextViewId ( View view )
    {
        // A view that is not a group gets Integer.MAX_VALUE. A group with no children, or with
        // only ids at or below 0, gets 1; children with ids 3 and 7 give 8.
        int result = Integer.MAX_VALUE;
        
        if ( view instanceof ViewGroup )
        {
            result = 0;
            final ViewGroup container = ( ViewGroup ) view;
            
            for( int i=0, count=container.getChildCount(); i<count; i++ )
            {
                int childId = container.getChildAt ( i ).getId();
                result = ( childId > result ? childId : result );
            }
            
            // Guards against overflow: when a child already has Integer.MAX_VALUE, that value is
            // returned unchanged.
            if( result < Integer.MAX_VALUE )
            {
                result++;
            }
        }
        
        return result;
    }
}
