package com.selnerix.droidevo3d.app;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.view.WindowManager;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;

final class PictureTakenCallback implements android.hardware.Camera.PictureCallback {
	final DroidEvoMain activity;
	PictureTakenCallback(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
	public final void onPictureTaken(final byte[] data,final Camera c) {
        try{
	        final ProgressDialog pd = new ProgressDialog(this.activity);
	        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        // Not cancelable; the fullscreen flag keeps the window fullscreen while saving.
	        pd.setCancelable(false);
	        pd.setMessage(this.activity.getStringById(R.string.saving));
	        pd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        pd.show();
			// savingThread blocks the start and filter actions until the save finishes.
			this.activity.savingThread = new BitmapLoadThread(this.activity,pd,data,new SaveCallback(this));
            this.activity.savingThread.start();
        }catch (final Exception e) {
        	CrashReporter.describe(e);
		}
		//riavvia preview camera
        this.activity.startPreview();
    }
}
