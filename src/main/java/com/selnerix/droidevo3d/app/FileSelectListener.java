/*
 * Callback for a file picker: one method receives the chosen file's absolute path, the other
 * reports cancellation.
 */
package com.selnerix.droidevo3d.app;

public abstract interface FileSelectListener
{
	abstract void onFileSelected(String fileAbsolutePathname);
	abstract void onCancel();
}
