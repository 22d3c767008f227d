/*
 * Resets the view through SceneRenderer's static resetView and redraws, but only once the activity
 * has a renderer; shutterBusy is not checked.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class ResetViewClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    ResetViewClickListener(DroidEvoMain mainview)
    {
        activity = mainview;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.renderer != null) {
        	SceneRenderer.resetView();
        	if (activity.renderView != null) {
        		activity.renderView.requestRender();
        	}
        }
    }
}
