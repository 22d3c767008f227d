/*
 * Drives the main activity's screens under Robolectric: the settings, about and close dialogs,
 * sharing, the gallery button with its image-preview fallback, the simple gallery and the
 * uncaught-exception handler. Every test starts from the activity that CaptureTest.startWithCamera
 * returns, and then advances the main looper with idle so that delayed posts, such as the renderer
 * resuming, get to run. Settings pass between the dialogs and the activity through static state in
 * CameraSettings and DroidEvoMain. Images load on background threads, so those tests poll with
 * short sleeps and looper idling, capped at 100 rounds. Posted reports end up in
 * ShadowHttpClient.REQUESTS and are never sent.
 */
package com.selnerix.droidevo3d.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.stubs.HostRunner;
import com.selnerix.droidevo3d.stubs.ShadowHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * HostRunner has the sandbox load javax.microedition.khronos so that the activity's EGL calls
 * reach ShadowEGLContext.
 */
@RunWith(HostRunner.class)
public class ScreensTest {

    /**
     * The activity under test; the exception test replaces it after it changes a stored setting.
     */
    DroidEvoMain main;

    @Before
    public void start() {
        main = CaptureTest.startWithCamera();
    }

    /**
     * Moves the main looper's clock forward by millis and runs whatever is posted or delayed
     * within that window; the tests wait 2500 to 3000 ms where work is posted late.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void settingsShowTheStoredValuesAndApplySavesThem() {
        // The values are stored and committed before the dialog opens, so the dialog has to read
        // them back into its widgets.
        CameraSettings.setPreviewOrientation(90);
        CameraSettings.setCameraRotation(180);
        CameraSettings.setCameraFlashMode(1);
        CameraSettings.setCameraImageWidth(640);
        CameraSettings.setCameraImageHeight(480);
        CameraSettings.commitEdits();
        main.findViewById(R.id.configButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfigDialog);
        Spinner orientation = (Spinner) dialog.findViewById(R.id.spinnerCameraOrientation);
        Spinner rotation = (Spinner) dialog.findViewById(R.id.spinnerCameraRotation);
        Spinner flash = (Spinner) dialog.findViewById(R.id.spinnercameraflash);
        Spinner sizes = (Spinner) dialog.findViewById(R.id.spinnerImageSize);
        // The orientation and rotation spinners map degrees to a position of degrees / 90, so 90
        // shows at 1 and 180 at 2; selecting 3 later saves 270.
        assertEquals(1, orientation.getSelectedItemPosition());
        assertEquals(2, rotation.getSelectedItemPosition());
        assertEquals("[Auto, On, Off]", String.valueOf(java.util.Arrays.asList(
                flash.getAdapter().getItem(0).toString(), flash.getAdapter().getItem(1).toString(), flash.getAdapter().getItem(2).toString())));
        // The flash adapter holds NamedItems, and the selected item's id equals the stored flash
        // mode 1, which is "On".
        assertEquals(1, ((NamedItem) flash.getSelectedItem()).id);
        // The size spinner lists first the same size that computePictureSizes ranks first for this
        // camera and screen, while the selection follows the stored 640 width.
        PreviewSize best = DroidEvoMain.settings.computePictureSizes(DroidEvoMain.camera, DroidEvoMain.screenWidth, DroidEvoMain.screenHeight).get(0);
        assertEquals(best.getWidth(), ((PreviewSize) sizes.getAdapter().getItem(0)).getWidth());
        assertEquals(640, ((PreviewSize) sizes.getSelectedItem()).getWidth());
        CheckBox report = (CheckBox) dialog.findViewById(R.id.checksendreport);
        CheckBox grid = (CheckBox) dialog.findViewById(R.id.checkshowgrid);
        assertFalse(report.isChecked());
        assertFalse(grid.isChecked());

        rotation.setSelection(3);
        orientation.setSelection(0);
        flash.setSelection(2);
        sizes.setSelection(0);
        report.setChecked(true);
        grid.setChecked(true);
        // The renderer is paused before Apply so that the later check shows Apply resumes it once
        // the delay has passed.
        main.pauseRenderer();
        dialog.findViewById(R.id.buttonApplyConfig).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(270, CameraSettings.getCameraRotation());
        assertEquals(0, CameraSettings.getPreviewOrientation());
        assertEquals(2, CameraSettings.getCameraFlashMode());
        assertEquals(best.getWidth(), CameraSettings.getCameraImageWidth());
        assertTrue(CameraSettings.isSendReport());
        // Apply also switches the crash reporter on, not just the stored flag.
        assertTrue(CrashReporter.reportEnabled);
        idle(3000);
        assertFalse(main.renderView.paused);
        // The grid checkbox ends in a private field of the autofocus view, which is read by
        // reflection.
        assertTrue((Boolean) ReflectionHelpers.getField(main.autoFocusView, "showGrid"));

        // The same dialog object is shown again, so the spinner references from the first round
        // still point at it; Back throws away the change of rotation and 270 stays.
        main.findViewById(R.id.configButton).performClick();
        rotation.setSelection(1);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(270, CameraSettings.getCameraRotation());
    }

    @Test
    public void aboutMailsOrOpensTheSiteAndOnlyThenResumesOnDismiss() {
        main.findViewById(R.id.infoButton).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        // A plain open and dismiss leaves a paused renderer paused; only after the mail or web
        // action does dismissing resume it.
        main.pauseRenderer();
        about.dismiss();
        idle(3000);
        assertTrue(main.renderView.paused);

        // The about dialog is reused, so clicks on the earlier reference reach the one now
        // showing.
        main.findViewById(R.id.infoButton).performClick();
        about.findViewById(R.id.textMainIntent).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent has exactly one recipient and a subject, wrapped in a chooser.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
        about.dismiss();
        idle(3000);
        assertFalse(main.renderView.paused);

        main.findViewById(R.id.infoButton).performClick();
        about.findViewById(R.id.buttonVisitWeb).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().getScheme().startsWith("http"));
        // Opening the site keeps the renderer paused until the dialog is dismissed.
        assertTrue(main.renderView.paused);
        about.dismiss();
        idle(3000);
        assertFalse(main.renderView.paused);
    }

    /** Turns System.exit into a SecurityException, as a JVM that runs tests cannot exit. */
    static final class ExitTrap extends SecurityManager {
        /**
         * Exit code given to System.exit; it stays null if exit is never called.
         */
        Integer status;

        /**
         * Allows every other check, including the later setSecurityManager(null), which the
         * default SecurityManager could refuse.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Kept before throwing, so the test can read the code after the exit is stopped.
            this.status = status;
            throw new SecurityException("exit trapped");
        }
    }

    @Test
    public void backAsksToCloseNoKeepsTheAppAndYesReleasesTheCameraAndExits() {
        // While the shutter is busy, Back doesn't open the close dialog; by the second press the
        // busy flag is clear and the dialog is up.
        main.setShutterBusy(true);
        main.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CloseDialog);
        main.onBackPressed();
        assertFalse(main.shutterBusy);
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(close instanceof CloseDialog);
        assertEquals(main.getString(R.string.closemessage), ((TextView) close.findViewById(R.id.closetextyesno)).getText().toString());

        // No closes the dialog and leaves the activity running.
        close.findViewById(R.id.closebuttonnodialog).performClick();
        assertFalse(close.isShowing());
        assertFalse(main.isFinishing());

        idle(2500);
        main.onBackPressed();
        assertTrue(close.isShowing());
        // Kept aside because exiting sets DroidEvoMain.camera to null, yet the test still has to
        // check that the camera was released.
        android.hardware.Camera camera = DroidEvoMain.camera;
        ExitTrap trap = new ExitTrap();
        // The trap is in place only around the Yes click, and finally removes it so that later
        // tests run without it.
        System.setSecurityManager(trap);
        try {
            close.findViewById(R.id.closebuttonyesdialog).performClick();
        } finally {
            System.setSecurityManager(null);
        }
        // Yes exits with status 0, kills the process, finishes the activity and releases the
        // camera.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(DroidEvoMain.camera);
    }

    @Test
    public void shareSendsTheLastPhotoOrAsksForOne() throws Exception {
        // With no photo taken, Share only asks for a picture first.
        main.findViewById(R.id.shareButton).performClick();
        assertEquals(main.getString(R.string.picturefirst), ShadowToast.getTextOfLatestToast());

        File photo = CaptureTest.capture(main);
        main.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The chooser wraps a SEND of image/jpeg whose stream is the file URI of the last capture.
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With storage removed, Share shows the mount message, and nothing new is started; the
        // earlier chooser was already taken off the queue.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.findViewById(R.id.shareButton).performClick();
        assertEquals(main.getString(R.string.mountsd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void galleryViewsTheLastPhotoOrFallsBackToThePreviewScreen() throws Exception {
        File photo = CaptureTest.capture(main);
        main.findViewById(R.id.galleyButton).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photo), view.getData());
        assertEquals("image/jpeg", view.getType());

        main.onResume();
        idle(3000);
        // With activity checking on, Robolectric fails a start whose intent no activity resolves,
        // so the VIEW intent fails and the app opens ImagePreviewActivity with the path in
        // "filename".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.galleyButton).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(photo.getPath(), preview.getStringExtra("filename"));

        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        waitForImage(shown);
        Bitmap bitmap = ((BitmapDrawable) shown.imageView.getDrawable()).getBitmap();
        int shorter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The shorter side of the shown bitmap must be at least maxSize and below twice it; with
        // maxSize 256, a side of 300 passes, while 600 (half is 300) and 200 fail.
        assertTrue(shorter >= shown.maxSize && shorter / 2 < shown.maxSize);

        // The activity is only created, the test waits up to about 5 s for the decode, and after
        // finish the bitmap must be dropped.
        ImagePreviewActivity closed = Robolectric.buildActivity(ImagePreviewActivity.class, preview).create().get();
        for (int i = 0; i < 100 && closed.bitmap == null; i++) Thread.sleep(50);
        Thread.sleep(200);
        closed.finish();
        idle(100);
        assertNull(closed.bitmap);

        // A path that doesn't exist shows the error drawable rather than an image.
        Intent unreadable = new Intent().putExtra("filename", photo.getPath() + ".gone");
        ImagePreviewActivity error = Robolectric.buildActivity(ImagePreviewActivity.class, unreadable).setup().get();
        waitForImage(error);
        assertEquals(R.drawable.error, shadowOf(error.imageView.getDrawable()).getCreatedFromResId());
    }

    /**
     * Up to 100 rounds of 50 ms sleep plus 10 ms of looper time, about 5 s; on timeout it returns
     * quietly and the next assertion reports the failure.
     */
    static void waitForImage(ImagePreviewActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.imageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(10);
        }
    }

    /**
     * Waits until the adapter is set or the activity is finishing, since an empty folder makes the
     * gallery finish without ever setting an adapter.
     */
    static SimpleGallery startGallery(File folder, String selected) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("path", folder.getPath());
        extras.putString("filename", selected);
        SimpleGallery gallery = Robolectric.buildActivity(SimpleGallery.class, new Intent().putExtras(extras)).setup().get();
        for (int i = 0; i < 100 && gallery.adapter == null && !gallery.isFinishing(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        return gallery;
    }

    @Test
    public void simpleGalleryListsSelectsReturnsAndDeletesImages() throws Exception {
        File folder = new File(DroidEvoMain.getImageDirectory(), "album");
        folder.mkdirs();
        File[] images = {new File(folder, "a.jpg"), new File(folder, "b.jpg"), new File(folder, "c.jpg")};
        for (File image : images) {
            FileOutputStream out = new FileOutputStream(image);
            // Three small 40x30 JPEGs give the gallery real files to decode into thumbnails.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        SimpleGallery gallery = startGallery(folder, images[1].getAbsolutePath());
        Gallery list = (Gallery) gallery.findViewById(R.id.gallerylistview);
        assertEquals(3, list.getAdapter().getCount());
        int selected = list.getSelectedItemPosition();
        // The selected position maps back to the file passed in "filename", here b.jpg.
        File selectedFile = gallery.adapter.getFile(selected);
        assertEquals(images[1].getAbsolutePath(), selectedFile.getAbsolutePath());
        for (int position = 0; position < 3; position++) {
            // Thumbnails load on background threads, so each position is polled until its view has
            // a drawable.
            for (int i = 0; i < 100 && ((ImageView) list.getAdapter().getView(position, null, list)).getDrawable() == null; i++) {
                Thread.sleep(50);
                idle(100);
            }
            assertNotNull("thumbnail " + position, ((ImageView) list.getAdapter().getView(position, null, list)).getDrawable());
        }
        idle(200);

        // Delete removes the selected file from disk and from the adapter, leaving 2.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.itemdelete));
        assertFalse(selectedFile.exists());
        assertEquals(2, list.getAdapter().getCount());

        File returned = gallery.adapter.getFile(list.getSelectedItemPosition());
        assertTrue(gallery.findViewById(R.id.imagegalleryimg).performLongClick());
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // A long click on the image returns RESULT_OK whose data string is the plain absolute
        // path, not a file URI.
        assertEquals(returned.getAbsolutePath(), shadowOf(gallery).getResultIntent().getData().toString());

        SimpleGallery menuPick = startGallery(folder, images[0].getAbsolutePath());
        MenuItem select = new RoboMenuItem(R.id.itemselect);
        menuPick.onOptionsItemSelected(select);
        assertEquals(images[0].getAbsolutePath(), shadowOf(menuPick).getResultIntent().getData().toString());

        // An empty folder makes the gallery finish at once with a "No Image" toast.
        File empty = new File(folder, "empty");
        empty.mkdir();
        SimpleGallery none = startGallery(empty, null);
        assertTrue(none.isFinishing());
        assertEquals("No Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUncaughtExceptionIsReportedToTheScreenAndPostedOnlyWhenTheSettingIsOn() throws Exception {
        // REQUESTS is a static list, so it is cleared to count only this test's posts.
        ShadowHttpClient.REQUESTS.clear();
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("sensor lost");
        });
        failing.start();
        failing.join();
        idle(100);
        // The toast is the exception message followed by ": check your device.", and nothing is
        // posted while sending reports is off.
        assertEquals("sensor lost: check your device.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowHttpClient.REQUESTS.isEmpty());

        CameraSettings.setSendReport(true);
        CameraSettings.commitEdits();
        // The activity is started again after the setting changes, and the next exception is then
        // posted once.
        main = CaptureTest.startWithCamera();
        failing = new Thread(() -> {
            throw new IllegalStateException("sensor lost again");
        });
        failing.start();
        failing.join();
        assertEquals(1, ShadowHttpClient.REQUESTS.size());
        String form = EntityUtils.toString(((HttpPost) ShadowHttpClient.REQUESTS.get(0)).getEntity());
        // The form body is URL-encoded, so the spaces in "sensor lost again" come out as "+".
        assertTrue(form, form.contains("sensor+lost+again"));
    }
}
