package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Clicks are ignored while shutterEnabled is set.
 */
final class InfoClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    InfoClickListener(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void onClick(View view){
        if (!activity.shutterEnabled) {
        	DroidEvoMain.showAboutDialog(activity);
        }
    }
}
