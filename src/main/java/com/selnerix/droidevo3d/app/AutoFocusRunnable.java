/*
 * Starts one autofocus pass on the shared static camera and passes the result to the activity's
 * preview callback. It skips the call when there is no camera, and any exception goes to the crash
 * reporter.
 */
package com.selnerix.droidevo3d.app;

import com.selnerix.droidevo3d.geometry.CrashReporter;

final class AutoFocusRunnable implements Runnable
{


    final DroidEvoMain activity;

    AutoFocusRunnable(DroidEvoMain droidevomain)
    {
        activity = droidevomain;
    }

    @Override
    public final void run()
    {
        try
        {
            if (DroidEvoMain.camera != null)
            {
                DroidEvoMain.camera.autoFocus(activity.previewAutoFocusCallback);
            }
        }
        catch (Exception ex)
        {
            CrashReporter.describe(ex);
        }
    }
}
