/*
 * Turns image bytes into a mutable bitmap, renders the current 3D scene onto it through an
 * offscreen EGL renderer, and writes the result as a JPEG in the app's image directory.
 * decodeBitmap tries cheaper and cheaper decodes when memory runs short. saveBitmap then draws
 * while holding the SceneManager.instance lock, tears down the EGL objects, saves the file,
 * requests a media scan and records the path on the activity. Out-of-memory errors and exceptions
 * are reported to the ProgressCallback instead of being thrown.
 */
package com.selnerix.droidevo3d.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;

import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.MiscUtils;
import com.selnerix.droidevo3d.geometry.SceneManager;

/**
 * Bitmap loading and capture saving routines.
 */
public final class BitmapLoader {

  /**
   * Decodes a bitmap from the given bytes, falling back to a pixel buffer
   * copy and then to growing sample sizes when memory runs out.
   */
  private static Bitmap decodeBitmap(byte[] data,
      ProgressCallback callback) {
    // Stays null and is returned as null when every attempt fails, so callers must check for null.
    Bitmap dest = null;
    Log.i("CreateBitmap", "CreateBitmap: Loading data[]:"
        + data.length);

    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // ARGB_8888 uses four bytes per pixel, so the later steps can compute buffer sizes from
      // rowBytes and height.
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      options.inDither = false;
      options.inPurgeable = true;
      options.inInputShareable = true;
      Bitmap temp = null;
      try {
        // This is a 32 KB scratch buffer for the decoder; it is dropped right after decoding so
        // the garbage collector can reclaim it.
        options.inTempStorage = new byte[32 * 1024];
        System.gc();
        temp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inTempStorage = null;
        System.gc();
        // copy with isMutable set to true gives a writable ARGB_8888 bitmap, which is separate
        // from the decoded temp; temp is recycled further down.
        dest = temp.copy(Bitmap.Config.ARGB_8888, true);
      } catch (Throwable thr) {
        // First fallback: decode at full size again, but move the pixels through a ByteBuffer so
        // temp is recycled before dest is allocated and the two bitmaps never exist at once.
        try {
          Log.w("CreateBitmap", "CreateBitmap: Auto chance samplesize Buffer");
          options.inTempStorage = new byte[32 * 1024];
          if (temp != null) {
            temp.recycle();
          }
          System.gc();
          temp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
          options.inTempStorage = null;
          System.gc();
          int w = temp.getWidth();
          int h = temp.getHeight();
          // The size is computed as a long and then cast to int. For example, a 1000-pixel-wide
          // row is 4000 bytes, and 750 rows give a 3,000,000-byte buffer.
          ByteBuffer bb = ByteBuffer.allocate((int) ((long) temp.getRowBytes()
              * (long) temp.getHeight()));
          bb.order(ByteOrder.nativeOrder());
          temp.copyPixelsToBuffer(bb);
          temp.recycle();
          temp = null;
          System.gc();
          // copyPixelsToBuffer advanced the position, so it is rewound here; otherwise
          // copyPixelsFromBuffer would start reading at the end of the buffer.
          bb.position(0);
          dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
          dest.copyPixelsFromBuffer(bb);
          bb.clear();
          System.gc();
        } catch (Throwable thr1) {
          Log.w("CreateBitmap", "CreateBitmap: Auto chance samplesize 2");
          try {
            options.inTempStorage = new byte[16 * 1024];
            if (temp != null) {
              temp.recycle();
            }
            System.gc();
            // Sample size 2 keeps every second pixel in each direction. For example, 2048x1536
            // decodes to 1024x768, which takes a quarter of the memory.
            options.inSampleSize = 2;
            temp = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
            options.inTempStorage = null;
            System.gc();
            dest = temp.copy(Bitmap.Config.ARGB_8888, true);
          } catch (Throwable thr2) {
            Log.w("CreateBitmap", "CreateBitmap: Auto chance samplesize 4");
            try {
              options.inTempStorage = new byte[16 * 1024];
              if (temp != null) {
                temp.recycle();
              }
              System.gc();
              // Sample size 4 cuts each side to a quarter, so the bitmap takes a sixteenth of the
              // full-size memory.
              options.inSampleSize = 4;
              temp = BitmapFactory.decodeByteArray(data, 0, data.length,
                  options);
              options.inTempStorage = null;
              System.gc();
              dest = temp.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Throwable thr22) {
              // This is the last attempt. A failure here is not caught locally: it goes to the
              // outer handlers, and dest stays null.
              options.inTempStorage = new byte[16 * 1024];
              Log.w("CreateBitmap", "CreateBitmap: Auto chance samplesize 8");
              if (temp != null) {
                temp.recycle();
              }
              System.gc();
              options.inSampleSize = 8;
              temp = BitmapFactory.decodeByteArray(data, 0, data.length,
                  options);
              options.inTempStorage = null;
              System.gc();
              dest = temp.copy(Bitmap.Config.ARGB_8888, true);
            }
          }
        }
      }
      // Bitmap.copy can return null without throwing. In that case temp is drawn onto a freshly
      // created ARGB_8888 bitmap instead.
      if (dest == null) {
        Log.w("CreateBitmap", "CreateBitmap: Try to draw bitmap with canvas");
        dest = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(dest);
        g.drawBitmap(temp, 0, 0, null);
      }

      // After the buffer fallback, temp is already null, and it may also already be recycled, so
      // both cases are checked.
      if (temp != null && !temp.isRecycled()) {
        temp.recycle();
      }
      System.gc();
    } catch (OutOfMemoryError ex) {
      Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
      CrashReporter.describe(ex);
      if (callback != null) {
        callback.onOutOfMemory();
      }
    } catch (Exception ex) {
      Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
      CrashReporter.describe(ex);
      if (callback != null) {
        callback.onError();
      }
    }
    return dest;
  }

  /**
   * Decodes a bitmap from data, draws the 3D scene onto it and saves the
   * result as a JPEG file.
   */
  public static void saveBitmap(Handler handler, DroidEvoMain mainActivity,
      CameraSettings settings, SceneRenderer renderer,
      byte[] data, ProgressCallback callback) {
    // Set only in the error handlers, where it points at temp so the final block can recycle it.
    Bitmap dest = null;
    Bitmap temp = null;
    OutputStream out = null;

    try {
      // decodeBitmap reports its own failures to the callback. A null result skips rendering and
      // saving entirely.
      temp = decodeBitmap(data, callback);
      if (temp != null) {
        int w = temp.getWidth();
        int h = temp.getHeight();
        System.gc();
        Log.i("CreateBitmap", "CreateBitmap: Create Pixel Buffer");
        // The offscreen surface is sized to the decoded bitmap, so the scene is drawn at the
        // image's own resolution.
        OffscreenBitmapRenderer offscreenRenderer = new OffscreenBitmapRenderer(w, h);
        renderer.lastGl = offscreenRenderer.gl;
        Log.i("CreateBitmap", "CreateBitmap: Set Renderer");

        try {
          // Holding the scene lock stops scene changes while the scene is rendered into the
          // bitmap.
          synchronized (SceneManager.instance) {
            offscreenRenderer.setRenderer(renderer);
            Log.i("CreateBitmap", "CreateBitmap: Draw 3d to Bitmap");
            // The saved JPEG is temp itself, so whatever this call draws has to land in temp.
            offscreenRenderer.getBitmap(temp, settings.getFilter());
          }
        } finally {
          // Runs even when drawing throws, so the offscreen GL is never left behind.
          renderer.lastGl = null;
          Log.i("CreateBitmap", "CreateBitmap: Finish Pixel Buffer");
          // Teardown order: unbind the current surface and context, then destroy the surface and
          // the context, then terminate the display. Each field is nulled once handled. Errors are
          // only logged, so saving still goes ahead.
          try {
            if (offscreenRenderer.surface != null) {
              offscreenRenderer.egl.eglMakeCurrent(offscreenRenderer.display, EGL10.EGL_NO_SURFACE,
                  EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
              offscreenRenderer.egl.eglDestroySurface(offscreenRenderer.display, offscreenRenderer.surface);
              offscreenRenderer.surface = null;
            }
            if (offscreenRenderer.context != null) {
              offscreenRenderer.egl.eglDestroyContext(offscreenRenderer.display, offscreenRenderer.context);
              offscreenRenderer.context = null;
            }
            if (offscreenRenderer.display != null) {
              offscreenRenderer.egl.eglTerminate(offscreenRenderer.display);
              offscreenRenderer.display = null;
            }
          } catch (Exception ex) {
            Log.e("CreateBitmap", ex.toString());
          }
        }
        Log.i("CreateBitmap", "CreateBitmap: Call GC");
        System.gc();

        try {
          Log.i("CreateBitmap", "CreateBitmap: Save Bitmap");
          // The file name is the millisecond clock reading followed by .jpg.
          String name = String.format("%d.jpg",
              System.currentTimeMillis());
          String imageFileName = DroidEvoMain.getImageDirectory() + name;
          out = new FileOutputStream(imageFileName);
          // Quality 100 is the highest JPEG quality setting.
          temp.compress(Bitmap.CompressFormat.JPEG, 100, out);
          out.flush();
          out.close();
          // out is nulled only after a successful close, so the close further down runs only when
          // writing failed partway.
          out = null;
          Uri uri = Uri.fromFile(new File(imageFileName));
          Log.i("CreateBitmap", "CreateBitmap: Call Scan Bitmap");
          MiscUtils.scanFile(mainActivity, uri.getPath(), callback);
          mainActivity.setImagePath(imageFileName);
        } catch (Exception ex) {
          Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
          if (callback != null) {
            callback.onError();
          }
        }
        // Recycled whether or not the save succeeded; the file, if written, already holds the
        // pixels.
        temp.recycle();
      }
      if (out != null) {
        try {
          Log.i("CreateBitmap", "CreateBitmap: Close Stream");
          out.close();
        } catch (Exception ex) {
          Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
          if (callback != null) {
            callback.onError();
          }
        }
      }
    } catch (OutOfMemoryError ex) {
      // Pointing dest at temp lets the cleanup below recycle the bitmap. The isRecycled check
      // there covers the case where it was already recycled.
      dest = temp;
      Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
      CrashReporter.describe(ex);
      if (callback != null) {
        callback.onOutOfMemory();
      }
    } catch (Exception ex) {
      Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
      CrashReporter.describe(ex);
      if (callback != null) {
        callback.onError();
      }
      dest = temp;
    }
    try {
      Log.i("CreateBitmap", "CreateBitmap: Recycle All Bitmap");
      if (dest != null && !dest.isRecycled()) {
        dest.recycle();
      }
      System.gc();
    } catch (Exception ex) {
      Log.e("CreateBitmap", "CreateBitmap: " + ex.toString());
    }
    Log.i("CreateBitmap", "CreateBitmap: Call GC");
    // Posts a GcRunnable to run 300 ms later on the handler's thread, after this method has
    // returned.
    handler.postDelayed(new GcRunnable(), 300);
    Log.i("CreateBitmap", "CreateBitmap: Done");
  }
}
