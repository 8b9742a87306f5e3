/*
 * Receives one text message; ItemListener extends it with per-item callbacks.
 */
package com.cyvotia.app238871.listener;

public interface MessageListener {
    public void onMessage(String msg);
}
