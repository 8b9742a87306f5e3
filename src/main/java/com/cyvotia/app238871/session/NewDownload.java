/*
 * A download session under the fixed key "download" whose delete marks it sent and rewrites its
 * file instead of removing it, which ends its pending state.
 */
package com.cyvotia.app238871.session;

import android.content.Context;

import java.io.IOException;

public class NewDownload extends Session {
    public NewDownload() {
        super("download", SessionType.DOWNLOAD);
    }

    @Override
    public final boolean delete(Context context) throws IOException {
        // Persisted with the rest of data, since toMap returns this same map.
        data.put("sent", "true");
        writeFile(context);
        return false;
    }

    public final boolean isSaved(Context context) {
        return fileExists(context);
    }

    @Override
    public final boolean isPending() {
        // the download stays pending until it has been marked as sent
        return !data.containsKey("sent");
    }
}
