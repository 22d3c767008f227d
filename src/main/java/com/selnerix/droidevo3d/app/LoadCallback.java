package com.selnerix.droidevo3d.app;

import android.app.ProgressDialog;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.TextureLoader;

final class LoadCallback implements InputListener {
	
	final DroidEvoMain activity;
	private final InputDialog textSource;
	
	LoadCallback(final DroidEvoMain main, final InputDialog source)
	{
		this.activity = main;
		this.textSource = source;
	}
	
	@Override
	public final void execute() {
		// The entered text is trimmed of surrounding whitespace before it becomes the texture
		// path.
		TextureLoader.pendingPath = this.textSource.getText().trim();
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(activity.getStringById(R.string.loading));
        // Not cancelable; 1024 is the fullscreen window flag, so the spinner keeps the activity
        // fullscreen.
        pd.setCancelable(false);
        pd.getWindow().setFlags(1024, 1024);
        pd.show();
        // Setting loadingThread blocks the start and filter buttons until the load clears it; -6
        // is passed to the thread as it stands.
        activity.loadingThread = new OpenThread(activity, pd, -6);
        activity.loadingThread.start();
	}
}
