/*
 * Nests ProgressCallback, which HttpRequest.execute calls after each chunk and once at the end.
 */
package com.solmelio.gansu.common.net.download;

public interface DownloadManager {
    interface DownloadTask {
        /** Told of the bytes so far, of the total, and whether the download is done. */
        interface ProgressCallback {
            void onProgress(long current, long total, boolean done);
        }
    }
}
