/*
 * Ends the process: requests finalizers on exit, calls System.exit, and if that throws, kills the
 * process by its pid.
 */
package com.selnerix.droidevo3d.geometry;

public final class AppExiter {
    private static boolean exitEnabled = true;
	
    public static void exitApp() {
        try { System.runFinalizersOnExit(true); } catch(Throwable t) { }
        try { System.exit(0);                   } catch(Throwable t) {
            android.os.Process.killProcess(android.os.Process.myPid());
        };
    }	
	
}
