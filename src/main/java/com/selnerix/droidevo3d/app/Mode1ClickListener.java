package com.selnerix.droidevo3d.app;

import android.view.View;

import com.selnerix.droidevo3d.geometry.SceneRenderer;

/**
 * Selects scene mode 1 and redraws. Ignored while shutterEnabled is set. Assumes
 * SceneRenderer.instance is not null.
 */
final class Mode1ClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    Mode1ClickListener(DroidEvoMain mainview)
    {
        activity = mainview;
    }

    @Override
    public final void onClick(View arg0)
    {
        if (!activity.shutterEnabled) {
            SceneRenderer.instance.setMode(1);
        	if (activity.renderView != null) {
        		activity.renderView.requestRender();
        	}
        }
    }
}
