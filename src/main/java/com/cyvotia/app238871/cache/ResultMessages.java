/*
 * Turns integer result codes into text for display. getLocalizedResult looks a code up in a table
 * of string resource ids and resolves it through the given Context, or else falls back to
 * getResultName, which reads a second table of plain names. The static block fills both tables
 * once, when the class loads, and the methods only read them.
 */
package com.cyvotia.app238871.cache;

import android.content.Context;

import com.cyvotia.app238871.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {
	/**
	 * Holds only the failure codes that have a localized string; any other code gets its plain
	 * name instead.
	 */
	private static final Map localizedCodes = new TreeMap();
	private static Map resultNames = new TreeMap();
	
	// Result codes mapped to localized message resources and to their names
	static {
		localizedCodes.put(0x10000001, R.string.RESULT_FAIL_NOT_FOUND );
		localizedCodes.put(0x10000010, R.string.RESULT_FAIL_OUT_OF_MEMORY );
		localizedCodes.put(0x10000011, R.string.RESULT_FAIL_IO_ERROR );
		localizedCodes.put(0x10000100, R.string.RESULT_FAIL_UNKNOWN );
		localizedCodes.put(0x10001000, R.string.RESULT_FAIL_TIMEOUT );
		localizedCodes.put(0x10001001, R.string.RESULT_FAIL_INVALID_URL );
		localizedCodes.put(0x10000101, R.string.RESULT_FAIL_NO_PROVIDER );
		localizedCodes.put(0x10001010, R.string.RESULT_FAIL_DATA_TOO_LARGE );
		localizedCodes.put(0x10001011, R.string.RESULT_FAIL_INTERNAL_ERROR );
		localizedCodes.put(0x10000111, R.string.RESULT_FAIL_BAD_FEED );
		localizedCodes.put(0x10001110, R.string.RESULT_FAIL_NO_CONNECTION );
	
		// The success codes and the two general codes appear only in this table, so they are shown
		// by name.
		resultNames.put(0x10000000,"FAIL" );
		resultNames.put(0x01000000,"SUCCESS" );
		resultNames.put(0x01111111,"RESULT_NEW" );
		resultNames.put(0x01000001,"RESULT_SUCCESS" );
		resultNames.put(0x01000010,"RESULT_SUCCESS_CACHE" );
		resultNames.put(0x01000011,"RESULT_SUCCESS_FILE" );
		resultNames.put(0x10000001,"RESULT_FAIL_NOT_FOUND" );
		resultNames.put(0x10000010,"RESULT_FAIL_OUT_OF_MEMORY" );
		resultNames.put(0x10000011,"RESULT_FAIL_IO_ERROR" );
		resultNames.put(0x10000100,"RESULT_FAIL_UNKNOWN" );
		resultNames.put(0x10000101,"RESULT_FAIL_NO_PROVIDER" );
		resultNames.put(0x10001010,"RESULT_FAIL_DATA_TOO_LARGE" );
		resultNames.put(0x10001000,"RESULT_FAIL_TIMEOUT" );
		resultNames.put(0x10001001,"RESULT_FAIL_INVALID_URL" );
		resultNames.put(0x10001011,"RESULT_FAIL_INTERNAL_ERROR" );
		resultNames.put(0x10000111,"RESULT_FAIL_BAD_FEED" );
		resultNames.put(0x10001110,"RESULT_FAIL_NO_CONNECTION" );
	}
	
	/**
	 * Returns null for a code found in neither table.
	 */
	public static final String getResultName(int code ) {
		return (String) resultNames.get(code );
	}
	
	public static final String getLocalizedResult(Context context, int code ) {
		// The Integer resource id is unboxed for Context.getString.
		return localizedCodes.get(code ) != null ?
			context.getString((Integer) localizedCodes.get(code )) :
				getResultName(code );		
	}
}
