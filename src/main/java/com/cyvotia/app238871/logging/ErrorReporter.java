package com.cyvotia.app238871.logging;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.log.Logger;
import com.cyvotia.app238871.services.LoggerModule;

/**
 * Central registration point for all error reporting.
 */
public final class ErrorReporter {

    /**
     * Sends the error to the Flurry module when one exists, then logs it. Without a logger, it
     * falls back to printing the stack trace.
     */
    public static final void reportError(final Throwable ex) {
        if (SystemManager.getInstance().getFlurryModule() != null) {
            SystemManager.getInstance().getFlurryModule().reportError(ex);
        }
        // log it
        Logger logger = LoggerModule.getLogger();
        if (logger != null) {
            logger.error(ex.getMessage(), ex);
        }
        else {
            ex.printStackTrace();
        }
    }

    public static final void logError(final String message, final Throwable ex) {
        LoggerModule.getLogger().warn(message, ex);
    }

    /**
     * Only the message text is logged, so the stack trace is dropped. A null message appears as
     * "null".
     */
    public static final void logWarning(final String message, final Throwable ex) {
        LoggerModule.getLogger().warn(message + ":" + ex.getMessage());
    }
}
