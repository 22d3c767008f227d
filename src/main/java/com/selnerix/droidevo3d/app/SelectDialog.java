/*
 * Shows a dialog with no title bar that lists the ModelCatalog entries. Tapping one closes the
 * dialog and passes the item's index to the listener given to setSelectionListener. The list,
 * adapter and tap handler are all wired in the constructor, so the listener only has to be set
 * before the first tap.
 */
package com.selnerix.droidevo3d.app;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ListView;

import com.selnerix.droidevo3d.R;

public final class SelectDialog extends Dialog {

    SelectAdapter adapter;
    /**
     * Null until setSelectionListener is called; a tap then still closes the dialog but reports
     * nothing.
     */
    ItemSelectionListener selectionListener;

    public SelectDialog(Context context) {

        super(context, R.style.ardialog);

        adapter = null;

        final WindowManager.LayoutParams windowManagerLayoutParams = this.getWindow().getAttributes();
        this.getWindow().setAttributes(windowManagerLayoutParams);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.selectlayout);

        final ListView listView = (ListView) this.findViewById(R.id.openlistview);

        this.adapter = new SelectAdapter(this, context);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new SelectDialogItemListener(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    public final void setSelectionListener(ItemSelectionListener listener) {
        this.selectionListener = listener;
    }
}
