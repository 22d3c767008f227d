/*
 * Posts a text feedback as a URL-encoded HTTP form, together with a device description, the app
 * version and the enabled flag, and reports by its result whether the request completed without an
 * exception.
 */
package com.selnerix.droidevo3d.app;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class FeedbackSender {
	/** The application version. */
	public static String appVersion = "1.9.5";
	/** Flag sent along with the feedback. */
	public static boolean enabled = true;
	/**
	 * Send a textual feedback.
	 * @param text the text to send
	 * @return true if the feedback was sent, false on error
	 */
	public static boolean sendFeedback(String text) {
		boolean result;
		try
		{
			// Joins maker, device and OS release with colons, so values A, B and 4.4 become
			// A:B:4.4.
			String manufacturer = Build.MANUFACTURER + ":" + Build.DEVICE + ":" + Build.VERSION.RELEASE;
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://docs.google.com/spreadsheet/formResponse?formkey=YOUR_FORM_KEY&amp;ifq");
			// Sized for the six form fields added below; pageNumber and backupCache go out as
			// fixed values.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(6);
			nvps.add(new BasicNameValuePair("entry.0.single", manufacturer));
			nvps.add(new BasicNameValuePair("entry.1.single", text));
			nvps.add(new BasicNameValuePair("entry.2.single", appVersion));
			nvps.add(new BasicNameValuePair("entry.3.single", String.valueOf(enabled)));
			nvps.add(new BasicNameValuePair("pageNumber", "0"));
			nvps.add(new BasicNameValuePair("backupCache", ""));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps);
			post.setEntity(entity);

			// The response is never read, so true means only that execute returned; any exception
			// on the way yields false and a log entry.
			client.execute(post);
			result = true;

		} catch (Exception ex) {
			result = false;
			Log.e("SendException", ex.toString());
		}
		return result;
	}

}
