/*
 * Restarts rendering after a pause unless the activity is paused again. It counts the resume,
 * resumes and redraws the render view, and releases the shutter. If anything fails, it clears the
 * shutter flag directly and takes the focus indicator out of its waiting state.
 */
package com.selnerix.droidevo3d.app;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.SceneManager;

/** Riparti col rendering O LA PREVIEW REQUESTRENDER! */ 
final class ResumeRunnable implements Runnable {
    final DroidEvoMain activity;
    ResumeRunnable(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void run() {
	try{
	    // If the activity is paused when this runs, nothing happens, so a queued resume cannot
	    // restart rendering in the background.
	    if(!this.activity.paused){
		DroidEvoMain.resumeCount++;
		this.activity.renderView.onResume();
		this.activity.renderView.requestRender();
		this.activity.setShutterBusy(false);
		//anima loadButton se siamo vuoti...
		if(SceneManager.instance!=null)
		{
		    if(SceneManager.instance.sceneCount()<=0)
		    {
		        final Animation shake = AnimationUtils.loadAnimation(
		                this.activity, R.anim.shake);
		        // A start time of -1 makes the animation begin on its next drawn frame.
		        shake.setStartTime(-1L);
		        ((ImageButton)this.activity.findViewById(R.id.button_3d1)).startAnimation(shake);
		    }
		}
	    }
	}catch (final Exception e) {
	    this.activity.shutterBusy = false;
	    if(this.activity.autoFocusView!=null) this.activity.autoFocusView.setWaiting(false);
	    CrashReporter.describe(e);
	}
    }
}
