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

public final class YesNoDialog
		extends Dialog {

	/** The text message field. */
	TextView message;
	/** The resources are cleaned up. */
	boolean layoutRecycled = false;
	/** The action callback. */
	DialogCallback callback;
	/**
	 * Constructor to create a customized dialog.
	 * @param context the context
	 */
	public YesNoDialog(Context context) {
		// The window attributes are read and written back unchanged.
		super(context, R.style.ardialog);
		android.view.WindowManager.LayoutParams wmlp =
				getWindow().getAttributes();
		getWindow().setAttributes(wmlp);

		// Must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yesnodialog);
		// Not cancelable, so it closes only through its buttons or back.
		setCancelable(false);
		message = (TextView)findViewById(R.id.textyesno);

		Button bt1yes = (Button)findViewById(R.id.buttonyesdialog);
		Button bt2no = (Button)findViewById(R.id.buttonnodialog);

		// attach the button events

		try {
			bt1yes.setOnClickListener(new YesButtonListener(this));
			bt2no.setOnClickListener(new NoButtonListener(this));
		} catch (Exception ex) {
			Log.e("YesNoDialog", ex.toString());
		}

	}
	/**
	 * Set the action callback for the buttons.
	 * @param callback the callback object
	 */
	public void setCallback(DialogCallback callback) {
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
		// Back dismisses without calling the callback.
		dismiss();
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Disposes the layout once when detached, unless layoutRecycled is set.
		if (!layoutRecycled) {
			try {
				ViewGroup layd = (ViewGroup)findViewById(R.id.yesnomainlay);
				MiscUtils.disposeView(layd);
				System.gc();
			} catch (Exception ex) {
			}
		}
	}

}
