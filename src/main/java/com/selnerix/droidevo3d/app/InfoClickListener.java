/*
 * Opens the about dialog on click by passing this listener's activity to DroidEvoMain's static
 * showAboutDialog helper.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Clicks are ignored while shutterBusy is set.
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
        if (!activity.shutterBusy) {
        	DroidEvoMain.showAboutDialog(activity);
        }
    }
}
