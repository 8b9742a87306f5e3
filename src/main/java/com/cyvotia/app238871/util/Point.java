/*
 * Mutable holder of an integer x and y pair.
 */
package com.cyvotia.app238871.util;

public final class Point
{
	public int x;
	
	public int y;
}
