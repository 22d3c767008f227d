/*
 * Switches the render view between rotate and move handling, copies the new mode into the
 * settings, swaps the button icon and redraws. Clicks are ignored while shutterBusy is set.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

import com.selnerix.droidevo3d.R;

final class RotateModeToggleListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    RotateModeToggleListener(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void onClick(View view){
        if (!activity.shutterBusy) {
            // The view's flag is the source of truth, and the settings only receive a copy of it.
            activity.renderView.rotateMode = !activity.renderView.rotateMode;
            if (DroidEvoMain.settings != null)
            	DroidEvoMain.settings.setRotateMode(activity.renderView.rotateMode);
            if (activity.renderView.rotateMode) {
            	activity.rotateButton.setImageResource(R.drawable.rotate2);
            }
            else {
            	activity.rotateButton.setImageResource(R.drawable.move2);
            }
            if (activity.renderView != null) {
            	activity.renderView.requestRender();
            }
        }
    }
}
