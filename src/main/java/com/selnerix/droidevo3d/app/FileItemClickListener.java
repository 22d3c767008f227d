/*
 * Forwards a tap on a file list row to the open-file dialog, passing only the tapped view and its
 * position.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
    final OpenFileDialog dialog;
    private final ListView listView;

    FileItemClickListener(OpenFileDialog dialog, ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog's onItemClick decides what the tap means; the parent list and row id are not
        // passed on.
        dialog.onItemClick(view, position);
    }
}
