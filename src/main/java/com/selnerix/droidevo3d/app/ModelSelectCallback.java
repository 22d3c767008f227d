/*
 * Passes the index chosen in the item list to the activity's static openModelSource.
 */
package com.selnerix.droidevo3d.app;

final class ModelSelectCallback extends ItemSelectionListener {
	final DroidEvoMain activity;
	ModelSelectCallback(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
	public final void onItemSelected(final int newValue) {
		DroidEvoMain.openModelSource(this.activity, newValue);
	}
}
