package com.cyvotia.app238871.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil
{
	/**
	 * A null stream reads as "", for which JSONObject throws JSONException.
	 */
	public final static JSONObject parseJsonObject ( InputStream stream ) throws IOException, JSONException
	{
		//read the whole stream as UTF-8
		String jsonString = IoUtil.readStream ( stream, "UTF-8" );

		//parse object
		return new JSONObject( jsonString );
	}
	
	/**
	 * Fetches a string from JSON that defaults to blank on missing and null
	 * values.
	 */
	public static String getStringOrEmpty( JSONObject jsonObject, String tag )
			throws JSONException
	{
		String result = "";
		
		// Both checks are needed so a JSON null yields "" rather than the text "null".
		if ( jsonObject.has( tag ) && !jsonObject.isNull( tag ) )
		{
			result = jsonObject.getString(tag);
		}
		
		return result;
	}
}
