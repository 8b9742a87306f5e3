/*
 * Declares no fields or methods beyond an empty public constructor.
 */
package com.cyvotia.app238871.feed;

public final class FeedHelper
{

    public FeedHelper()
    {
    }
}
