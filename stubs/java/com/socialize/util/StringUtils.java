// Stand-in for Socialize's string helper.
package com.socialize.util;

public final class StringUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
