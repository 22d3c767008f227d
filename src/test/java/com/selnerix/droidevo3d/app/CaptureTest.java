/*
 * Tests the camera capture path of DroidEvoMain under Robolectric. The helpers start the activity
 * with storage mounted, replay the camera surface callbacks, press the shutter and find the newly
 * written file. The tests check the saved image's size and filtered colour, the path taken without
 * storage, an undecodable picture, and the colour getBitmap gives each pixel for each tint and
 * filter.
 */
package com.selnerix.droidevo3d.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.SceneManager;
import com.selnerix.droidevo3d.stubs.ShadowCameraPicture;
import com.selnerix.droidevo3d.stubs.StubEGL;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.selnerix.droidevo3d.stubs.HostRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class CaptureTest {

    static DroidEvoMain startWithCamera() {
        // Set before the activity is built so that it starts with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DroidEvoMain main = Robolectric.buildActivity(DroidEvoMain.class).setup().get();
        // Three seconds of looper time let the posted startup work run before the camera is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return openCamera(main);
    }

    /** Calls the camera surface's callbacks as the device does when the layout puts it on screen. */
    static DroidEvoMain openCamera(DroidEvoMain main) {
        SurfaceHolder holder = ((SurfaceView) main.findViewById(R.id.camera_surface)).getHolder();
        main.surfaceCreated(holder);
        main.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        return main;
    }

    static File capture(DroidEvoMain main) throws InterruptedException {
        File dir = new File(DroidEvoMain.getImageDirectory());
        // The names present before the shot are kept so the new file can be found by difference
        // afterwards.
        java.util.List<String> before = java.util.Arrays.asList(dir.list());
        main.findViewById(R.id.button_camera).performClick();
        BitmapLoadThread task = main.savingThread;
        // Waits at most 20 s for the saving thread, then idles so the results it posted to the
        // main thread run. The thread is null when the click started none.
        if (task != null) task.join(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (File f : dir.listFiles()) {
            if (!before.contains(f.getName())) return f;
        }
        return null;
    }

    @Test
    public void shutterDrawsTheModelOverTheFrameThroughTheChosenFilterAndShowsShareAndGallery() throws Exception {
        DroidEvoMain main = startWithCamera();
        ModelsTest.pick(main, R.string.openbeachball);
        openCamera(main);
        int meshes = ModelsTest.meshes(ModelsTest.shownScene()).size();
        // One click moves the filter to 1, the grey filter that the expected colour below is
        // computed for.
        main.findViewById(R.id.postfilter).performClick();
        assertEquals(1, DroidEvoMain.settings.getFilter());

        File saved = capture(main);
        assertNotNull(saved);
        assertTrue(meshes > 1);
        int draws = StubEGL.lastGL.callsTo("glDrawElements").size();
        assertTrue(draws > 0);
        // Every frame draws all meshes, so the draw count must be a multiple of the mesh count.
        // For example, 3 meshes with 6 draws passes.
        assertEquals("each frame draws every mesh", 0, draws % meshes);
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(800, photo.getWidth());
        assertEquals(600, photo.getHeight());
        int frame = ShadowCameraPicture.FRAME_COLOR;
        // Luma weights 0.299 red, 0.587 green and 0.114 blue. The tolerance of 3 below allows for
        // rounding.
        int grey = (int) (0.114f * Color.blue(frame) + 0.299f * Color.red(frame) + 0.587f * Color.green(frame));
        int pixel = photo.getPixel(400, 300);
        assertEquals(grey, Color.red(pixel), 3);
        assertEquals(grey, Color.green(pixel), 3);
        assertEquals(grey, Color.blue(pixel), 3);
        assertEquals(View.VISIBLE, main.shareButton.getVisibility());
        assertEquals(View.VISIBLE, main.galleryButton.getVisibility());
        assertFalse(main.shutterBusy);
        assertFalse(main.takingPicture);
    }

    @Test
    public void withoutStorageTheCameraKeyOnlyAsksToMountIt() throws Exception {
        DroidEvoMain main = startWithCamera();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        assertEquals(main.getString(R.string.mountsd), ShadowToast.getTextOfLatestToast());
        assertNull(main.savingThread);
        assertFalse(main.takingPicture);
        assertFalse(main.shutterBusy);
    }

    @Test
    public void aPictureThatDoesNotDecodeGivesTheSaveErrorAndFreesTheShutter() throws Exception {
        DroidEvoMain main = startWithCamera();
        // The shutter is marked busy as if it had been pressed, then fed three bytes that are not
        // an image.
        main.setShutterBusy(true);
        main.pictureCallback.onPictureTaken(new byte[] {1, 2, 3}, DroidEvoMain.camera);
        main.savingThread.join(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(main.getString(R.string.errorsave), ShadowToast.getTextOfLatestToast());
        assertFalse(main.shutterBusy);
        assertEquals(0, new File(DroidEvoMain.getImageDirectory()).listFiles().length);
        assertEquals(View.INVISIBLE, main.shareButton.getVisibility());
    }

    /** Colour and sepia with and without the fog tint, and grey with it, over a frame with nothing drawn. */
    @Test
    public void getBitmapAppliesTintThenFilterToTheFrame() throws Exception {
        DroidEvoMain main = startWithCamera();
        int source = Color.rgb(200, 100, 50);
        // Tint: each channel times 0.29411763 plus 90, truncated. For example, 200, 100, 50
        // becomes 148, 119, 104.
        int tinted = Color.rgb((int) (200 * 0.29411763f + 90f), (int) (100 * 0.29411763f + 90f), (int) (50 * 0.29411763f + 90f));
        // Filter 0 keeps colour, 1 gives grey and 2 gives sepia. Fog 1 turns the tint on.
        int[][] cases = { // filter, fog, expected
                {0, 0, source}, {0, 1, tinted},
                {1, 1, grey(tinted)},
                {2, 0, sepia(source)}, {2, 1, sepia(tinted)}};
        for (int[] c : cases) {
            SceneManager.instance.fog.setEnabled(c[1] == 1);
            Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            // Every pixel starts as source and nothing is drawn, so pixel (2, 2) shows only the
            // tint and filter.
            bmp.eraseColor(source);
            OffscreenBitmapRenderer offscreen = new OffscreenBitmapRenderer(4, 4);
            offscreen.setRenderer(main.renderView.renderer);
            offscreen.getBitmap(bmp, c[0]);
            assertEquals("filter " + c[0] + " fog " + c[1], Integer.toHexString(c[2]), Integer.toHexString(bmp.getPixel(2, 2)));
        }
        // SceneManager.instance is shared, so fog is turned off again to leave other tests
        // unaffected.
        SceneManager.instance.fog.setEnabled(false);
    }

    private static int grey(int color) {
        // For 200, 100, 50 this is 5.7 + 59.8 + 58.7 = 124.2, which truncates to 124.
        int g = (int) (0.114f * Color.blue(color) + (0.299f * Color.red(color) + 0.587f * Color.green(color)));
        return Color.rgb(g, g, g);
    }

    private static int sepia(int color) {
        int g = Color.red(grey(color));
        // Adds 40 to red and 20 to green, each capped at 255, and keeps blue. Grey 124 becomes
        // 164, 144, 124.
        return Color.rgb(Math.min(255, g + 40), Math.min(255, g + 20), g);
    }
}
