package com.selnerix.droidevo3d.app;

import android.view.View;

final class ResetClickListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    ResetClickListener(DroidEvoMain mainview)
    {
        activity = mainview;
    }

    @Override
    public final void onClick(View arg0)
    {
        // The scene is reset only when a controller exists, but the layout is always rebuilt.
        if (activity.volumeController != null) {
        	SceneRenderer.resetScene();
        }
        DroidEvoMain.forceInitLayout(activity);
    }
}
