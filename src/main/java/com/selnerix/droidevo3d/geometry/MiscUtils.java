/*
 * Static helpers around model loading: a float parser used by ObjParser, a bitmap loader that
 * samples down and can flip vertically, file extension replacement, media scanning through
 * MediaScanClient, recursive release of a view tree, and an external storage check. The methods
 * share no state and can be called in any order.
 */
package com.selnerix.droidevo3d.geometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class MiscUtils {
	
	/**
	 * Reads an optional minus sign, integer digits, an optional fraction and an optional e/E
	 * exponent, each part stopping at the first non-digit; -1.25e2 gives -1, then -1.25, then
	 * -125. An empty string or a lone 0 returns 0.
	 */
	public static float parseFloat(String floatStr) {
		float mantissa = 0;
		int exponent = 0;

		int len = floatStr.length();
		if (len == 0 ) return 0.0f;
		
		if ((len == 1) && (floatStr.charAt(0)=='0')) return 0.0f;
	    	
		int mpos  = 0 ;

		// Skips leading characters until a digit, minus sign or decimal point.
		while (true) {
			char c = floatStr.charAt(mpos);
			if (c >= '0' && c <= '9'|| c == '-' || c == '.')
				break;
			mpos++;
			if (mpos < len) continue;
				break;
	    }
	    
		boolean mneg = false;
		int mant = 0;
		char c= floatStr.charAt(mpos);
		if (c == '-') {
			mneg = true;
			mpos++;
		}// if
	    	
	    while (mpos < len) {
	    	c = floatStr.charAt(mpos);
	    	if (c <= '9' && c >= '0') {
	    		mant = mant*10 + (c - '0');
	    		mpos++;
	    	} else
	    		break;
	    }
	    
	    mantissa = mant;
	    if (mneg) mantissa = -1*mant;
	    
	    if (mpos < len) {
	    	c = floatStr.charAt(mpos);
	    	if (c == '.'){
	    		mpos++;
	    		int mvalt = 0, mdiv10 = 1;
	    	
	    		while (mpos < len) {
	    			c = floatStr.charAt(mpos);
	    			if (c <= '9' && c >= '0') {
	    				mvalt = mvalt*10 + (c - '0');
	    				mpos++;
	    				mdiv10 *= 10;
	    			} else
	    				break;
	    		}
	    		// The fraction is subtracted for negatives instead of negating afterwards because
	    		// an integer zero carries no sign: for -0.5 the integer part is 0, and subtracting
	    		// 0.5 gives -0.5.
	    		if (mneg)
	    			mantissa = mantissa - (float)mvalt/mdiv10;
	    		else
	    			mantissa = mantissa + (float)mvalt/mdiv10;	    			
	    	}
	    }

	    if (mpos < len) {
	    	c = floatStr.charAt(mpos);
	    	// A negative exponent divides by the power of ten and any other multiplies; a leading
	    	// plus sign is skipped.
	    	if (c == 'e' || c == 'E') {
	    		mpos++;
	    		c = floatStr.charAt(mpos);
	    		boolean poww = false;
	    		if (c == '-') {
	    			poww = true;
	    			mpos++;
	    		} else if (c == '+') {
	    			mpos++;
	    		}
	    		while (mpos < len) {
	    			c = floatStr.charAt(mpos);
	    			if (c <= '9' && c >= '0') {
	    				exponent = exponent*10+(c - '0');
	    				mpos++;
	    			} else
	    				break;
	    		}// while
	    		
	    		if (poww)
	    			mantissa = mantissa/(float)Math.pow(10,exponent);
	    		else
	    			mantissa = mantissa*(float)Math.pow(10,exponent);
	    	
	    	}// if (c == 'e')
	    }// if (mpos < len)

	    return mantissa;
	}
	
	/**
	 * Decodes the image halved while both sides stay at least twice size; a 1000x800 image with
	 * size 200 gives scale 2 (500x400). Returns null if the file is missing or can't be read.
	 */
	public static Bitmap loadScaledBitmap(File f, int size, boolean flip) {
		
		Bitmap bitmap;

	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // This pass reads only the image size; the stream is reopened afterwards because this
	        // decode consumed it.
	        o.inJustDecodeBounds = true;
	        FileInputStream in = new FileInputStream(f);
	        BitmapFactory.decodeStream(in,null,o);
	        in.close();
	        
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;

	        while(true){
	            if(width_tmp/2 < size || height_tmp/2 < size)
	                break;//decrease no more
	            width_tmp/=2;
	            height_tmp/=2;
	            scale*=2;
	        }

	        //decode with the sample size
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inDither = false;
	        o2.inPurgeable = true;
	        o2.inInputShareable=true;
	        o2.inSampleSize = scale;
	        o2.inTempStorage = new byte[32*1024];

	        in = new FileInputStream(f);
	        if (flip)
	        {
	        
	        	Bitmap mutableBitmap = BitmapFactory.decodeStream(in,null,o2);
	        	
	        	Matrix matrix = new Matrix();
	        	// Scaling y by -1 mirrors the image top to bottom; the unflipped decode is
	        	// recycled once the flipped copy exists.
	        	matrix.postScale(1, -1);
	            bitmap = Bitmap.createBitmap(mutableBitmap, 0, 0, mutableBitmap.getWidth(),mutableBitmap.getHeight(), matrix, true);
	            mutableBitmap.recycle();
	            
	        }
	        else
	        	bitmap = BitmapFactory.decodeStream(in,null,o2);
	        in.close();
	        
	        return bitmap;

	    } catch (IOException e) 
		   {
		   } 
		   
		return null;
		
	}

	/**
	 * newExtension must carry its own dot: model.obj with .mtl gives model.mtl. A name with no
	 * dot, or whose only dot is its first character, comes back unchanged.
	 */
	public static String replaceExtension(String fileName, String newExtension) {
		
		String retStr;
		
		int extPart = fileName.lastIndexOf(".");
		
		if (extPart > 0) {
			retStr = fileName.substring(0, extPart) + newExtension;
		}
		else
		{
			retStr = fileName;
		}
		
		return retStr;
		
	}

	public static void scanFile(Context context, String path, ScanCallback completionListener) {
		try{
			MediaScanClient scanClient = new MediaScanClient(path, completionListener);
			// The scanner is attached to the client before connect because the connected callback
			// scans through that field; setup exceptions are only logged.
			scanClient.scanner = new MediaScannerConnection(context, scanClient);
			scanClient.scanner.connect();
		}
		catch(Exception ex){
			Log.e("scanFile",ex.toString());
		}
	}
	
	/**
	 * Releases a view tree depth first: clears the background's callback, recurses into child
	 * groups, drops drawing caches and empties each group.
	 */
	public static void disposeView(ViewGroup vg) {
		
		try {
			if (vg != null) {
				if (vg.getBackground() != null) 
					vg.getBackground().setCallback(null);
				
				
				for (int i = 0, size = vg.getChildCount(); i < size; i++) {
					
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						disposeView((ViewGroup) v);
					} else
						v.destroyDrawingCache();
				}
			
				// AdapterView does not support removeAllViews, so its adapter is cleared instead.
				if (vg instanceof AdapterView) {
					AdapterView adv = (AdapterView) vg;
					adv.destroyDrawingCache();
					adv.setAdapter(null);
				} else {				
					vg.destroyDrawingCache();
					vg.removeAllViews();
				}
			} 
		} catch (Exception ex) {
			// An exception anywhere stops the walk and is logged.
			Log.e("Dispose", ex.getMessage());
		}
	}

	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    // A null state is treated as empty, which matches neither mounted state, so the result is
	    // false.
	    if (state == null)
	    	state = "";
	    boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
	    
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
		// True only for MEDIA_MOUNTED; a read-only mount gives false.
		return (mExternalStorageAvailable) && (mExternalStorageWriteable);
	}
		
}
