/*
 * Base listener for picks by item index; onItemSelected does nothing unless overridden.
 */
package com.selnerix.droidevo3d.app;

public class ItemSelectionListener {

    public void onItemSelected(int itemIndex) {
    }
}
