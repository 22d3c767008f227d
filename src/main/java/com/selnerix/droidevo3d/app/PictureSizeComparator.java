/*
 * Orders camera picture sizes for computePictureSizes so the best candidate comes first. Sizes
 * within maxPictureSize on both sides come before larger ones. Next, sizes whose ratio is within
 * 0.01 of the target come before the rest. Remaining ties go to the larger pixel area.
 */
package com.selnerix.droidevo3d.app;

import android.hardware.Camera;

import java.util.Comparator;

final class PictureSizeComparator implements Comparator<Camera.Size> {
	
	final CameraSettings owner;
    private final float targetRatio;
    
    PictureSizeComparator(CameraSettings camerasettings, float f) {
		owner = camerasettings;
    	targetRatio = f;
	}
    
	@Override
	public final int compare(Camera.Size s1, Camera.Size s2){
		int result = 0;
		
		//first, prefer sizes within the maximum picture size
        boolean x1isgood = (s1.width <= CameraSettings.getMaxPictureSize()) & (s1.height <= CameraSettings.getMaxPictureSize());
        boolean x2isgood = (s2.width <= CameraSettings.getMaxPictureSize()) & (s2.height <= CameraSettings.getMaxPictureSize());

        if (x1isgood != x2isgood)
        {
            // A negative result puts s1 first.
            result = x1isgood ? -1 : 1;
        }

        //compare for match ratio
        if (result == 0)
        {
            // Example: with a 1280 by 720 screen the target is about 1.7778; 1920 by 1080 also
            // gives 1.7778 and matches, while 1600 by 1200 gives 1.333 and does not.
            boolean y1isgood = Math.abs(((float)s1.width / (float)s1.height) - this.targetRatio) < 0.01D;
            boolean y2isgood = Math.abs(((float)s2.width / (float)s2.height) - this.targetRatio) < 0.01D;
            if (y1isgood != y2isgood)
            {
                result = y1isgood ? -1 : 1;
            }

            if (result == 0)
            {
                int s1size = s1.width * s1.height;
                int s2size = s2.width * s2.height;
                // Negated so the larger area sorts first, for example 1920x1080 before 1280x720;
                // equal areas return 0.
                result = - Float.compare((float)s1size, (float)s2size);
            }
        }
        
        return result;

	}
}
