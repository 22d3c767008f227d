package com.selnerix.droidevo3d.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.stubs.ShadowCameraPicture;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.selnerix.droidevo3d.stubs.HostRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(HostRunner.class)
public class CaptureTest {

    static DroidEvoMain startWithCamera() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DroidEvoMain main = Robolectric.buildActivity(DroidEvoMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SurfaceHolder holder = ((SurfaceView) main.findViewById(R.id.camera_surface)).getHolder();
        main.surfaceCreated(holder);
        main.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        return main;
    }

    static File capture(DroidEvoMain main) throws InterruptedException {
        File[] before = new File(DroidEvoMain.getImageDirectory()).listFiles();
        main.findViewById(R.id.button_camera).performClick();
        BitmapLoadThread task = main.pendingTask;
        if (task != null) task.join(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        File[] after = new File(DroidEvoMain.getImageDirectory()).listFiles();
        return after.length > before.length ? after[after.length - 1] : null;
    }

    @Test
    public void shutterSavesTheFrameAndShowsShareAndGallery() throws Exception {
        DroidEvoMain main = startWithCamera();
        File saved = capture(main);
        assertNotNull(saved);
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertEquals(Color.red(ShadowCameraPicture.FRAME_COLOR), Color.red(pixel), 3);
        assertEquals(View.VISIBLE, main.shareButton.getVisibility());
        assertEquals(View.VISIBLE, main.galleryButton.getVisibility());
        assertFalse(main.shutterEnabled);
        assertFalse(main.takingPicture);
    }
}
