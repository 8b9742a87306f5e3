/*
 * Kinds of session; DOWNLOAD selects the download URL when uploading.
 */
package com.cyvotia.app238871.session;

public enum SessionType {
    DOWNLOAD,
    OPEN
}
