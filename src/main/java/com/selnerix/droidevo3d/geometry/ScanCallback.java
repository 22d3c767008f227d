/*
 * Completion listener with a do-nothing onComplete that MediaScanClient calls.
 */
package com.selnerix.droidevo3d.geometry;

public class ScanCallback {

	public void onComplete(){}
	
	public ScanCallback(){}
	
}
