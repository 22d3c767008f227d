/*
 * Callback interface whose one method receives a String result.
 */
package com.selnerix.droidevo3d.geometry;

public interface StringCallback {
    void onResult(String res);
}
