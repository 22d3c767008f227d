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
    public final void onClick(View view)
    {
        // The scene is reset only when a controller exists, but the layout is always rebuilt.
        if (activity.renderer != null) {
        	SceneRenderer.resetScene();
        }
        DroidEvoMain.forceInitLayout(activity);
    }
}
