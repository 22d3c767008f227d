/*
 * Lowers the scene light through SceneRenderer, then requests a render so the darker lighting is
 * drawn at once.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class LightDownClickListener implements View.OnClickListener {
    final DroidEvoMain activity;
    LightDownClickListener(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void onClick(final View v) {
	if(!this.activity.shutterBusy){
	    // Dims the light; ignored while the shutter is busy.
	    SceneRenderer.dimLight();
	    if(this.activity.renderView!=null)	this.activity.renderView.requestRender();
	}
    }
}
