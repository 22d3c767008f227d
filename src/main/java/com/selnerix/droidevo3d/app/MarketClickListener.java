package com.selnerix.droidevo3d.app;

import android.view.View;

import com.selnerix.droidevo3d.geometry.CrashReporter;

/**
 * Opens the app store page through MarketLinker, but only while the view given at construction is
 * visible, so a hidden button cannot trigger it.
 */
final class MarketClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	private final View targetView;
	MarketClickListener(final DroidEvoMain main, View targetView)
	{
		this.activity = main;
		this.targetView = targetView;
	}
	@Override
    public final void onClick(final View v) {
		if(this.targetView.getVisibility()==View.VISIBLE){
			try{
				this.activity.pauseRenderer();
				MarketLinker.openMarketPage(this.activity);
			}catch (Exception e) {
				// Rendering was paused before the failed call, so it is resumed here.
				CrashReporter.describe(e);
				this.activity.resumeRenderer();
			}
		}
	}
}
