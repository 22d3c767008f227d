package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Date;

final class CommentSendListener
implements View.OnClickListener {
	/** The owner. */
	final CloseDialog dialog;
	/** The comment text. */
	private final EditText commentText;
	/** The commentary layout. */
	private final LinearLayout layout;
	CommentSendListener(CloseDialog owner, EditText commentText, LinearLayout layout) {
		this.dialog = owner;
		this.commentText = commentText;
		this.layout = layout;
	}
	@Override
	public void onClick(View v) {
		// Blank comments do nothing and keep the section visible.
		String com = commentText.getText().toString().trim();
		// short comments are not sent, but still hide the comment section
		if (com.length() > 0                // has characters
				&& (com.length() < 6 || FeedbackSender.sendFeedback(com)))
		{
			// Comments under 6 characters skip the network send but are still recorded as sent;
			// longer ones are recorded only when the send succeeds.
			CameraSettings.recordSend(new Date());
			layout.setVisibility(View.GONE);
		}
	}
}
