/*
 * Media scanner client that, once connected, scans one file path with no MIME type, then
 * disconnects and calls the optional ScanCallback. The scanner field must be assigned before
 * connect() is called, as MiscUtils.scanFile does.
 */
package com.selnerix.droidevo3d.geometry;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	
    private final String path;
    private final String mimeType;
    MediaScannerConnection scanner;
    private ScanCallback completionListener;

    public MediaScanClient(String path,ScanCallback completionListener) {
        this.path = path;
        this.mimeType = null;
        this.completionListener = completionListener;
    }

    @Override
    public final void onMediaScannerConnected() {
        scanner.scanFile(path, mimeType);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
        if (completionListener != null){
        	completionListener.onComplete();
        }
    }

}
