package com.selnerix.droidevo3d.stubs;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's media scanner service: connect() connects at once, and scanFile
 * completes the scan of the path straight away, as the service would once it had indexed the file.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner extends ShadowMediaScannerConnection {

    @RealObject
    private MediaScannerConnection connection;

    private MediaScannerConnection.MediaScannerConnectionClient client() {
        return ReflectionHelpers.getField(connection, "mClient");
    }

    @Implementation
    protected void connect() {
        client().onMediaScannerConnected();
    }

    @Implementation
    protected void scanFile(String path, String mimeType) {
        // Answers at once with a file Uri; the real service answers later with a content Uri.
        client().onScanCompleted(path, Uri.fromFile(new File(path)));
    }

    @Implementation
    protected void disconnect() {
    }
}
