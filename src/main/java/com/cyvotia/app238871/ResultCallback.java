/*
 * Callback contract reporting completion, or failure with an integer error code.
 */
package com.cyvotia.app238871;

public interface ResultCallback
{
    public void onDone();
    public void onFail(int errorCode);
}
