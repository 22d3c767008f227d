/*
 * Drives the main activity's controls on the host and checks what each one changes: the camera set
 * up on a surface change, the 3D view's camera position and matrix, the light sent to GL, fog,
 * filter, menu bars and autofocus. Each test starts from a reset view and an activity opened with
 * a camera, presses buttons, sends key or touch events, and then reads SceneManager, the settings
 * or the view state. Light values are read back by rendering the scene into a StubGL and looking
 * up its recorded glLightfv calls, so any light assertion shows what GL would receive.
 */
package com.selnerix.droidevo3d.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.Scene;
import com.selnerix.droidevo3d.geometry.SceneManager;
import com.selnerix.droidevo3d.stubs.HostRunner;
import com.selnerix.droidevo3d.stubs.StubGL;

import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostRunner.class)
public class ControlsTest {

    /**
     * Activity under test; setUp replaces it before every test, so no test sees another test's
     * instance.
     */
    DroidEvoMain main;

    @Before
    public void start() {
        // The view is reset before the activity starts, so camera position, light preset and
        // brightness begin at the same values in every test.
        SceneManager.instance.resetView();
        main = CaptureTest.startWithCamera();
    }

    void click(int id) {
        main.findViewById(id).performClick();
    }

    /**
     * Reads which drawable resource the button's image was made from, letting tests see icon swaps
     * without comparing bitmaps.
     */
    static int iconOf(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    /** The values the scene renderer hands GL for one light parameter, rendered through a GL stand-in. */
    static float[] light(int parameter) {
        // A fresh StubGL per call means only this render's calls are searched, never calls left
        // over from an earlier read.
        StubGL stub = new StubGL();
        SceneManager.instance.render(StubGL.of(stub));
        // glLightfv arguments are light, parameter and values; the first call whose parameter
        // matches wins, and the array is cloned so later renders can't change what the test holds.
        for (Object[] call : stub.callsTo("glLightfv")) {
            if ((Integer) call[1] == parameter) return ((float[]) call[2]).clone();
        }
        throw new AssertionError("light parameter not set");
    }

    /**
     * Takes x,y pairs, one per pointer, and gives pointers ids 0, 1, ... in order; for example
     * touch(ACTION_MOVE, 50, 200, 250, 200) moves two fingers to (50,200) and (250,200).
     */
    void touch(int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; the rest sets meta and button state to 0 and x and y
        // precision to 1, and the event goes straight to the render view's touch handler.
        main.renderView.onTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Sets the renderer's surface as the GL thread would, so drags have a projection to work with. */
    void surfaceChanged() {
        GL10 gl = (GL10) new SurfaceWrapper(main.renderView).wrap(StubGL.create());
        main.renderView.renderer.onSurfaceChanged(gl, main.renderView.getWidth(), main.renderView.getHeight());
    }

    @Test
    public void surfaceChangedSetsUpTheCamera() {
        CameraSettings.setCameraRotation(90);
        CameraSettings.setPreviewOrientation(180);
        CameraSettings.setCameraFlashMode(1);
        CameraSettings.commitEdits();
        // The holder is null and the size 800x480; the assertions below expect a 640x480 preview
        // and the first entry of computePictureSizes for that size as the picture size.
        main.surfaceChanged(null, 0, 800, 480);

        Camera.Parameters parameters = DroidEvoMain.camera.getParameters();
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals(480, parameters.getPreviewSize().height);
        assertEquals(640, CameraSettings.getPreviewWidth());
        assertEquals(480, CameraSettings.getPreviewHeight());
        PreviewSize best = DroidEvoMain.settings.computePictureSizes(DroidEvoMain.camera, 800, 480).get(0);
        assertEquals(best.getWidth(), parameters.getPictureSize().width);
        assertEquals(best.getHeight(), parameters.getPictureSize().height);
        assertEquals(90, shadowOf(parameters).getRotation());
        assertEquals(180, shadowOf(DroidEvoMain.camera).getDisplayOrientation());
        assertEquals("auto", parameters.getFocusMode());
        // Flash mode 1 is expected to show up as the "on" flash mode.
        assertEquals("on", parameters.getFlashMode());
        assertTrue(shadowOf(DroidEvoMain.camera).isPreviewing());
        assertTrue(main.previewRunning);

        // A stored camera image size takes over from the computed picture size on the next surface
        // change, so 320 is expected as the width.
        CameraSettings.setCameraImageWidth(320);
        CameraSettings.setCameraImageHeight(240);
        CameraSettings.commitEdits();
        main.surfaceChanged(null, 0, 800, 480);
        assertEquals(320, DroidEvoMain.camera.getParameters().getPictureSize().width);
    }

    @Test
    public void dragTurnsOrMovesTheModelAndTheButtonSwitchesMode() throws Exception {
        // Drags need the projection set by onSurfaceChanged, so it runs before any touch.
        surfaceChanged();
        float cx = main.renderView.getWidth() / 2f, cy = main.renderView.getHeight() / 2f;
        assertFalse(main.renderView.rotateMode);
        assertEquals(R.drawable.move2, iconOf(main.rotateButton));

        float x = SceneManager.instance.camera.position.x;
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        // The pause puts the move's timestamp later than the down's, as both come from
        // SystemClock.uptimeMillis.
        Thread.sleep(150);
        touch(MotionEvent.ACTION_MOVE, cx + 30, cy);
        // In move mode a 30 pixel drag right from the centre is expected to raise the camera's x
        // position.
        assertTrue(SceneManager.instance.camera.position.x > x);

        click(R.id.toggleButtonRotate);
        assertTrue(main.renderView.rotateMode);
        assertTrue(DroidEvoMain.settings.isRotateMode());
        assertEquals(R.drawable.rotate2, iconOf(main.rotateButton));
        // In rotate mode the position is not the thing checked; any change in the camera matrix
        // after a 10,10 drag counts as a turn.
        float[] before = SceneManager.instance.camera.matrix.clone();
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        Thread.sleep(150);
        touch(MotionEvent.ACTION_MOVE, cx + 10, cy + 10);
        assertFalse(java.util.Arrays.equals(before, SceneManager.instance.camera.matrix));
    }

    @Test
    public void pinchAndZoomButtonsMoveTheCameraNeverPastTheLimit() throws Exception {
        float z = SceneManager.instance.camera.position.z;
        click(R.id.btnZoomMin);
        // Zoom-min is expected to step z down by 0.0504 and zoom-max to undo exactly that step.
        assertEquals(z - 0.0504f, SceneManager.instance.camera.position.z, 1e-5);
        click(R.id.btnZoomMax);
        assertEquals(z, SceneManager.instance.camera.position.z, 1e-5);

        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // Second finger goes down at pointer index 1, 100 pixels right of the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        Thread.sleep(150);
        // The fingers spread from 100 to 200 pixels apart; the test expects z to rise by 0.0196
        // for that pinch.
        touch(MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
        assertEquals(z + 0.0196f, SceneManager.instance.camera.position.z, 1e-5);

        // Forty zoom-max presses overshoot the limit, and z must stop exactly at -0.3 instead of
        // passing it.
        for (int i = 0; i < 40; i++) click(R.id.btnZoomMax);
        assertEquals(-0.3f, SceneManager.instance.camera.position.z, 0);
    }

    @Test
    public void lightPresetsBrightnessKeysAndThePanel() {
        int[] buttons = {R.id.lightTopLeft, R.id.lightTopRight, R.id.lightBottomLeft, R.id.lightBottomRight};
        float[][] positions = {{-10, 10, 10, 1}, {10, 10, 10, 1}, {-10, -10, 10, 1}, {10, -10, 10, 1}};
        // Runs from bottom-right back to top-left so each click picks a different preset from the
        // one just before it, and the loop ends on top-left.
        for (int i = 3; i >= 0; i--) {
            click(buttons[i]);
            assertArrayEquals(positions[i], light(GL10.GL_POSITION), 0);
        }

        // Only the first diffuse component is followed; each brightness step moves it by 0.1.
        float diffuse = light(GL10.GL_DIFFUSE)[0];
        click(R.id.button_lightdown);
        assertEquals(diffuse - 0.1f, light(GL10.GL_DIFFUSE)[0], 1e-5);
        click(R.id.button_lightup);
        assertEquals(diffuse, light(GL10.GL_DIFFUSE)[0], 1e-5);
        // Volume keys act like the brightness buttons: volume down lowers by one step, and volume
        // up, here sent as a key-up event, restores it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(diffuse - 0.1f, light(GL10.GL_DIFFUSE)[0], 1e-5);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(diffuse, light(GL10.GL_DIFFUSE)[0], 1e-5);

        // The light panel starts hidden and the light-edit button toggles it between INVISIBLE and
        // VISIBLE.
        View panel = main.findViewById(R.id.layLight);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        click(R.id.button_lightEdit);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.button_lightEdit);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void deleteResetsLightAndCameraAndResetClearsTheSceneAndRebuilds() {
        click(R.id.lightBottomRight);
        click(R.id.btnZoomMin);
        // Delete is expected to put the light back to the top-left position with diffuse 0.9 and
        // the camera back at z -1.51, undoing the two clicks above.
        click(R.id.btndelete3d);
        assertArrayEquals(new float[] {-10, 10, 10, 1}, light(GL10.GL_POSITION), 0);
        assertEquals(0.9f, light(GL10.GL_DIFFUSE)[0], 1e-6);
        assertEquals(-1.51f, SceneManager.instance.camera.position.z, 0);

        SceneManager.instance.addScene(new Scene());
        View oldReset = main.findViewById(R.id.resetButton);
        click(R.id.resetButton);
        assertEquals(0, SceneManager.instance.sceneCount());
        // Reset rebuilds the layout, so the button found afterwards is a new view object that must
        // have its click listener bound again.
        assertNotSame(oldReset, main.findViewById(R.id.resetButton));
        assertTrue(main.findViewById(R.id.resetButton).hasOnClickListeners());
    }

    @Test
    public void fogSwitchesIconOverlayAndSceneAndSurvivesARebuild() {
        // showOverlay is private to the autofocus view, so it is read by reflection.
        boolean overlay = ReflectionHelpers.getField(main.autoFocusView, "showOverlay");
        assertFalse(overlay);
        click(R.id.togglebuttonfog);
        assertTrue(SceneManager.instance.fog.getEnabled());
        assertTrue((Boolean) ReflectionHelpers.getField(main.autoFocusView, "showOverlay"));
        assertEquals(R.drawable.fogon, iconOf(main.findViewById(R.id.togglebuttonfog)));

        // After the layout rebuild by reset, fog, overlay and the fog icon must all still show the
        // enabled state.
        click(R.id.resetButton);
        assertTrue(SceneManager.instance.fog.getEnabled());
        assertTrue((Boolean) ReflectionHelpers.getField(main.autoFocusView, "showOverlay"));
        assertEquals(R.drawable.fogon, iconOf(main.findViewById(R.id.togglebuttonfog)));

        click(R.id.togglebuttonfog);
        assertFalse(SceneManager.instance.fog.getEnabled());
        assertEquals(R.drawable.fogoff, iconOf(main.findViewById(R.id.togglebuttonfog)));
    }

    @Test
    public void filterCyclesColourGreySepiaAndWaitsForLoadsAndSaves() {
        int[] icons = {R.drawable.bw, R.drawable.sp, R.drawable.rgb};
        // Each press advances the filter by one, wrapping 0 to 1 to 2 to 0; the icon after press i
        // is icons[i], and a toast confirms each change once the main looper has run.
        for (int i = 0; i < 3; i++) {
            click(R.id.postfilter);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals((i + 1) % 3, DroidEvoMain.settings.getFilter());
            assertEquals(icons[i], iconOf(main.findViewById(R.id.postfilter)));
            assertEquals(main.getString(R.string.postfilterset), ShadowToast.getTextOfLatestToast());
        }
        // While a loading thread is set, and then while a saving thread is set, a press must not
        // change the filter; it stays 0 even though the loop already wrapped it back to 0.
        main.loadingThread = new OpenThread(main, null, 0);
        click(R.id.postfilter);
        main.loadingThread = null;
        main.savingThread = new BitmapLoadThread(main, null, new byte[0], null);
        click(R.id.postfilter);
        assertEquals(0, DroidEvoMain.settings.getFilter());
    }

    @Test
    public void menuKeyShowsAndHidesTheBars() {
        View top = main.findViewById(R.id.laytop), side = main.findViewById(R.id.laysx);
        assertEquals(View.VISIBLE, side.getVisibility());
        // Each menu key-up toggles both the top and side bars between VISIBLE and GONE.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, side.getVisibility());
        assertEquals(View.GONE, top.getVisibility());
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, side.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void aTapInTheMiddleFocusesAndTheAutofocusLoopReArms() {
        float cx = main.renderView.getWidth() / 2f, cy = main.renderView.getHeight() / 2f;
        // A down and up at the view centre counts as a focus tap: mode 1 while focusing, autofocus
        // requested from the camera.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        assertEquals(1, main.autoFocusView.mode);
        assertTrue(shadowOf(DroidEvoMain.camera).hasRequestedAutoFocus());
        // A successful focus result moves the view to mode 2.
        shadowOf(DroidEvoMain.camera).invokeAutoFocusCallback(true, DroidEvoMain.camera);
        assertEquals(2, main.autoFocusView.mode);

        assertTrue(main.focusSupported);
        // Every 5 seconds of main-looper time a new autofocus is requested, also after a failed
        // result, and each result clears the pending request until the next round.
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(shadowOf(DroidEvoMain.camera).hasRequestedAutoFocus());
            shadowOf(DroidEvoMain.camera).invokeAutoFocusCallback(false, DroidEvoMain.camera);
            assertFalse(shadowOf(DroidEvoMain.camera).hasRequestedAutoFocus());
        }
    }

    @Test
    public void aBusyShutterIgnoresTheControls() {
        // With the shutter busy, every control in the list and the volume key must leave zoom,
        // light, the light panel, rotate mode, filter, dialogs and started activities as they were
        // before the presses.
        main.setShutterBusy(true);
        float z = SceneManager.instance.camera.position.z;
        float[] position = light(GL10.GL_POSITION);
        float diffuse = light(GL10.GL_DIFFUSE)[0];
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        int[] controls = {R.id.btnZoomMin, R.id.btnZoomMax, R.id.lightTopRight, R.id.lightBottomLeft,
                R.id.lightBottomRight, R.id.button_lightup, R.id.button_lightdown, R.id.button_lightEdit,
                R.id.toggleButtonRotate, R.id.postfilter, R.id.button_3d1, R.id.infoButton, R.id.shareButton,
                R.id.galleyButton};
        for (int id : controls) click(id);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(z, SceneManager.instance.camera.position.z, 0);
        assertArrayEquals(position, light(GL10.GL_POSITION), 0);
        assertEquals(diffuse, light(GL10.GL_DIFFUSE)[0], 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layLight).getVisibility());
        assertFalse(main.renderView.rotateMode);
        assertEquals(0, DroidEvoMain.settings.getFilter());
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
