package com.selnerix.droidevo3d.app;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;

/** A confirm dialog. */
public final class CloseDialog
		extends Dialog {


	/** The text message field. */
	TextView message;
	/** The action callback. */
	DialogCallback callback;
	/**
	 * Constructor to create a customized dialog.
	 * @param context the context
	 */
	public CloseDialog(Context context) {
		// The window attributes are read and written back unchanged.
		super(context, R.style.ardialog);
		android.view.WindowManager.LayoutParams wmlp =
				getWindow().getAttributes();
		getWindow().setAttributes(wmlp);

		// Must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.closedialog);

		EditText commentText = (EditText)findViewById(R.id.commentedittext);
		LinearLayout commentLay = (LinearLayout)findViewById(R.id.commentlay);

		// the comment section is always hidden
		commentLay.setVisibility(View.GONE);

		Button commentSend = (Button)findViewById(R.id.commentSend);
		// The send listener gets the comment field and layout to hide the section after sending.
		commentSend.setOnClickListener(new CommentSendListener(this, commentText, commentLay));

		// Not cancelable, so it closes only through its buttons or back.
		setCancelable(false);
		message = (TextView)findViewById(R.id.closetextyesno);

		Button bt1yes = (Button)findViewById(R.id.closebuttonyesdialog);
		Button bt2no = (Button)findViewById(R.id.closebuttonnodialog);

		// attach the button events

		try {
			bt1yes.setOnClickListener(new CloseYesListener(this));
			bt2no.setOnClickListener(new CloseNoListener(this));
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
		// Unlike the other dialogs, no layout disposal happens here.
		super.onDetachedFromWindow();
	}

}
