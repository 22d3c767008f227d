/*
 * Builds the informational dialog with the ardialog style, no title bar and the about layout as
 * its content.
 */
package com.selnerix.droidevo3d.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.selnerix.droidevo3d.R;

/** Dialog principale informativo di ArCamera !*/
public final class AboutDialog extends Dialog {
	public AboutDialog(Context context) {
		super(context, R.style.ardialog);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		getWindow().setAttributes(wmlp);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
	}
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
	}
}
