/*
 * Opens the activity's managed dialog with id 2 when clicked, unless shutterBusy is set.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class ConfigDialogOpenListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    ConfigDialogOpenListener(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void onClick(View view){
        if (!activity.shutterBusy) {
            activity.showDialog(2);
        }
    }
}
