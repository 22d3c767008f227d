/*
 * Holds the app's camera and display settings, mostly as reads and writes on one
 * shared-preferences file, plus a few flags kept only in memory. The constructor must run first,
 * because it fills the static prefs and editor that every static method uses. Setters only stage
 * values on that single editor, and nothing is saved until commitEdits or recordSend commits it.
 * Instance methods rank the picture sizes the camera supports and hold rotate, filter and fog
 * state for the session.
 */
package com.selnerix.droidevo3d.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class CameraSettings {
	
	/**
	 * These are static and replaced on each constructor call, so all static methods use the file
	 * and editor of the latest instance; before any instance exists they are null and those
	 * methods throw.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;
	/**
	 * Kept only in memory, so it is true again in each new process; isFirstOpen is the stored
	 * counterpart.
	 */
	private static boolean firstRun = true;
	private static boolean fastMode = true;
	private static boolean frontCamera = false;
	/**
	 * Pixel limit on either side of a picture, read by computePictureSizes and
	 * PictureSizeComparator; setMaxPictureSize never sets it to zero or below.
	 */
	private static int maxPictureSize = 2048;
	
	private boolean rotateMode = false;
	private int filter = 0;
	private boolean fogEnabled = false;
	
	public CameraSettings(Activity main)
	{
		prefs = main.getSharedPreferences("ARCamera3DConfig", Activity.MODE_PRIVATE);
		editor = prefs.edit();
 	    // The report flag defaults to off when never saved; this line keeps the crash reporter in
 	    // step at startup.
 	    CrashReporter.reportEnabled = isSendReport();
	}
	
 	public static int getPreviewOrientation()
    {
        return prefs.getInt("PreviewOrientation" + getPrefKeySuffix(), 0);
    }

	/**
	 * Maps each flash mode the camera reports to a NamedItem whose id is this app's flash code
	 * (auto 0, on 1, off 2, torch 3, red-eye 4). Camera order is kept and unknown modes are
	 * dropped. If no known mode remains, the list holds only off, so a spinner built from it is
	 * never empty.
	 */
	public static ArrayList<NamedItem> buildFlashOptions(Camera camera, Context con)
	{
	    ArrayList<NamedItem> flashoptions = new ArrayList<NamedItem>();

	    List<String> flashmodes = camera.getParameters().getSupportedFlashModes();
	    if (flashmodes != null)
	    {
	        for (int i = 0; i < flashmodes.size(); i++)
	        {
	            String m = flashmodes.get(i);
	            if (m.equalsIgnoreCase("auto"))
	            {
	            	flashoptions.add(new NamedItem(0, con.getString(R.string.flashauto)));
	            }
	            else if (m.equalsIgnoreCase("off"))
	            {
	            	flashoptions.add(new NamedItem(2, con.getString(R.string.flashoff)));
	            }
	            else if (m.equalsIgnoreCase("on"))
	            {
	            	flashoptions.add(new NamedItem(1, con.getString(R.string.flashon)));
	            }
	            else if (m.equalsIgnoreCase("red-eye"))
	            {
	            	flashoptions.add(new NamedItem(4, con.getString(R.string.flashredeye)));
	            }
	            else if (m.equalsIgnoreCase("torch"))
	            {
	            	flashoptions.add(new NamedItem(3, con.getString(R.string.flashtorch)));
	            }
            }
        }

        if (flashoptions.size() == 0)
        {
        	flashoptions.add(new NamedItem(2, con.getString(R.string.flashoff)));
        }

        return flashoptions;
    }
    
    /**
     * Like every setter that writes to editor, this only stages the value, which is lost unless
     * commitEdits or recordSend commits it.
     */
    public static void setPreviewOrientation(int value)
    {
        editor.putInt("PreviewOrientation" + getPrefKeySuffix(), value);
    }
    
	public static void recordSend(Date d)
	{
		// Commits at once, which also saves any values that other setters have staged on the
		// shared editor.
		editor.putInt("SENDCOUNT", prefs.getInt("SENDCOUNT", 0) + 1);
		editor.putLong("LastSend", d.getTime());
		editor.commit();
	}

	public static void setShowGrid(boolean b)
    {
		editor.putBoolean("ShowGrid", b);
    }

    public static void setCameraRotation(int degrees)
    {
    	editor.putInt("CameraRotation" + getPrefKeySuffix(), degrees);
    }
    
    public static boolean isFirstOpen()
    {
        return prefs.getBoolean("IsFirstOpen", true);
    }

    public static void clearFirstOpen()
    {
    	editor.putBoolean("IsFirstOpen", false);
    }
    
	public static int getCameraRotation()
    {
        return prefs.getInt("CameraRotation" + getPrefKeySuffix(), 0);
    }
	
 	public static void setCameraFlashMode(int value)
    {
        editor.putInt("CameraFlashMode" + getPrefKeySuffix(), value);
    }

	public static void setFastMode(boolean value)
    {
    	fastMode = value;
    }

	public static void setMaxPictureSize(int value)
    {
    	if (value > 0)
    	{
    		maxPictureSize = value;
    	}
    }

	public static void setUseMyGallery(boolean value)
    {
		editor.putBoolean("UseMyGallery", value);
    }

	public static boolean isShowGrid()
    {
        return prefs.getBoolean("ShowGrid", false);
    }
	
	public static void setCameraImageWidth(int value)
    {
        editor.putInt("CameraImageW" + getPrefKeySuffix(), value);
    }
    
	public static void setSendReport(boolean value)
    {
        editor.putBoolean("SendReport", value);
    }
	
	public static void setCameraImageHeight(int value)
    {
        editor.putInt("CameraImageH" + getPrefKeySuffix(), value);
    }

	/**
	 * The preview size keys take no suffix, so they are shared whatever getPrefKeySuffix returns.
	 */
	public static void setPreviewWidth(int value)
    {
        editor.putInt("PrevImageW", value);
    }

	public static void setPreviewHeight(int value)
    {
        editor.putInt("PrevImageH", value);
    }
	
	public static boolean isFastMode()
    {
        return fastMode;
    }

	public static boolean isFirstRun()
    {
        return firstRun;
    }
	
	public static void clearFirstRun()
    {
        firstRun =false;
    }
	
	/**
	 * Returns false regardless of the stored UseMyGallery value.
	 */
	public static boolean isCustomGalleryEnabled()
    {
        return false;
    }
	
	public static boolean isSendReport()
    {
        return prefs.getBoolean("SendReport", false);
    }
	
	public static int getCameraFlashMode()
    {
        return prefs.getInt("CameraFlashMode" + getPrefKeySuffix(), 0);
    }

	public static int getMaxPictureSize()
    {
        return maxPictureSize;
    }

	public static int getCameraImageWidth()
    {
        return prefs.getInt("CameraImageW" + getPrefKeySuffix(), 0);
    }
    
	public static int getCameraImageHeight()
    {
        return prefs.getInt("CameraImageH" + getPrefKeySuffix(), 0);
    }
	
	public static int getPreviewWidth()
    {
        return prefs.getInt("PrevImageW", 0);
    }
    
	public static int getPreviewHeight()
    {
        return prefs.getInt("PrevImageH", 0);
    }

	/**
	 * commit writes synchronously and reports success, but that result is ignored here.
	 */
	public static void commitEdits()
    {
        editor.commit();
    }

	/**
	 * Appended to the orientation, rotation, flash and image-size keys; while frontCamera is false
	 * those keys are used as bare names.
	 */
	private static String getPrefKeySuffix()
    {
		return frontCamera ? "_FC" : "";
    }

	/**
	 * Sorts the supported sizes with PictureSizeComparator and wraps each in a PreviewSize flagged
	 * for resizing when a side exceeds maxPictureSize. Items reporting isMayNotWork are dropped.
	 * If every item is dropped, the first sorted size is kept, so the list is empty only when the
	 * camera lists no sizes.
	 */
	public final ArrayList<PreviewSize> computePictureSizes(Camera camera, int parentwidth, int parentheight)
    {
        // For example, 1280 and 720 give about 1.778; a zero height gives infinity or NaN, so no
        // size passes the ratio test.
        final float aspectratio = (float)parentwidth / (float)parentheight;
        List<Camera.Size> szlist = camera.getParameters().getSupportedPictureSizes();
        // Assumes the camera returns an ArrayList; sizes and szlist are the same list, so sorting
        // reorders it in place.
        ArrayList<Camera.Size> sizes = (ArrayList<Camera.Size>) szlist;
        final int max = maxPictureSize;
        Collections.sort(sizes, new PictureSizeComparator(this, aspectratio));

        ArrayList<PreviewSize> list = new ArrayList<PreviewSize>();
        PreviewSize def = null;
        for (int i = 0, count = szlist.size(); i < count; i++)
        {
            boolean needResize = (sizes.get(i).width > max) || (sizes.get(i).height > max);
            PreviewSize item = new PreviewSize(sizes.get(i), needResize);
            if (def == null) {
                def = item;
            }
            if (!item.isMayNotWork()) {
                list.add(item);
            }
        }
        if (list.size() == 0 && def != null) {
            list.add(def);
        }

        return list;
    }

	public final void setRotateMode(boolean value)
    {
        this.rotateMode = value;
    }

	public final void setFilter(int value)
    {
        this.filter = value;
    }
	
	public final void setFogEnabled(boolean value)
    {
        this.fogEnabled = value;
    }
	
	public final boolean isRotateMode()
    {
        return this.rotateMode;
    }

	public final boolean isFogEnabled()
    {
        return this.fogEnabled;
    }
	
	public final int getFilter()
    {
        return this.filter;
    }

}
