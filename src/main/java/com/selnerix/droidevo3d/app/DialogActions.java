package com.selnerix.droidevo3d.app;

/** The dialog callback. */
public class DialogActions {
	/** Override. Called by the dialog. */
	public void onYes() { }
	/** Override. Called by the dialog. */
	public void onNo() { }
	/** Override. Called by the dialog. */
	public void onRetry() { }
}
