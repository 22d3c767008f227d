package com.selnerix.droidevo3d.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the camera's sensor: takePicture hands the JPEG callback a plain frame of
 * FRAME_COLOR at the picture size set in the camera's parameters, where Robolectric's camera
 * hands it an empty array. The rest is Robolectric's own camera.
 */
@Implements(Camera.class)
public class ShadowCameraPicture extends ShadowCamera {

    public static final int FRAME_COLOR = Color.rgb(200, 120, 40);

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // Calls back at once and skips raw; a real Camera calls all three later.
        if (shutter != null) shutter.onShutter();
        if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
