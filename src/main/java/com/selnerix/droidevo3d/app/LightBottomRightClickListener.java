package com.selnerix.droidevo3d.app;

import android.view.View;

import com.selnerix.droidevo3d.geometry.SceneManager;

/**
 * Moves the light to its bottom-right position and redraws. Ignored while shutterBusy is set.
 * Assumes SceneManager.instance is not null.
 */
final class LightBottomRightClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    LightBottomRightClickListener(DroidEvoMain mainview)
    {
        activity = mainview;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.shutterBusy) {
            // Index 3 is the bottom-right slot, the last of the four positions 0 to 3 used by
            // these listeners.
            SceneManager.instance.setLightPosition(3);
        	// Without a render view only the redraw is skipped, not the light change.
        	if (activity.renderView != null) {
        		activity.renderView.requestRender();
        	}
        }
    }
}
