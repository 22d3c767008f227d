/*
 * Builds an untitled, non-cancelable three-button dialog whose yes, no and retry buttons each get
 * a listener that dismisses it and then calls onYes, onNo or onRetry on the DialogActions callback
 * if one is set. The back key acts like no, and on every detach the root layout is handed to
 * MiscUtils.disposeView.
 */
package com.selnerix.droidevo3d.app;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.MiscUtils;

public final class YesNoRetryDialog
		extends Dialog {
	/** The text message field. */
	TextView message;
	/** The action callback. */
	DialogActions callback;
	/**
	 * Constructor to create a customized dialog.
	 * @param context the context
	 */
	public YesNoRetryDialog(Context context) {
		super(context, R.style.ardialog);
		android.view.WindowManager.LayoutParams wmlp =
				getWindow().getAttributes();
		getWindow().setAttributes(wmlp);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yesnoretrydialog);
		// Not cancelable, so the default cancel path is off; the back key still reaches the
		// overridden onBackPressed below.
		setCancelable(false);
		message = (TextView)findViewById(R.id.textyesnore);

		Button bt1yes = (Button)findViewById(R.id.buttonyesredialog);
		Button bt2no = (Button)findViewById(R.id.buttonnoredialog);
		Button bt3rt = (Button)findViewById(R.id.retrybutton);

		// attach the button events

		try {
			// A missing button view fails here, and the failure is only logged under the
			// YesNoDialog tag, leaving later buttons without handlers.
			bt1yes.setOnClickListener(new YesRetryListener(this));
			bt2no.setOnClickListener(new NoRetryListener(this));
			bt3rt.setOnClickListener(new RetryListener(this));
		} catch (Exception ex) {
			Log.e("YesNoDialog", ex.toString());
		}

	}
	/**
	 * Set the action callback for the buttons.
	 * @param callback the callback object
	 */
	public void setCallback(DialogActions callback) {
		// May stay null; each listener and onBackPressed check for null before calling it.
		this.callback = callback;
	}
	public void setMessage(String text) {
		message.setText(text);
	}
	/**
	 * (non-Javadoc)
	 * @see android.app.Dialog#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Dismisses first and then notifies, the same order as the no button.
		dismiss();
		if (callback != null) {
			callback.onNo();
		}
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Runs on each detach with no guard flag; failures from the lookup or the disposal are
			// ignored.
			ViewGroup layd = (ViewGroup)findViewById(R.id.yesnomainlayre);
			MiscUtils.disposeView(layd);
			System.gc();
		} catch (Exception ex) {
		}
	}

}
