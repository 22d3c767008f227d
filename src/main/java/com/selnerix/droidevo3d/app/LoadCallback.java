package com.selnerix.droidevo3d.app;

import android.app.ProgressDialog;
import android.view.WindowManager;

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
        // Not cancelable; the fullscreen flag keeps the activity fullscreen under the spinner.
        pd.setCancelable(false);
        pd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pd.show();
        // Setting loadingThread blocks the start and filter buttons until the load clears it; -6
        // is the 2D Comics entry of ModelCatalog.
        activity.loadingThread = new OpenThread(activity, pd, -6);
        activity.loadingThread.start();
	}
}
