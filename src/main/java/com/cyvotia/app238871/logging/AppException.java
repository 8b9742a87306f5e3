/*
 * Checked exception base, created either empty or wrapping the Throwable that caused it.
 */
package com.cyvotia.app238871.logging;

public class AppException extends Exception {

    public AppException () {
        super();
    }

    public AppException (Throwable cause) {
        super(cause);
    }
}
