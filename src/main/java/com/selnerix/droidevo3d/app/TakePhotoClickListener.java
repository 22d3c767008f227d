package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Takes a photo on every click, without checking shutterBusy.
 */
final class TakePhotoClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    TakePhotoClickListener(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void onClick(View view){
        // A second click during a capture reaches takePhoto again; any guard has to live there.
        activity.takePhoto();
    }
}
