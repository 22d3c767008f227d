package com.selnerix.droidevo3d.app;

import android.view.View;

final class LightUpClickListener implements View.OnClickListener {
    final DroidEvoMain activity;
    LightUpClickListener(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void onClick(final View v) {
	if(!this.activity.shutterEnabled){
	    // Brightens the light; ignored while the shutter is enabled.
	    SceneRenderer.brightenLight();
	    if(this.activity.renderView!=null)	this.activity.renderView.requestRender();
	}
    }
}
