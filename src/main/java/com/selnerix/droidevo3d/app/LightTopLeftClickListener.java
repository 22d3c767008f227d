package com.selnerix.droidevo3d.app;

import android.view.View;

import com.selnerix.droidevo3d.geometry.SceneManager;

/**
 * Moves the light to its top-left position and redraws. Ignored while shutterBusy is set.
 * Assumes SceneManager.instance is not null.
 */
final class LightTopLeftClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    LightTopLeftClickListener(DroidEvoMain mainview)
    {
        activity = mainview;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.shutterBusy) {
            // Index 0 is top-left; the four light listeners share one index range, 0 to 3.
            SceneManager.instance.setLightPosition(0);
        	// A null render view skips only the redraw; the position change still applies.
        	if (activity.renderView != null) {
        		activity.renderView.requestRender();
        	}
        }
    }
}
