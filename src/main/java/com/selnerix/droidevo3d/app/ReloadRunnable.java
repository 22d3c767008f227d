/*
 * Wraps the static reloadLayout call in a Runnable, so the reload can be posted or scheduled.
 */
package com.selnerix.droidevo3d.app;

final class ReloadRunnable implements Runnable {
    final DroidEvoMain activity;
    ReloadRunnable(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void run() {
	DroidEvoMain.reloadLayout(this.activity);
    }
}
