/*
 * Handles a tap in the select dialog's list by closing the dialog and then, if a selection
 * listener is set, passing it the tapped position.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.AdapterView;

final class SelectDialogItemListener implements AdapterView.OnItemClickListener {

    final SelectDialog dialog;

    SelectDialogItemListener(SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        dialog.dismiss();

        if (this.dialog.selectionListener != null)
            this.dialog.selectionListener.onItemSelected(position);

    }
}
