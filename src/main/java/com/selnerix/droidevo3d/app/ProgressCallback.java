package com.selnerix.droidevo3d.app;

import com.selnerix.droidevo3d.geometry.ScanCallback;

/**
 * Adds the error and out-of-memory hooks to ScanCallback. Both do nothing unless overridden.
 */
public class ProgressCallback extends ScanCallback
{
	public void onError()
	{
	}
	
	public void onOutOfMemory()
	{
	}
}
