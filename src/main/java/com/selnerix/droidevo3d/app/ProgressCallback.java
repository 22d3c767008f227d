package com.selnerix.droidevo3d.app;

import com.selnerix.droidevo3d.geometry.ScanCallback;

/**
 * Adds start and stop hooks to ScanCallback. Both do nothing unless overridden.
 */
public class ProgressCallback extends ScanCallback
{
	public void onStart()
	{
	}
	
	public void onStop()
	{
	}
}
