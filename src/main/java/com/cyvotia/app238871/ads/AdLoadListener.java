/*
 * Callback contract an ad view uses to report its first outcome: a finished load, or an error with
 * a code and description.
 */
package com.cyvotia.app238871.ads;

public interface AdLoadListener {
    /**
     * Callback executed when ad loading is complete.
     */
    public void onLoaded();

    /**
     * Callback executed when error has happened during ad loading
     *
     * @param errorCode  error code
     * @param error      error description
     */
    public void onError(int errorCode, String error);
}
