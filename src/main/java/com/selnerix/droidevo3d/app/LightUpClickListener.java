/*
 * Raises the scene light through SceneRenderer, then requests a render so the brighter lighting is
 * drawn at once.
 */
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
	if(!this.activity.shutterBusy){
	    // Brightens the light; ignored while the shutter is busy.
	    SceneRenderer.brightenLight();
	    if(this.activity.renderView!=null)	this.activity.renderView.requestRender();
	}
    }
}
