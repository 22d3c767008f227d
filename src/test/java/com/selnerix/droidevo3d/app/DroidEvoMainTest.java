/*
 * Opens the main activity on the host and checks its first screen: every listed control has a
 * click listener bound, the start text is shown, the share button is hidden, and the 3D button
 * gets an animation while no model is loaded. Choreographer frames are paused and the main looper
 * is advanced in 100 ms steps, up to 30 times, until the 3D button has an animation.
 */
package com.selnerix.droidevo3d.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.selnerix.droidevo3d.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.selnerix.droidevo3d.stubs.HostRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(HostRunner.class)
public class DroidEvoMainTest {

    @Test
    public void startsOnTheMainScreenWithItsControlsBound() {
        DroidEvoMain main = Robolectric.buildActivity(DroidEvoMain.class).setup().get();
        // With frames paused, an animation set on the button is not run through, so getAnimation
        // can still see it after the looper is advanced.
        ShadowChoreographer.setPaused(true);
        View button3d = main.findViewById(R.id.button_3d1);
        for (int i = 0; i < 30 && button3d.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        int[] controls = {R.id.togglebuttonfog, R.id.button_camera, R.id.resetButton, R.id.btndelete3d,
                R.id.infoButton, R.id.lightTopLeft, R.id.lightTopRight, R.id.lightBottomLeft,
                R.id.lightBottomRight, R.id.button_lightEdit, R.id.configButton, R.id.toggleButtonRotate,
                R.id.button_3d1, R.id.postfilter, R.id.shareButton, R.id.galleyButton, R.id.button_lightup,
                R.id.button_lightdown, R.id.btnZoomMin, R.id.btnZoomMax, R.id.progrValue};
        for (int id : controls) {
            // The resource entry name is the assertion message, so a failure names the control
            // that lacks a listener.
            assertTrue(main.getResources().getResourceEntryName(id), main.findViewById(id).hasOnClickListeners());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.textStart).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.shareButton).getVisibility());
        assertNotNull("the 3D button shakes while no model is loaded", button3d.getAnimation());
    }
}
