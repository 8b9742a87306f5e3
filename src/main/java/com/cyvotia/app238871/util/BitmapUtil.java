/*
 * Bitmap helpers. scaleBitmap fits an image into a box given in density-independent units, using
 * the system manager's display metrics when they are present; decodeFile reads an image file and
 * returns null when the file does not exist.
 */
package com.cyvotia.app238871.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app238871.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil
{
    public final static Bitmap scaleBitmap ( Bitmap bitmap, int width, int height )
    {
        //adjust things based on device density
        int sourceWidth = bitmap.getWidth ();
        int sourceHeight = bitmap.getHeight ();
        float ratio = 1f;
        
        //display metrics may be missing
        if ( SystemManager.getInstance().getNetworkManager().getDisplayMetrics() != null )
        {
            ratio = SystemManager.getInstance().getNetworkManager().getDisplayMetrics().density;
            // The source size becomes the bitmap's size at the display density, and only its
            // width-to-height ratio is used below.
            sourceWidth = bitmap.getScaledWidth ( SystemManager.getInstance().getNetworkManager().getDisplayMetrics() );
            sourceHeight = bitmap.getScaledHeight ( SystemManager.getInstance().getNetworkManager().getDisplayMetrics() );
        }
        
        width = (int)Math.ceil ( width * ratio );
        height = (int)Math.ceil ( height * ratio );
        
        //fit image into area
        float srcRatio = (float)sourceWidth/sourceHeight; 
        // Example: a 200x100 source in a 100x100 box at density 1 gives srcRatio 2, so height
        // becomes 50 and the result is 100x50; a 100x200 source gives width 50; a square source
        // keeps the box.
        if ( sourceWidth > sourceHeight )
        {
            height = (int)( height/srcRatio );
        }
        else if ( sourceHeight > sourceWidth )
        {
            width = (int)( width*srcRatio );
        }
        
        // create a scaled version of the image
        return Bitmap.createScaledBitmap (bitmap, width, height, true );
    }
    
	public final static Bitmap decodeFile ( File input ) throws IOException
	{
		Bitmap result = null;
		
		InputStream data = null;
	    try
	    {
	        //decode image
	    	if ( input.exists() )
	    	{
				data = new FileInputStream( input );
				// decodeStream gives null for data it cannot decode, so a null result means either
				// that the file is missing or that its image could not be read.
				result = BitmapFactory.decodeStream ( data );
	    	}
	    }
	    finally
	    {
	    	if ( data != null )
	    	{
	    		data.close();
	    	}
	    }
		
	    return result;
	}
}
