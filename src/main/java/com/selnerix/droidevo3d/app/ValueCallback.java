package com.selnerix.droidevo3d.app;

final class ValueCallback extends ValueListener {
	final DroidEvoMain activity;
	ValueCallback(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
	public final void onValueChanged(final int newValue) {
		// Passes each new value straight to the activity.
		DroidEvoMain.applyValue(this.activity, newValue);
	}
}
