/*
 * Empty final class with no fields or methods.
 */
package com.cyvotia.app238871.ads.adupon;

public final class EmptyHelper
{
}
