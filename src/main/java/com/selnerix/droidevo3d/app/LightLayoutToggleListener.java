/*
 * Shows or hides the light-position panel on each click unless shutterBusy is set, then asks the
 * render view to redraw.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.RelativeLayout;

import com.selnerix.droidevo3d.R;

final class LightLayoutToggleListener implements View.OnClickListener
{

    final DroidEvoMain activity;

    LightLayoutToggleListener(DroidEvoMain mainview)
    {
        activity = mainview;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.shutterBusy) {
            RelativeLayout lightlayout = (RelativeLayout) activity.findViewById(R.id.layLight);
            // Only INVISIBLE counts as hidden, so a panel set to GONE elsewhere is switched to
            // INVISIBLE, not shown.
            if (lightlayout.getVisibility() == View.INVISIBLE) {
            	lightlayout.setVisibility(View.VISIBLE);
            } else {
            	lightlayout.setVisibility(View.INVISIBLE);
            }
        	if (activity.renderView != null) {
        		activity.renderView.requestRender();
        	}
        }
    }
}
