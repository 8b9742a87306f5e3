/*
 * Module that switches the main content ViewFlipper between its children. onStart keeps the
 * Activity it was started with and looks up the flipper with fade animations, succeeding only if
 * the context is an Activity whose layout has one. showView and showViewWithTag find a child by
 * id, optionally tag it, and make it the displayed child. getViewId maps a category name to the
 * child id to show.
 */
package com.cyvotia.app238871.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app238871.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewFlipperService extends AbstractModule
{	
    /**
     * Keys are category names and values are view ids, some taken from resources and some fixed
     * negative numbers.
     */
    private final static Map/*<String,Integer>*/ viewIds = new TreeMap ();
    
	static
	{
		viewIds.put ( "album", R.id.albumview );
		viewIds.put ( "rss", R.id.feedview );
		viewIds.put ( "message", -101 );
		viewIds.put ( "html", -100 );
	}
	
	private Activity activity;
	private ViewFlipper flipper;
	
    @Override
    protected final boolean onStart ( Context context )
    {
        boolean result = false;
        
    	if(context instanceof Activity)
    	{
    		activity = (Activity) context;

    		flipper = (ViewFlipper)activity.findViewById (R.id.main_content_flipper);
    		
    		if (flipper != null)
    		{
	    		flipper.setInAnimation(context, android.R.anim.fade_in);
	    		flipper.setOutAnimation(context, android.R.anim.fade_out);
    		}
    		
    		result = (flipper != null);
    	}
    	
    	return result;
    }
    
	public final View showView ( int viewId )
	{
		return showViewWithTag ( viewId, null );
	}
	
	public final View showViewWithTag ( int viewId, Object... tag )
	{
		ensureFlipper ();
		
		final View result = flipper.findViewById ( viewId );
		// A null tag, which showView passes, leaves the view's existing tag alone; otherwise the
		// whole varargs array becomes the tag.
		if ( tag != null )
		{
			result.setTag ( tag );
		}
		
		final int index = flipper.indexOfChild ( result );
		
		LoggerModule.getLogger ().debug ( "Showing view " + viewId + " at index " + index );
		
		flipper.setDisplayedChild ( index );
		
		return result;
	}

	private final void ensureFlipper ()
	{
		if ( flipper == null && activity != null )
		{
			flipper = (ViewFlipper)activity.findViewById ( R.id.main_content_flipper );
		}
	}
	
	public final static int getViewId ( String category )
	{
		// Null or unknown categories fall back to the feed view, so "rss" and an unlisted "news"
		// both give R.id.feedview.
		return ( ( category != null && viewIds.containsKey( category ) ) ? ( ( Integer ) viewIds.get( category ) ).intValue() : R.id.feedview);
	}
}
