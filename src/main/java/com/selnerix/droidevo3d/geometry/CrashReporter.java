/*
 * Formats a throwable's stack into text, logs it and, if reportEnabled is set, posts it over HTTP
 * as a form with device details, the message, the trace, version and sendFeedback. After that, the
 * optional static listener gets a short message. As a thread's uncaught-exception handler,
 * uncaughtException passes each throwable to describe. The static flags, version and listener are
 * shared by every instance; only reentryGuard belongs to one handler.
 */
package com.selnerix.droidevo3d.geometry;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Logs uncaught exceptions and, when enabled, posts them to a web form.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Sent as one field of every posted report.
     */
    public static String version = "1.9.5";
    /**
     * When false, the trace is still logged and returned, but nothing is posted.
     */
    public static boolean reportEnabled = true;
    /**
     * Posted as the text "true" or "false" through String.valueOf.
     */
    public static boolean sendFeedback = true;
    public static StringCallback listener = null;
    /**
     * Set to 1 while this handler reports, so a throwable that reaches it during that time is
     * dropped instead of reported again.
     */
    int reentryGuard = 0;

    /**
     * Print, report, and handle the stack trace.
     */
    public static String describe(Throwable t) {
        // A null message means the trace starts at the first frame, with no header line.
        return describeWithMessage(t, null);
    }

    /**
     * Print, report, and handle the stack trace.
     */
    public static String describeWithMessage(Throwable t, String message) {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stack = t.getStackTrace();
        if (message != null) {
            sb.append(message);
            sb.append("\n");
        }
        // Each frame becomes one line, for example "   line: 42 run at Foo.java - " followed by
        // the frame's own toString.
        for (int x = 0; x < stack.length; x++) {
            sb.append("   line: ");
            sb.append(stack[x].getLineNumber());
            sb.append(" ");
            sb.append(stack[x].getMethodName());
            sb.append(" at ");
            sb.append(stack[x].getFileName());
            sb.append(" - ");
            sb.append(stack[x].toString());
            sb.append("\n");
        }
        String trace = sb.toString();
        // The log entry is written before any network work, so the trace is kept even when the
        // post fails.
        Log.e("uncaughtException", t.toString() + ": " + trace);
        try {
            if (reportEnabled) {
                String device = Build.MANUFACTURER + ":" + Build.DEVICE + ":"
                        + Build.VERSION.RELEASE;

                // The throwable's message, which may be null, is sent as its own field.
                String tag = t.getMessage();
                String feedback = String.valueOf(sendFeedback);
                try {
                    // The request runs on the calling thread and blocks until it is answered or
                    // fails; a failure is logged under SendException and does not skip the
                    // listener step.
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost("https://spreadsheets.google.com/a/company.example/spreadsheet/formResponse?formkey=YOUR_FORM_KEY&amp;ifq");
                    // The capacity matches the seven fields: five entries and two fixed page
                    // fields.
                    List fields = new ArrayList(7);
                    fields.add(new BasicNameValuePair("entry.0.single", device));
                    fields.add(new BasicNameValuePair("entry.1.single", tag));
                    fields.add(new BasicNameValuePair("entry.2.single", trace));
                    fields.add(new BasicNameValuePair("entry.3.single", version));
                    fields.add(new BasicNameValuePair("entry.4.single", feedback));
                    fields.add(new BasicNameValuePair("pageNumber", "0"));
                    fields.add(new BasicNameValuePair("backupCache", ""));
                    post.setEntity(new UrlEncodedFormEntity(fields));
                    client.execute(post);
                } catch (Exception e) {
                    Log.e("SendException", e.toString());
                }
            }
        } catch (Exception e) {
        }
        // The listener is told whether or not the post worked, and an exception it throws is
        // logged instead of passed on.
        if (listener != null) {
            try {
                listener.onResult(t.getMessage() + ": check your device.");
            } catch (Exception e) {
                Log.e("Open", t.getMessage());
            }
        }
        // Returns the text that was logged and posted, with the message line first when one was
        // given.
        return trace;
    }

    public static void setListener(StringCallback callback) {
        listener = callback;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        if (reentryGuard == 0) {
            reentryGuard = 1;
            try {
                describe(e);
            } catch (Exception ignored) {
            }
            // Catching Exception around describe lets this reset run, so later throwables on this
            // handler are reported again.
            reentryGuard = 0;
        }
    }
}
