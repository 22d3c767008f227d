/*
 * Reads the stored fog flag, inverts it and stores it back, then pushes that one value to each
 * consumer that exists, skipping any missing one on its own. Unlike most buttons here it does not
 * check shutterBusy.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.ImageButton;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.SceneManager;

/**
 * Toggles fog in the settings and keeps the scene, the focus view and the button icon in sync.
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
        // Exceptions are swallowed silently. Changes made before the exception are kept, so the
        // settings can then differ from the scene or the icon.
        try
        {
            // Without settings the click does nothing, not even the icon swap.
            if (DroidEvoMain.settings != null)
            {
                boolean newstate = !DroidEvoMain.settings.isFogEnabled();
                DroidEvoMain.settings.setFogEnabled(newstate);
                if (SceneManager.instance != null)
                {
                    // Assumes fog is non-null whenever the scene instance exists.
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
