/*
 * Splash activity that runs a license check before opening DroidEvoMain. onCreate builds the UI
 * and starts SplashThread, which advances the progress bar and calls startLicenseCheck; results
 * return through LicenseCallback as tasks on handler. A first failure starts the zirconia client
 * once, guarded by needsCheck, and a further failure shows the YesNoRetryDialog, whose retry
 * reruns the check.
 */
package com.selnerix.droidevo3d;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;

import com.android.vending.licensing.u;
import com.selnerix.droidevo3d.app.YesNoRetryDialog;
import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.MiscUtils;

import dalvik.system.VMRuntime;

public class LicenseCheck extends Activity {

    private ZirconiaListener zirconiaListener;

    /**
     * Created in onCreate on the main thread, so every task posted here runs on the UI thread; it
     * is still null before onCreate.
     */
    Handler handler;
    private Thread startupThread;
    
    private static final byte[] salt = new byte[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    
    private com.android.vending.licensing.h licenseChecker;
    private com.android.vending.licensing.l licenseCallback;
    public com.samsung.zirconia.f zirconiaClient;

	ProgressBar progressBar;

    static{
		// Asks the VM for an 8 MiB minimum heap, then allocates and writes an 8 MiB array; any
		// exception or OutOfMemoryError from either step is swallowed so class loading continues.
		try{ VMRuntime.getRuntime().setMinimumHeapSize(8*1024*1024L);}catch(Exception | OutOfMemoryError ex){}
		try{ (new byte[8*1024*1024])[0] = 0; }catch(Exception |  OutOfMemoryError ex){}
		System.gc();
	}
    
    /**
     * Lets startZirconiaCheck run once; that call clears it, and startLicenseCheck and Retry set
     * it again. E.g. first license error: true, fallback starts; its error then sees false and
     * shows the dialog.
     */
    boolean needsCheck = true;
    
    public LicenseCheck() {
		super();
		Thread.currentThread();
		crashHandler = new CrashReporter();
	}
    
    private String getResourceText(int id){
    	return getResources().getString(id);
    }
    
    /**
     * Builds a fresh callback and checker on every call, so a retry never reuses earlier ones;
     * called from SplashThread and from DelayedStartTask.
     */
    protected final void startLicenseCheck() {
		needsCheck = true;
    	String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        licenseCallback = new LicenseCallback(this);
        // The ANDROID_ID, package name and salt go into a_2, which is wrapped in u with this
        // activity and handed to the checker with BASE64_PUBLIC_KEY.
        licenseChecker = new com.android.vending.licensing.h(this,  new u(this, new com.android.vending.licensing.a_2(salt, getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
        progressBar.setProgress(50);
        licenseChecker.a(licenseCallback);
	}
    
    /**
     * Callable from any thread because the toast is posted to handler; if posting throws, for
     * instance while handler is still null, the message is dropped.
     */
    public final void showToast(String text,int length){
    	try{
	    	handler.post(new ToastTask(this,text,length));
    	}catch(Exception ex){}
    }
    
    /**
     * Returns true when it launched the zirconia client, false when needsCheck was already
     * cleared, which tells callers to show the error dialog instead.
     */
    protected final boolean startZirconiaCheck(){
    	if(needsCheck){
    		System.gc();
    		needsCheck = false;
            zirconiaClient = new com.samsung.zirconia.f(this);
            zirconiaListener = new ZirconiaListener(this);
            // Set before the listener reaches the client, because both ZirconiaListener callbacks
            // post through this handler.
            zirconiaListener.handler = handler;
            zirconiaClient.a(zirconiaListener);
            zirconiaClient.a();
            return true;
    	}
    	return false;
    }

    
    public final void showLicenseErrorDialog() {
		YesNoRetryDialog ds = new YesNoRetryDialog(this);
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResourceText(R.string.lctitle));
		sb.append("\n");
		sb.append(this.getResourceText(R.string.lcbody));
    	ds.setMessage(sb.toString());
    	ds.setCallback(new LicenseDialogListener(this));
    	ds.show();
    }

    protected void onDestroy() {
        super.onDestroy();
        // licenseChecker stays null until startLicenseCheck runs, so an early destroy skips this
        // call.
        if(licenseChecker!=null)
        	licenseChecker.a();
        try{
        	MiscUtils.disposeView((ViewGroup)(this.findViewById(R.id.splashmainlay)));
        	System.gc();
        }catch(Exception ex){}
    }

    protected void onResume() {
        super.onResume();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// Wakes the startup thread from its short wait
            	synchronized(startupThread){
            		startupThread.notifyAll();
            	}
        	break;
        }
        return true;
    }
    
	@Override
	public void onBackPressed() {
		System.exit(0);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

	 CrashReporter crashHandler;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Installed first so crashes in the rest of onCreate reach CrashReporter, whose messages
        // LicenseMessageListener turns into toasts.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        CrashReporter.setListener(new LicenseMessageListener(this));
        try {
        	PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			StringBuilder sb = new StringBuilder();
			sb.append(pi.versionCode);
			sb.append(":");
			sb.append(pi.versionName);
			CrashReporter.version = sb.toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
        try{
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch(Exception ex){}
        try{
        	setContentView(R.layout.splashmain);
        	progressBar = (ProgressBar)this.findViewById(R.id.progresssplash);
        }catch(Exception ex){}
        if(progressBar!=null){
	        progressBar.setMax(100);
	        progressBar.setProgress(10);
        }
        startupThread = new SplashThread(this);
        try{
	        final View imageView = this.findViewById(R.id.imagelogosplash);
	        // Posted so that it runs after the first layout; before it both heights are 0.
	        imageView.post(new Runnable() {
	        	public void run() {
			        View parentView = ((View)imageView.getParent());
			        // Distance from the bottom of the parent's content area to the image top.
			        int heightMove = parentView.getHeight() - imageView.getHeight() -
			        		parentView.getPaddingTop() - parentView.getPaddingBottom();
			        // Example: an 800 px parent with 20 px top and bottom padding and a 200 px
			        // image gives 560, so the logo starts 560 px below its place and bounces up
			        // each second.
			        Animation anim = new TranslateAnimation(0.0f, 0.0f, (float)heightMove, 0.0f);
			        anim.setDuration(1000L);
			        anim.setStartOffset(35L);
			        anim.setRepeatMode(Animation.RESTART);
			        anim.setRepeatCount(Animation.INFINITE);
			        anim.setInterpolator(AnimationUtils.loadInterpolator(LicenseCheck.this, android.R.anim.bounce_interpolator));
			        imageView.startAnimation(anim);
	        	}
	        });
        }catch(Exception ex){}
        // Started last so the progress bar exists before the thread touches it.
        startupThread.start();
    }
    
     private static final String BASE64_PUBLIC_KEY ="YOUR_BASE64_PUBLIC_KEY";
}
