package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.ImageButton;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.SceneManager;

/**
 * Toggles fog, using the settings' paused flag as its state, and keeps the renderer, the focus
 * view and the button icon in sync.
 */
final class FogToggleListener implements View.OnClickListener
{
    final DroidEvoMain activity;
    private final ImageButton fogButton;
    
    FogToggleListener(DroidEvoMain droidevomain, ImageButton imagebutton)
    {
        activity = droidevomain;
        fogButton = imagebutton;
    }
    
    @Override
    public final void onClick(View view){
        try
        {
            if (DroidEvoMain.settings != null)
            {
                // The paused flag is reused as the fog state, so fog on means isPaused() returns
                // true.
                boolean newstate = !DroidEvoMain.settings.isPaused();
                DroidEvoMain.settings.setPaused(newstate);
                if (SceneManager.instance != null)
                {
                    SceneManager.instance.fog.setEnabled(newstate);
                }
                if (activity.autoFocusView != null)
                {
                    activity.autoFocusView.setOverlayVisible(newstate);
                }
                if (fogButton != null)
                {
                    if (newstate)
                    {
                        fogButton.setImageResource(R.drawable.fogon);
                    }
                    else
                    {
                        fogButton.setImageResource(R.drawable.fogoff);
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
    }
}
