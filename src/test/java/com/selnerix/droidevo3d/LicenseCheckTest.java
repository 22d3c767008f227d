/*
 * Checks that the licence check ends at 100% progress with the "License invalid value" toast and a
 * dialog holding the title, body and Yes/No buttons. It also checks that Retry runs the check
 * again, showing a new dialog and a second toast without finishing the activity.
 */
package com.selnerix.droidevo3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.selnerix.droidevo3d.stubs.HostRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class LicenseCheckTest {

    @Test
    public void bothRefusingServersLeadToTheLicenceDialogAndRetryChecksAgain() throws Exception {
        LicenseCheck splash = Robolectric.buildActivity(LicenseCheck.class).setup().get();
        Dialog dialog = Launch.waitForDialog(null);

        assertEquals(100, splash.progressBar.getProgress());
        assertTrue(ShadowToast.showedToast("License invalid value"));
        String text = ((TextView) dialog.findViewById(R.id.textyesnore)).getText().toString();
        // startsWith allows more text after the title and body lines.
        assertTrue(text.startsWith(splash.getString(R.string.lctitle) + "\n" + splash.getString(R.string.lcbody)));
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.buttonyesredialog)).getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.buttonnoredialog)).getText().toString());

        dialog.findViewById(R.id.retrybutton).performClick();
        Dialog again = Launch.waitForDialog(dialog);
        assertNotSame(dialog, again);
        // Two toasts in total: one from the first check and one from the check started by Retry.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(!splash.isFinishing());
    }
}
