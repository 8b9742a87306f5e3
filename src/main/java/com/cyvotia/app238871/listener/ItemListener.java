package com.cyvotia.app238871.listener;

/**
 * Callback for per-item results, progress and errors, tagged with a sequence number.
 */
public interface ItemListener extends MessageListener {
    public void onResult(Object result, Integer seq);
    public void onProgress(Object progress, Integer i);
    public void onError(Exception e, Integer seq);
}
