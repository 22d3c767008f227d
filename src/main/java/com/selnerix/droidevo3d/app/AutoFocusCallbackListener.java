/*
 * Receives each autofocus result and always asks the activity to schedule the next attempt. A
 * failed focus is logged only while neither shutterBusy nor takingPicture is set.
 */
package com.selnerix.droidevo3d.app;

import android.hardware.Camera;
import android.util.Log;

final class AutoFocusCallbackListener implements Camera.AutoFocusCallback
{


    final DroidEvoMain activity;

    AutoFocusCallbackListener(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera)
    {
        if (!success & !activity.shutterBusy & !activity.takingPicture)
        {
            Log.i("Camera", "Auto Focus");
        }
        activity.scheduleAutoFocus();
    }
}
