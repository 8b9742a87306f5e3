/*
 * AppException subclass offering the same empty and cause-wrapping constructors.
 */
package com.cyvotia.app238871.logging;

public final class WrappedException extends AppException {
    public WrappedException() {
        super();
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
