/*
 * Builds a non-cancelable, untitled text-input dialog from the inputdialog layout. The yes
 * button's listener copies the typed text into text, dismisses the dialog and calls listener; the
 * no button only dismisses it. text starts as null until yes is pressed. When the dialog is
 * detached, the views under yesnomainlay are disposed.
 */
package com.selnerix.droidevo3d.app;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.MiscUtils;

public final class InputDialog extends Dialog {

  EditText input;
  TextView label;
  String text = null;

  InputListener listener;

  public InputDialog(Context context) {
    super(context, R.style.ardialog);
    WindowManager.LayoutParams lp = getWindow().getAttributes();

    getWindow().setAttributes(lp);
    // Window features must be requested before setContentView, so this call comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.inputdialog);
    // Because the dialog is not cancelable, the back key does not close it; only the two buttons
    // do.
    setCancelable(false);

    label = (TextView) findViewById(R.id.inputtextyesno);
    input = (EditText) findViewById(R.id.inputeditText);

    Button yes = (Button) findViewById(R.id.inputbuttonyesdialog);
    Button no = (Button) findViewById(R.id.inputbuttonnodialog);


    // A failure while attaching the listeners is only logged, and the dialog is still created.
    try {
      yes.setOnClickListener(new YesClickListener(this));
      no.setOnClickListener(new NoClickListener(this));
    } catch (Exception ex) {
      Log.e("YesNoDialog", ex.toString());
    }
  }

  public final String getText() {
    return text;
  }

  public final void setListener(InputListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      // Any exception during this cleanup is swallowed, so detaching the dialog always completes.
      MiscUtils.disposeView((ViewGroup) findViewById(R.id.yesnomainlay));
      System.gc();
    } catch (Exception ex) {
    }
  }
}
