/*
 * Runs a full-screen landscape activity that shows a live camera preview under a touch-driven 3D
 * view, with buttons for lights, fog, filters, zoom, model loading, sharing and taking pictures.
 * onCreate builds the layout through initLayout, the camera SurfaceView callbacks then open the
 * static camera (surfaceCreated), size and start its preview (surfaceChanged) and release it
 * (surfaceDestroyed), while onResume goes through resumeRenderer and initLayoutDelayed to rebuild
 * the layout and resume the 3D view. The shutterBusy flag gates the shutter, the volume keys, the
 * gallery and the back dialog; it is set on pause and cleared once the layout has resumed. Model
 * loads from the gallery, a file path or the catalog each clear the TextureLoader paths and start
 * an OpenThread behind a spinner the user cannot cancel. camera, settings, the screen size and
 * resumeCount are static, so they are not tied to one activity instance.
 */
package com.selnerix.droidevo3d.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerix.droidevo3d.ModelCatalog;
import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.MiscUtils;
import com.selnerix.droidevo3d.geometry.SceneManager;
import com.selnerix.droidevo3d.geometry.TextureLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the SurfaceHolder callback for the camera preview surface that initLayout registers on each
 * rebuild.
 */
public class DroidEvoMain extends Activity implements SurfaceHolder.Callback {
    /**
     * Set while onActivityResult runs and reset in its finally block, so a nested call during that
     * handling is ignored.
     */
    private boolean inActivityResult;
	/**
	 * Byte count of a bundled drawable, read in onCreate; 0 means it was not read or reading
	 * failed, and showCompatibilityWarning then stays silent.
	 */
	private static int imageSize = 0;
    /**
     * The one camera handle, static and shared; it is opened in surfaceCreated, configured in
     * surfaceChanged and nulled by releaseCamera(true).
     */
    public static Camera camera;
    /**
     * Set from the camera surface size in surfaceChanged; both stay 0 until the first surface
     * change.
     */
    public static int screenWidth;
    public static int screenHeight;
    OpenThread loadingThread;
    BitmapLoadThread savingThread;
    
    /**
     * Created in onCreate before super.onCreate, so every later callback can read it, but static
     * code such as updateFilterIcon still checks it for null.
     */
    public static CameraSettings settings;
    /**
     * Counts immediate resumes done by initLayoutDelayed; while it is 0, resumeRenderer resumes at
     * once instead of waiting for the delayed reload.
     */
    static int resumeCount = 0;
    GLTouchSurfaceView renderView;
    private SurfaceView cameraSurface;
    private SurfaceHolder cameraHolder;
    /**
     * Starts true, so the shutter, volume keys and gallery do nothing until initLayoutDelayed
     * first resumes the view and clears it.
     */
    public boolean shutterBusy;
    boolean takingPicture;
    boolean previewRunning;
    ImageButton rotateButton;
    SceneRenderer renderer;
    ImageButton galleryButton;
    ImageButton shareButton;
    ViewAutoFocus autoFocusView;
    /**
     * Rebuild gate for initLayout(false): 1 before the first build, 0 after it, -1 after one
     * skipped call or after onPause.
     */
    private int layoutState;
    boolean paused;
    boolean infoShown;
    /**
     * Path of the last saved picture; null keeps the share and gallery buttons hidden on the next
     * layout build and makes share show a "take a picture first" toast.
     */
    String imagePath;
    /**
     * Time of the previous back press, compared in onBackPressed to detect a second press within
     * two seconds.
     */
    private long lastBackPress;
    CrashReporter crashHandler;

    public DroidEvoMain() {
        super();
        crashHandler = new CrashReporter();
        takingPicture = false;
        infoShown = false;
        imagePath = null;
        layoutState = 1;
        paused = false;
        lastBackPress = 0;
        // The shutter stays blocked until a layout resume clears this flag.
        shutterBusy = true;
    }

    /**
     * Posted by scheduleAutoFocus only after surfaceChanged has found "auto" among the supported
     * focus modes.
     */
    private Runnable autoFocusRunnable = new AutoFocusRunnable(this);
    Camera.AutoFocusCallback previewAutoFocusCallback = new AutoFocusCallbackListener(this);
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
    /**
     * A boxed Boolean, unboxed each time scheduleAutoFocus reads it; it becomes true in
     * surfaceChanged and nothing here sets it back to false.
     */
    Boolean focusSupported = false;

    /**
     * Created with the activity on its main thread, so runnables posted here from showToast or
     * other threads run on the UI thread.
     */
    Handler uiHandler = new Handler();

    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    /**
     * Picks the largest supported preview size that fits inside the target in both width and
     * height, and returns at once on an exact match. Example: target 800x600 with 640x480, 720x480
     * and 1280x720 supported gives 720x480, because 345600 > 307200 pixels and 1280x720 does not
     * fit. If nothing fits, it returns the first supported size; if the list is empty, it returns
     * null.
     */
    private static Camera.Size findBestPreviewSize(Camera camera, int targetPreviewWidth, int targetPreviewHeight) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size bestSize = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if ((size.width <= targetPreviewWidth) && (size.height <= targetPreviewHeight)) {
                if ((size.width == targetPreviewWidth) && (size.height == targetPreviewHeight)) {
                    return size;
                }
                if (bestSize == null) {
                    bestSize = size;
                } else if (size.width * size.height > bestSize.width * bestSize.height) {
                    bestSize = size;
                }
            }
        }
        // Fallback when no size fits: the loop returns the first element on its first pass and
        // never iterates further.
        if (bestSize == null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                return size;
            }
        }
        return bestSize;
    }

    /**
     * Static and null-tolerant, so it can be called both during a layout rebuild and from
     * cycleFilter.
     */
    private static void updateFilterIcon(ImageButton filterButton) {
        try {
            if (filterButton != null) {
                int filter = 0;
                if (settings != null) {
                    filter = settings.getFilter();
                }
                // Any filter value other than 1 or 2, including the 0 used when settings is
                // null, shows the rgb icon.
                if (filter == 1) filterButton.setImageResource(R.drawable.bw); else if (filter == 2) filterButton.setImageResource(R.drawable.sp); else filterButton.setImageResource(R.drawable.rgb);
                filterButton.refreshDrawableState();
            }
        } catch (Exception e) {
            CrashReporter.describe(e);
        }
    }

    /**
     * Dispatches on the kind of catalog item: the image gallery (request 999, finished in
     * onActivityResult), a comics text input dialog, a file browser rooted at the image directory,
     * or a direct load of the numbered source on a background OpenThread. Each branch first clears
     * both TextureLoader paths so the next load does not reuse an earlier image; failures of the
     * whole method are swallowed.
     */
    static void openModelSource(DroidEvoMain main, int source) {
        try {
            if (ModelCatalog.isGallery2DItem(source)) {
                TextureLoader.imagePath = null;
                TextureLoader.pendingPath = null;
                try {
                    // Settings are committed before leaving for another app, which may stop this
                    // activity.
                    CameraSettings.commitEdits();
                    main.pauseRenderer();
                    // Request code 999 is the one onActivityResult treats as a gallery image pick.
                    main.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 999);
                } catch (Exception e) {
                    CrashReporter.describe(e);
                    // The renderer was paused just above, so it is resumed here when the picker
                    // could not be started.
                    main.resumeRenderer();
                    Toast.makeText(main, "Unable to Open Gallery, App not Found", 2000).show();
                }
            } else if (ModelCatalog.isComics2DItem(source)) {
                TextureLoader.imagePath = null;
                TextureLoader.pendingPath = null;
                try {
                    InputDialog inputDialog = new InputDialog(main);
                    inputDialog.setListener(new LoadCallback(main, inputDialog));
                    inputDialog.show();
                } catch (Exception e) {
                    CrashReporter.describe(e);
                    Toast.makeText(main, "Unable to Open Input, App not Found", 2000).show();
                }
            } else if (ModelCatalog.isOpenFileItem(source)) {
                TextureLoader.imagePath = null;
                TextureLoader.pendingPath = null;
                try {
                    OpenFileDialog fileDialog = new OpenFileDialog(main, getImageDirectory());
                    fileDialog.setListener(new FileOpenCallback(main));
                    fileDialog.show();
                } catch (Exception e) {
                    CrashReporter.describe(e);
                    main.resumeRenderer();
                    Toast.makeText(main, "Unable to Open File Manager, App not Found", 2000).show();
                }
            } else {
                TextureLoader.pendingPath = null;
                TextureLoader.imagePath = null;
                // The 3D view stays paused while OpenThread loads; the spinner is not cancelable,
                // so the user cannot interact until the thread dismisses it.
                main.pauseRenderer();
                ProgressDialog dialog = new ProgressDialog(main);
                dialog.setIndeterminate(true);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage(main.getStringById(R.string.loading));
                dialog.setCancelable(false);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.show();
                // Kept in a field so onBackPressed can see that a load is running.
                main.loadingThread = new OpenThread(main, dialog, source);
                main.loadingThread.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates only the last directory level with mkdir; the returned path ends with a separator.
     */
    public static String getImageDirectory() {
        String result = Environment.getExternalStorageDirectory() + "/Image/";
        File f = new File(result);
        if (!f.exists()) {
            f.mkdir();
        }
        return result;
    }

    /**
     * Stops the preview if it is running and detaches the preview callback; only with release true
     * does it free the camera and null the shared handle. onPause and surfaceCreated pass false
     * and keep the handle, while surfaceDestroyed and initLayout pass true. Short sleeps bracket
     * the release, and any error is only printed.
     */
    private void releaseCamera(boolean release) {
        try {
            if (camera != null) {
                if (previewRunning) {
                    camera.stopPreview();
                }
                try {
                    Thread.sleep(60);
                } catch (Exception ex) {
                }
                camera.setPreviewCallback(null);
                // Cleared even when release is false, so a later surfaceChanged does not call
                // stopPreview on a stopped preview.
                previewRunning = false;
                if (release) {
                    camera.release();
                    camera = null;
                }
                try {
                    Thread.sleep(60);
                } catch (Exception ex) {
                }
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mkdirs, unlike getImageDirectory, so every missing parent level is created too.
     */
    public static String getCacheDirectory() {
        String fullCachePath = Environment.getExternalStorageDirectory() + "/Android/data/com.selnerix.droidevo3d/cache/";
        File f = new File(fullCachePath);
        f.mkdirs();
        return fullCachePath;
    }

    /**
     * Rebuilds the layout, then either resumes the 3D view at once (delay of 0 or less) or posts a
     * ResumeRunnable after the delay. The immediate path counts the resume, clears shutterBusy
     * and, when the scene holds no models, posts a ShakeButtonRunnable after 500 ms. Every failure
     * still clears shutterBusy and the waiting indicator, so the shutter cannot stay blocked.
     */
    private void initLayoutDelayed(int delay) {
        try {
            Log.i("Surface", "InitLayout");
            initLayout(false);
            System.gc();
            updateStartTextVisibility();
            if (delay <= 0) {
                try {
                    resumeCount++;
                    renderView.onResume();
                    renderView.requestRender();
                    setShutterBusy(false);
                    if (SceneManager.instance != null)
                        if (SceneManager.instance.sceneCount() <= 0) {
                            uiHandler.postDelayed(new ShakeButtonRunnable(this), 500);
                        }
                } catch (Exception e2) {
                	shutterBusy = false;
                    if (autoFocusView != null) autoFocusView.setWaiting(false);
                    CrashReporter.describe(e2);
                }
            } else uiHandler.postDelayed(new ResumeRunnable(this), delay);
        } catch (Exception e) {
        	shutterBusy = false;
            if (autoFocusView != null) autoFocusView.setWaiting(false);
            CrashReporter.describe(e);
        }
    }

    /**
     * Tears down the old view tree and camera, inflates the main layout and wires every button to
     * its listener. Without force, layoutState skips exactly one call after the first build:
     * onCreate moves 1 to 0 and builds, the first resume moves 0 to -1 and returns, and from then
     * on -1 builds each time. onPause also sets -1, so every later resume rebuilds, and
     * forceInitLayout passes true to bypass the gate.
     */
    private void initLayout(boolean force) {
    	Log.i("InitLayout", "initLayout 1");
        if (!force) {
            if (layoutState == 1) {
                layoutState = 0;
            } else if (layoutState == 0) {
                layoutState = -1;
                return;
            }
        }
        // The camera is released before the new layout is inflated, because the new camera surface
        // opens it again in surfaceCreated.
        releaseCamera(true);
        unbindDrawables();
        setContentView(R.layout.framemain);
        renderView = (GLTouchSurfaceView) findViewById(R.id.camera_surface3d);
        autoFocusView = (ViewAutoFocus) findViewById(R.id.viewAutoFocus);
        ImageButton toggleButtonFog = (ImageButton) findViewById(R.id.togglebuttonfog);
        // The new focus view is synced with the current flag, because the old view's indicator was
        // discarded with the old tree.
        autoFocusView.setWaiting(shutterBusy);
        // Rotate mode, grid, fog overlay, scene fog and the fog icon are all restored from
        // settings; with null settings they keep their layout defaults.
        if (settings != null) {
            renderView.rotateMode = settings.isRotateMode();
            autoFocusView.setGridVisible(CameraSettings.isShowGrid());
            boolean fogActive = DroidEvoMain.settings.isFogEnabled();
            autoFocusView.setOverlayVisible(fogActive);
            if (SceneManager.instance != null)
                SceneManager.instance.fog.setEnabled(fogActive);
            if (toggleButtonFog != null) {
                if (fogActive) {
                    toggleButtonFog.setImageResource(R.drawable.fogon);
                } else {
                    toggleButtonFog.setImageResource(R.drawable.fogoff);
                }
            }
        }

        // This line runs whether or not settings is null, so it expects the layout to contain the
        // fog button.
        toggleButtonFog.setOnClickListener(new FogToggleListener(this, toggleButtonFog));
        ((ImageButton) findViewById(R.id.button_camera)).setOnClickListener(new TakePhotoClickListener(this));
        ((ImageButton) findViewById(R.id.resetButton)).setOnClickListener(new ResetClickListener(this));
        ((ImageButton) findViewById(R.id.btndelete3d)).setOnClickListener(new ResetViewClickListener(this));
        ((ImageButton) findViewById(R.id.infoButton)).setOnClickListener(new InfoClickListener(this));
        ((ImageButton) findViewById(R.id.lightTopLeft)).setOnClickListener(new LightTopLeftClickListener(this));
        ((ImageButton) findViewById(R.id.lightTopRight)).setOnClickListener(new LightTopRightClickListener(this));
        ((ImageButton) findViewById(R.id.lightBottomLeft)).setOnClickListener(new LightBottomLeftClickListener(this));
        ((ImageButton) findViewById(R.id.lightBottomRight)).setOnClickListener(new LightBottomRightClickListener(this));
        ((ImageButton) findViewById(R.id.button_lightEdit)).setOnClickListener(new LightLayoutToggleListener(this));
        ((ImageButton) findViewById(R.id.configButton)).setOnClickListener(new ConfigDialogOpenListener(this));
        rotateButton = (ImageButton) findViewById(R.id.toggleButtonRotate);
        rotateButton.setOnClickListener(new RotateModeToggleListener(this));

        updateStartTextVisibility();
        // renderer is the view's renderer, which the capture and the scene buttons use, and it
        // must be refreshed on each rebuild because renderView is a new view.
        renderer = renderView.renderer;
        ((ImageButton) findViewById(R.id.button_3d1)).setOnClickListener(new ModelButtonClickListener(this));
        ImageButton filterButton = (ImageButton) findViewById(R.id.postfilter);
        updateFilterIcon(filterButton);
        filterButton.setOnClickListener(new PostFilterClickListener(this));
        // A tap on the 3D view goes to the focus listener, not to a camera view, because the 3D
        // view lies over the preview.
        renderView.setClickListener(new FocusClickListener(this));
        shareButton = (ImageButton) findViewById(R.id.shareButton);
        // The share and gallery buttons show only once a picture path exists; setImagePath alone
        // does not change them until the next rebuild.
        shareButton.setVisibility(imagePath != null ? View.VISIBLE : View.INVISIBLE);
        shareButton.setOnClickListener(new ShareClickListener(this));
        galleryButton = (ImageButton) findViewById(R.id.galleyButton);
        galleryButton.setVisibility(imagePath == null ? View.INVISIBLE : View.VISIBLE);
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        ((ImageButton) findViewById(R.id.button_lightup)).setOnClickListener(new LightUpClickListener(this));
        ((ImageButton) findViewById(R.id.button_lightdown)).setOnClickListener(new LightDownClickListener(this));
        updateTopBarVisibility();
        cameraSurface = (SurfaceView) findViewById(R.id.camera_surface);
        // Registers this activity for the new surface's lifecycle, which drives the camera through
        // surfaceCreated, surfaceChanged and surfaceDestroyed.
        cameraHolder = cameraSurface.getHolder();
        cameraHolder.addCallback(this);
        cameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Focus goes to the 3D view so that it receives key and touch input after each rebuild.
        renderView.requestFocus();
        renderView.setFocusableInTouchMode(true);
        // The icon reflects the mode copied from settings above; without settings it follows the
        // view's own default.
        if (renderView.rotateMode) {
            rotateButton.setImageResource(R.drawable.rotate2);
        } else {
            rotateButton.setImageResource(R.drawable.move2);
        }
        ((Button) findViewById(R.id.btnZoomMin)).setOnClickListener(new ZoomOutClickListener(this));
        ((Button) findViewById(R.id.btnZoomMax)).setOnClickListener(new ZoomInClickListener(this));
        View progressBar = findViewById(R.id.progrValue);
        progressBar.setOnClickListener(new MarketClickListener(this, progressBar));
        LinearLayout banner = (LinearLayout) findViewById(R.id.laybannernoborder);
        banner.setVisibility(View.GONE);
    }

    /**
     * Opens the in-app preview activity with the file name in the "filename" extra; it always
     * returns true, and on failure it shows a toast and calls onResume directly.
     */
    private boolean openImagePreview(String path) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("filename", path);
            Intent myIntent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Unable to Open Gallery, App not Found", 2000).show();
            CrashReporter.describe(e);
            this.onResume();
        }
        return true;
    }

    /**
     * Static entry that clears takingPicture for code holding only the activity reference.
     */
    static void clearTakingPicture(DroidEvoMain main) {
        main.takingPicture = false;
    }

    // Warns when the size of the bundled logo resource differs from the expected one
    final boolean showCompatibilityWarning() {
        // Warns only when a byte count was read and it differs from the expected size by more than
        // 20 in either direction. The Yes/No dialog's callback is an ExitAction; the method always
        // returns true.
        if ((Math.abs(imageSize - 3786) > 20) && (imageSize != 0)) {
            YesNoDialog dd = new YesNoDialog(this);
            dd.setMessage(getStringById(R.string.lctitle) + "\n" + getStringById(R.string.lcbody));
            dd.setCallback(new ExitAction(this));
            dd.show();
        }
        return true;
    }

    /**
     * Releases drawables and listeners held by the current view tree before it is replaced or
     * destroyed; errors are ignored, for example when no tree has been inflated yet.
     */
    private void unbindDrawables() {
        try {
            MiscUtils.disposeView((ViewGroup) findViewById(R.id.mainlayout));
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the layout regardless of layoutState.
     */
    static void forceInitLayout(DroidEvoMain main) {
        main.initLayout(true);
    }

    /**
     * previewRunning is set only if startPreview returns without throwing, so releaseCamera and
     * surfaceChanged stop only a preview that really started.
     */
    final void startPreview() {
        try {
            camera.startPreview();
            previewRunning = true;
        } catch (Exception e) {
            CrashReporter.describe(e);
        }
    }

    /**
     * Fast mode shows both the laysx and laytop bars and clearing it hides them. The current state
     * is read from laysx alone, so a call that matches the current state changes nothing.
     */
    private void updateTopBarVisibility() {
        try {
            final boolean showTop = CameraSettings.isFastMode();
            LinearLayout laytop = (LinearLayout) this.findViewById(R.id.laytop);
            LinearLayout laysx = (LinearLayout) this.findViewById(R.id.laysx);
            if (laysx.getVisibility() != View.VISIBLE) {
                if (showTop) {
                    laysx.setVisibility(View.VISIBLE);
                    laytop.setVisibility(View.VISIBLE);
                    
                }
            } else {
                if (!showTop) {
                    laysx.setVisibility(View.GONE);
                    laytop.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The start hint shows only while settings report a first run; a layout without the hint view
     * is skipped.
     */
    private void updateStartTextVisibility() {
        try {
            if (!CameraSettings.isFirstRun()) {
                TextView hd = (TextView) findViewById(R.id.textStart);
                if (hd != null) hd.setVisibility(View.GONE);
            } else {
                TextView hd = (TextView) findViewById(R.id.textStart);
                if (hd != null) hd.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dialog 3 is the about dialog built in onCreateDialog.
     */
    static void showAboutDialog(DroidEvoMain main) {
        main.showDialog(3);
    }

    /**
     * Needs writable external storage, an open camera, and shutterBusy false; the flag is set
     * before takePicture so a second press is ignored until the picture callback clears it.
     */
    final void takePhoto() {
        try {
        if (!MiscUtils.isExternalStorageWritable()) {
            Toast.makeText(getApplicationContext(), getStringById(R.string.mountsd), 3000).show();
            return;
        }
        // The non-short-circuit & still evaluates both sides, but it reads only the static handle
        // and the flag.
        if (((camera != null) & !shutterBusy)) {
            // The warning dialog is only shown; the picture is still taken right after.
            showCompatibilityWarning();
            try {
                setShutterBusy(true);
                // takingPicture is cleared through clearTakingPicture, while shutterBusy is
                // normally released through setShutterBusy by code outside this method.
                takingPicture = true;
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                // If takePicture throws, the shutter is freed so the user can retry.
                setShutterBusy(false);
                Toast.makeText(getBaseContext(), "Camera error try later", 3000).show();
            }
        }
        }
        catch (Exception ex)
        {
            
        }
    }

    /**
     * Dialog 1 is the model selection dialog, which on the first open also writes the example
     * model file.
     */
    static void showModelDialog(DroidEvoMain main) {
        main.showDialog(1);
    }

    /**
     * Shares the last saved picture as image/jpeg through a chooser, with the app name as the
     * subject and empty address extras. It needs writable storage and a non-null imagePath,
     * otherwise a toast explains why. The renderer is paused before the chooser starts and resumed
     * only if starting it fails.
     */
    static void shareImage(DroidEvoMain main) {
        try {
            if (!MiscUtils.isExternalStorageWritable()) {
                Toast.makeText(main.getApplicationContext(), main.getStringById(R.string.mountsd), 3000).show();
            } else if (main.imagePath != null) {
                try {
                    main.pauseRenderer();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String path = main.imagePath;
                    main.pauseRenderer();
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_SUBJECT, main.getStringById(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    intent.putExtra(Intent.EXTRA_PHONE_NUMBER, new String[]{""});
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                    intent.putExtra("address", "");
                    main.startActivity(Intent.createChooser(intent, "Share..."));
                } catch (Exception e) {
                    Toast.makeText(main, "Unable to Share, App not Found", 2000).show();
                    main.resumeRenderer();
                }
            } else {
                Toast.makeText(main.getApplicationContext(), main.getStringById(R.string.picturefirst), 3000).show();
            }
        } catch (Exception e) {
            Toast.makeText(main, "Unable to Share, App not Found", 2000).show();
            CrashReporter.describe(e);
        }
    }

    /**
     * Works only when the gallery button exists, is visible and clickable, and no capture is in
     * progress. It opens the last picture or, with none, the image directory in an external
     * viewer. onPause is called directly before startActivity, so the 3D view and camera are
     * already stopped when the viewer appears. If this fails, it falls back to the in-app preview
     * of imagePath.
     */
    static void openGallery(DroidEvoMain main) {
        try {
            try {
                if ((main.galleryButton != null) & !main.shutterBusy) {
                    boolean clickable = main.galleryButton.isClickable();
                    if ((main.galleryButton.getVisibility() == View.VISIBLE) & clickable) {
                        if (!MiscUtils.isExternalStorageWritable()) {
                            Toast.makeText(main.getApplicationContext(), main.getStringById(R.string.mountsd), 3000).show();
                        } else {
                            CameraSettings.commitEdits();
                            Toast.makeText(main.getApplicationContext(), main.getStringById(R.string.opengallery), 3000).show();
                            Intent intent;
                            String path;
                            if (main.imagePath != null) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                path = main.imagePath;
                            } else {
                                path = getImageDirectory();
                                intent = new Intent(Intent.ACTION_VIEW);
                                Log.i("Open", path);
                            }
                            main.onPause();
                            intent.setDataAndType(Uri.fromFile(new File(path)), "image/jpeg");
                            main.startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                main.openImagePreview(main.imagePath);
            }
        } catch (Exception e) {
            Toast.makeText(main, "Unable to Open Gallery, App not Found", 2000).show();
            CrashReporter.describe(e);
            main.onResume();
        }
    }

    static void closeCamera(DroidEvoMain main) {
        main.releaseCamera(true);
    }

    /**
     * The 300 ms delay makes initLayoutDelayed post a ResumeRunnable instead of resuming at once.
     */
    static void reloadLayout(DroidEvoMain main) {
        main.initLayoutDelayed(300);
    }

    public final String getStringById(int id) {
        return getResources().getString(id);
    }

    /**
     * Repeated calls each post another runnable; nothing is posted when focusSupported is false.
     */
    public final void scheduleAutoFocus() {
        if (focusSupported) uiHandler.postDelayed(autoFocusRunnable, 5000);
    }

    /**
     * Only stores the path; the share and gallery buttons read it at the next layout build or
     * click.
     */
    public final void setImagePath(String path) {
        imagePath = path;
    }

    /**
     * Posts to the UI handler so callers on worker threads, such as the loading and saving
     * threads, can show toasts.
     */
    public final void showToast(String text, int duration) {
        try {
            uiHandler.post(new ToastRunnable(this, text, duration));
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the flag and the focus view's waiting indicator in step; use this instead of assigning
     * shutterBusy directly.
     */
    public final void setShutterBusy(boolean value) {
        shutterBusy = value;
        if (autoFocusView != null) autoFocusView.setWaiting(value);
    }

    /**
     * Loads the model at the given path on a background OpenThread. The path goes through
     * ModelCatalog.customFilePath with source -10, the same value onActivityResult uses for
     * request 998. The renderer is resumed only if building the dialog or starting the thread
     * throws.
     */
    public final void openModelFile(String fileOpen) {
        try {
            pauseRenderer();
            TextureLoader.pendingPath = null;
            TextureLoader.imagePath = null;
            ModelCatalog.customFilePath = fileOpen;
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getStringById(R.string.loading));
            dialog.setCancelable(false);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.show();
            loadingThread = new OpenThread(this, dialog, -10);
            loadingThread.start();
        } catch (Exception ex) {
            resumeRenderer();
        }
    }

    /**
     * Only pauses the 3D view; the camera is handled separately by releaseCamera.
     */
    public final void pauseRenderer() {
    	Log.i("Surface", "Paused");
        if (renderView != null) renderView.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys return true, so the system volume never changes while this activity has
        // focus; other keys go to the superclass.
        boolean result = true;
        try {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Volume up brightens the light on key release and volume down dims it on key press;
                    // both are ignored while a picture is being taken, and the keys are consumed
                    // either way.
                    if ((action == KeyEvent.ACTION_UP) & (!shutterBusy & (renderer != null))) {
                        // The renderer null check only confirms a layout has been built, because
                        // brightenLight and dimLight are static calls.
                        SceneRenderer.brightenLight();
                        if (renderView != null) renderView.requestRender();
                        if (autoFocusView != null) autoFocusView.showPlusMinus();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if ((action == KeyEvent.ACTION_DOWN) & (!shutterBusy & (renderer != null))) {
                        SceneRenderer.dimLight();
                        if (renderView != null) renderView.requestRender();
                        if (autoFocusView != null) autoFocusView.showPlusMinus();
                    }
                    break;
                default:
                    result = super.dispatchKeyEvent(event);
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Does nothing while paused or before the first layout exists. The first resume (resumeCount
     * 0) rebuilds and resumes at once; later ones post a ReloadRunnable after 1700 ms, and rebuild
     * at once only if the post is rejected. Errors clear shutterBusy and the waiting indicator.
     */
    public final void resumeRenderer() {
    	Log.i("Surface", "Resume3D");
        try {
            Thread.sleep(40);
        } catch (Exception ex) {
        }
        try {
            if ((!paused & (renderView != null))) {
                if (resumeCount <= 0) {
                    initLayoutDelayed(0);
                } else if (!uiHandler.postDelayed(new ReloadRunnable(this), 1700)) {
                    initLayoutDelayed(0);
                }
            }
        } catch (Exception e) {
        	shutterBusy = false;
            if (autoFocusView != null) autoFocusView.setWaiting(false);
            CrashReporter.describe(e);
        }
    }

    public final void cycleFilter() {
        try {
            if (settings != null) {
                // Cycles the filter 0 -> 1 -> 2 -> 0; any unexpected value moves to 1.
                int i = settings.getFilter();
                int y = 1;
                if (i == 1) {
                    y = 2;
                } else if (i == 2) {
                    y = 0;
                }
                settings.setFilter(y);
                ImageButton filterButton = (ImageButton) findViewById(R.id.postfilter);
                updateFilterIcon(filterButton);
            }
        } catch (Exception e) {
            CrashReporter.describe(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only logs; the call is not passed on to the superclass.
     */
    @Override
    public void finishFromChild(Activity child) {
    	Log.i("Activity", "Finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
        	// The crash handler is installed again here as well as in onCreate.
        	Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            if (!inActivityResult) {
                inActivityResult = true;
                if (requestCode == 998) {
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data.getExtras();
                        String filename = extras.getString("RESULT_PATH");
                        TextureLoader.pendingPath = null;
                        TextureLoader.imagePath = null;
                        // Source -10 tells OpenThread to read the path from
                        // ModelCatalog.customFilePath, the same call openModelFile makes.
                        ModelCatalog.customFilePath = filename;
                        ProgressDialog dialog = new ProgressDialog(this);
                        dialog.setIndeterminate(true);
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setMessage(getStringById(R.string.loading));
                        dialog.setCancelable(false);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.show();
                        loadingThread = new OpenThread(this, dialog, -10);
                        loadingThread.start();
                        return;
                    }
                } else if (requestCode == 999) {
                    Uri uri = data.getData();
                    if ((uri != null) & (resultCode == RESULT_OK)) {
                        // The picked content URI is resolved to a file path through the DATA
                        // column of its first row; when the query returns no cursor, the URI's
                        // encoded path is used.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            TextureLoader.pendingPath = null;
                            try {
                                TextureLoader.imagePath = cursor.getString(0);
                            } finally {
                                cursor.close();
                            }
                        } else {
                            TextureLoader.pendingPath = null;
                            TextureLoader.imagePath = uri.getEncodedPath();
                        }
                        System.gc();
                        ProgressDialog dialog = new ProgressDialog(this);
                        dialog.setIndeterminate(true);
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setMessage(getStringById(R.string.loading));
                        dialog.setCancelable(false);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.show();
                        // Source -1 goes with the image path just stored in
                        // TextureLoader.imagePath.
                        loadingThread = new OpenThread(this, dialog, -1);
                        loadingThread.start();
                        return;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on the early returns too, so the guard never stays set.
            inActivityResult = false;
        }
        System.gc();
        resumeRenderer();
    }

    @Override
    public void onBackPressed() {
        if (renderView != null) {
            if (renderView.paused) return;
        }
        if (savingThread == null && loadingThread == null) {
            if ((System.currentTimeMillis() - lastBackPress) < 2000) setShutterBusy(false);
        }
        lastBackPress = System.currentTimeMillis();
        if (!shutterBusy) {
            showDialog(4);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("ARCamera3D", "onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    	CrashReporter.sendFeedback=true;
    	FeedbackSender.enabled=true;
    	CrashReporter.setListener(new ToastMessenger(this));
        settings = new CameraSettings(this);
        try {
            PackageInfo pinfo;
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            CrashReporter.version = ""+pinfo.versionCode+":" + pinfo.versionName;
            FeedbackSender.appVersion = ""+pinfo.versionCode+":" + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        super.onCreate(savedInstanceState);
        try {
            // Counts the resource's bytes in 4000-byte chunks while the stream reports more
            // available; the total feeds showCompatibilityWarning.
            InputStream is = getResources().openRawResource(R.drawable.fenicelogo);
            byte[] buf = new byte[4000];
            imageSize = 0;
            int len;
            while (is.available() > 0) {
                len = is.read(buf);
                imageSize += len;
            }
            is.close();
        } catch (Exception e) {
            imageSize = 0;
        }
        Log.i("InitLayout", "onCreate");
        ModelCatalog.setActivity(this);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            CrashReporter.describe(e);
        }
        initLayout(false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                try {
                    // On the first open it writes an example OBJ cube (8 vertices, 6 quad faces,
                    // 1-based indices) into the image directory. It does not overwrite an existing
                    // file, and the first-open flag is cleared only when that directory exists, so
                    // a missing directory means another attempt on the next open.
                    if (CameraSettings.isFirstOpen()) {
                        StringBuilder b = new StringBuilder();
                        b.append("mtllib eample.mtl\n");
                        b.append("o Cube\n");
                        b.append("v 1.000000 -1.000000 -1.000000\n");
                        b.append("v 1.000000 -1.000000 1.000000\n");
                        b.append("v -1.000000 -1.000000 1.000000\n");
                        b.append("v -1.000000 -1.000000 -1.000000\n");
                        b.append("v 1.000000 1.000000 -0.999999\n");
                        b.append("v 0.999999 1.000000 1.000001\n");
                        b.append("v -1.000000 1.000000 1.000000\n");
                        b.append("v -1.000000 1.000000 -1.000000\n");
                        b.append("usemtl Material\n");
                        b.append("s off\n");
                        b.append("f 1 2 3 4\n");
                        b.append("f 5 8 7 6\n");
                        b.append("f 1 5 6 2\n");
                        b.append("f 2 6 7 3\n");
                        b.append("f 3 7 8 4\n");
                        b.append("f 5 1 4 8\n");
                        String cf = getImageDirectory();
                        if (new File(cf).exists()) {
                            cf += File.separator + "example.obj";
                            File f = new File(cf);
                            if (!f.exists()) {
                                FileWriter fw = new FileWriter(f);
                                try {
                                    fw.write(b.toString());
                                } finally {
                                    fw.close();
                                }
                            }
                            CameraSettings.clearFirstOpen();
                            CameraSettings.commitEdits();
                        }
                    }
                } catch (Exception e) {
                }
                SelectDialog dd = new SelectDialog(this);
                dd.setSelectionListener(new ModelSelectCallback(this));
                dialog = dd;
                break;
            case 2:
                dialog = new ConfigDialog(this, new ResumeAction(this));
                break;
            case 3:
                AboutDialog dlg = new AboutDialog(this);
                // Opening the about dialog resets infoShown.
                infoShown = false;
                TextView txtMailTo = (TextView) dlg.findViewById(R.id.textMainIntent);
                // The paint flag adds an underline to the mail text while keeping its other flags.
                txtMailTo.setPaintFlags(txtMailTo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtMailTo.setOnClickListener(new EmailClickListener(this));
                ImageButton btnWeb = (ImageButton) dlg.findViewById(R.id.buttonVisitWeb);
                btnWeb.setOnClickListener(new WebsiteClickListener(this));
                dlg.setOnDismissListener(new DismissListener(this));
                dialog = dlg;
                break;
            case 4:
                CloseDialog dglx = new CloseDialog(this);
                dialog = dglx;
                dglx.setMessage(getStringById(R.string.closemessage));
                dglx.setCallback(new ExitCallback(this));
                break;
            default:
                dialog = null;
        }
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // The hardware camera key takes a picture and is always consumed; other keys use the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            takePhoto();
            eventConsumed = true;
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
        }
        return eventConsumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles fast mode in settings and shows or hides the top bars to match,
        // then still passes the event on.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            boolean fastMode = CameraSettings.isFastMode();
            CameraSettings.setFastMode(!fastMode);
            updateTopBarVisibility();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Setting -1 makes the next initLayout(false) rebuild, so every resume after a pause gets
        // a fresh layout.
        layoutState = -1;
        // The camera handle is kept (release false); only the preview stops, and surfaceDestroyed
        // or the next rebuild releases it.
        releaseCamera(false);
        // The shutter stays blocked until initLayoutDelayed clears it on resume.
        setShutterBusy(true);
        pauseRenderer();
        if (renderView != null) renderView.onPause();
        super.onPause();
        // Set after the superclass call; resumeRenderer does nothing while this is true.
        paused = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("Main", "Restart called");
    }

    @Override
    protected void onResume() {
        try {
            // paused is cleared before resumeRenderer, which returns early while it is set; errors
            // in the superclass call are swallowed so the renderer still resumes.
            paused = false;
            updateStartTextVisibility();
            super.onResume();
        } catch (Exception ex) {
        }
        resumeRenderer();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false means the search key never opens the search UI.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clears paused when the window regains focus, for cases where focus returns without an
        // onResume call.
        if ((paused & hasFocus)) paused = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (camera != null) {
                if (previewRunning) camera.stopPreview();
                Camera.Parameters parameters = camera.getParameters();
                DroidEvoMain.screenWidth = width;
                DroidEvoMain.screenHeight = height;
                int w = CameraSettings.getPreviewWidth();
                int h = CameraSettings.getPreviewHeight();
                // With a stored preview size, the best-fit size is applied first and then replaced
                // by the stored one, which takes effect with the picture-size call below.
                if (h > 0 & w > 0) {
                    Camera.Size prev = DroidEvoMain.findBestPreviewSize(camera, width, height);
                    parameters.setPreviewSize(prev.width, prev.height);
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                    	CrashReporter.describeWithMessage(e, "setparameters(0)");
                    }
                    parameters.setPreviewSize(w, h);
                } else {
                    // Without a stored size, the best fit is used and saved only when it is
                    // landscape. Example: 800x480 is saved, while 480x800 is used but not saved,
                    // so it is recalculated next time.
                    Camera.Size prev = DroidEvoMain.findBestPreviewSize(camera, width, height);
                    parameters.setPreviewSize(prev.width, prev.height);
                    int th = prev.height;
                    int tw = prev.width;
                    if (tw > th) {
                        CameraSettings.setPreviewHeight(th);
                        CameraSettings.setPreviewWidth(tw);
                        CameraSettings.commitEdits();
                    }
                }
                // A stored picture size not among the computed sizes is replaced by the first one.
                int pictureWidth = CameraSettings.getCameraImageWidth();
                int pictureHeight = CameraSettings.getCameraImageHeight();
                ArrayList<PreviewSize> sizes = settings.computePictureSizes(camera, width, height);
                // A stored 0x0 picture size with a non-empty list takes the first computed size.
                // Example: stored 0x0 with sizes [2048x1536, 1600x1200] gives 2048x1536, and a
                // stored 1024x768 not in that list also gives 2048x1536.
                if ((pictureWidth != 0 && pictureHeight != 0) || sizes.size() <= 0) {
                    boolean found = false;
                    int len = sizes.size();
                    int n = 0;
                    while (n < len && !found) {
                        found = (pictureWidth == sizes.get(n).getWidth()) && (pictureHeight == sizes.get(n).getHeight());
                        n++;
                    }
                    if (!found && sizes.size() > 0) {
                        pictureWidth = sizes.get(0).getWidth();
                        pictureHeight = sizes.get(0).getHeight();
                    }
                } else {
                    pictureWidth = sizes.get(0).getWidth();
                    pictureHeight = sizes.get(0).getHeight();
                }
                Log.i("Camera", "Camera set to:" + pictureWidth + " x " + pictureHeight);
                parameters.setPictureSize(pictureWidth, pictureHeight);
                parameters.setJpegQuality(90);
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                	CrashReporter.describeWithMessage(e, "setparameters(1)");
                }
                // The parameters are read back after the size change, so rotation, focus and flash
                // apply on top of what the camera accepted.
                parameters = camera.getParameters();
                parameters.setRotation(CameraSettings.getCameraRotation());
                try {
                    // Throwable is caught so the method keeps going on devices where setting the
                    // display orientation fails.
                    camera.setDisplayOrientation(CameraSettings.getPreviewOrientation());
                } catch (Throwable e2) {
                }
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                	CrashReporter.describeWithMessage(e, "setparameters(2)");
                }
                List<String> tmx = parameters.getSupportedFocusModes();
                if ((tmx != null)) {
                    if (tmx.contains("auto")) {
                        parameters.setFocusMode("auto");
                        focusSupported = true;
                    }
                }
                tmx = parameters.getSupportedFlashModes();
                // Flash setting codes: 0 auto, 1 on, 2 off, 3 torch, 4 red-eye; each is applied
                // only if the device lists it, and any other value leaves the flash mode
                // unchanged.
                switch (CameraSettings.getCameraFlashMode()) {
                    case 0:
                        if ((tmx != null)) {
                            if (tmx.contains("auto")) parameters.setFlashMode("auto");
                        }
                        break;
                    case 4:
                        if ((tmx != null)) {
                            if (tmx.contains("red-eye")) parameters.setFlashMode("red-eye");
                        }
                        break;
                    case 2:
                        if ((tmx != null)) {
                            if (tmx.contains("off")) parameters.setFlashMode("off");
                        }
                        break;
                    case 1:
                        if ((tmx != null)) {
                            if (tmx.contains("on")) parameters.setFlashMode("on");
                        }
                        break;
                    case 3:
                        if ((tmx != null)) {
                            if (tmx.contains("torch")) parameters.setFlashMode("torch");
                        }
                        break;
                }
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                	CrashReporter.describeWithMessage(e, "setparameters(3)");
                }
                try {
                    // The holder is attached after all parameters are set and just before
                    // startPreview.
                    camera.setPreviewDisplay(holder);
                } catch (IOException exception) {
                	CrashReporter.describeWithMessage(exception, "setparameters(4)");
                }
                startPreview();
                scheduleAutoFocus();
            }
        } catch (Exception e2) {
            CrashReporter.describe(e2);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            releaseCamera(false);
            camera = Camera.open();
        } catch (Exception exception) {
            Toast.makeText(this, "surfaceCreated: " + exception.toString(), 5000).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Fully releases the camera and nulls the shared handle when the preview surface goes
        // away.
        releaseCamera(true);
    }
}
