package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Takes a photo on every click, without checking shutterEnabled.
 */
final class ActionClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    ActionClickListener(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void onClick(View view){
        activity.takePhoto();
    }
}
