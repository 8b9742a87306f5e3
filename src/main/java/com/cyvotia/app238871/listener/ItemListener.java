package com.cyvotia.app238871.listener;

/**
 * Callback for per-item results, progress and errors, each with its result code.
 */
public interface ItemListener extends MessageListener {
    public void onResult(Object result, Integer status);
    public void onProgress(Object progress, Integer status);
    public void onError(Exception e, Integer status);
}
