/*
 * Drives the LicenseCheck activity through its launch lifecycle and prints what a user would see:
 * the logo animation state, progress, toasts and the texts of each dialog. It prints once after
 * the first check result and again after Retry is pressed. waitForDialog is also called from
 * LicenseCheckTest. The static toastsPrinted counter makes each printScreen call print only the
 * toasts shown since the previous call.
 */
package com.selnerix.droidevo3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.selnerix.droidevo3d.stubs.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program as the launcher does, under Robolectric: the splash screen of LicenseCheck,
 * its two licence checks, and whatever the screen then shows. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(HostRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Only create() has run at this point, so the progress read below is the value right after
        // onCreate, before start or resume.
        ActivityController<LicenseCheck> controller = Robolectric.buildActivity(LicenseCheck.class).create();
        LicenseCheck splash = controller.get();
        int progress = splash.progressBar.getProgress();
        controller.start().postCreate(null).resume().visible();
        // Runs the tasks already posted to the main looper so the splash screen settles before it
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Splash: logo " + (splash.findViewById(R.id.imagelogosplash).getAnimation() != null ? "bouncing" : "still")
                + ", progress " + progress + "%");
        // A null previous value accepts the first showing dialog.
        Dialog dialog = waitForDialog(null);
        printScreen(splash, dialog);

        System.out.println("-- Retry pressed --");
        dialog.findViewById(R.id.retrybutton).performClick();
        // The old dialog is passed in, so only a different dialog shown after Retry counts.
        printScreen(splash, waitForDialog(dialog));
    }

    /** Lets the splash thread and the main looper run until a new dialog shows, for up to 15 s. */
    static Dialog waitForDialog(Dialog previous) throws InterruptedException {
        // Each of the 150 rounds advances the looper clock by 100 ms and also sleeps 100 ms of
        // real time, so a background thread can progress while posted tasks run.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            // Compared by identity, so an earlier dialog still on screen is not taken for a new
            // one.
            if (latest != null && latest != previous && latest.isShowing()) return latest;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog appeared");
    }

    static void printScreen(LicenseCheck splash, Dialog dialog) {
        ProgressBar bar = splash.progressBar;
        System.out.println("Progress: " + bar.getProgress() + "%");
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Starts from the count already printed, so toasts from earlier screens are not repeated.
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            System.out.println("Toast: " + toastText(toasts.get(toastsPrinted)));
        }
        System.out.println("Dialog:");
        printTexts(dialog.getWindow().getDecorView());
    }

    private static int toastsPrinted = 0;

    static CharSequence toastText(Toast toast) {
        try {
            // Reads the shadow's private text field by reflection. If that fails, the exception
            // text is returned instead of throwing.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return (CharSequence) text.get(shadowOf(toast));
        } catch (ReflectiveOperationException e) {
            return e.toString();
        }
    }

    private static void printTexts(View view) {
        // Buttons extend TextView, so button labels print too. Views that are not VISIBLE are
        // skipped.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Walks the view tree depth first, printing texts in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
