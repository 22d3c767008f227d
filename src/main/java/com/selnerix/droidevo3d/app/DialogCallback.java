package com.selnerix.droidevo3d.app;

/** The dialog callback. */
public class DialogCallback {
	/** Override. Called by the dialog. */
	public void onConfirm() { }
}
