/*
 * Selects regular files whose names start with "session_", except "session_download", so restore
 * queues ordinary sessions but not the download one.
 */
package com.cyvotia.app238871.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        return file.isFile()
                && name.startsWith("session_")
                && !name.equals("session_download"); // this ignores any potential download file
    }
}
