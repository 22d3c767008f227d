/*
 * Saves the settings dialog's choices when its apply button is clicked. Each control is read in
 * turn and staged through CameraSettings setters. One commitEdits then saves them together before
 * the dialog closes and its callback, if any, runs. Spinner positions 0 to 3 become 0, 90, 180 and
 * 270 degrees, the reverse of the mapping ConfigDialog uses to preselect them.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.selnerix.droidevo3d.geometry.CrashReporter;

final class ConfigApplyListener implements View.OnClickListener {
	
    final ConfigDialog dialog;
    private final Spinner rotationSpinner;
    private final Spinner imageSizeSpinner;
    private final CheckBox galleryBox;
    private final CheckBox sendReportBox;
    private final CheckBox gridBox;
    private final Spinner orientationSpinner;
    private final Spinner flashSpinner;
	
	ConfigApplyListener(ConfigDialog instance, Spinner spinnercamerarotation, Spinner spinnerimagesize, CheckBox chkusemygallery, CheckBox checksendreport, CheckBox chkshowgrid, Spinner myorientation, Spinner myflash){
		dialog = instance;
        rotationSpinner = spinnercamerarotation;
        imageSizeSpinner = spinnerimagesize;
        galleryBox = chkusemygallery;
        sendReportBox = checksendreport;
        gridBox = chkshowgrid;
        orientationSpinner = myorientation;
        flashSpinner = myflash;
	}
	
	@Override
	public final void onClick(View v) {

        // Any other position, such as -1 when nothing is selected, leaves the stored rotation
        // unchanged.
        switch (rotationSpinner.getSelectedItemPosition())
        {
            case 0:
                CameraSettings.setCameraRotation(0);
                break;
            case 1:
                CameraSettings.setCameraRotation(90);
                break;
            case 2:
                CameraSettings.setCameraRotation(180);
                break;
            case 3:
                CameraSettings.setCameraRotation(270);
                break;
        }

        // -1 means nothing is selected, for example with an empty size list; the stored size is
        // then kept.
        int sel = imageSizeSpinner.getSelectedItemPosition();
        if (sel >= 0)
        {
            // The items are PreviewSize objects because ConfigDialog builds this adapter from
            // computePictureSizes.
            PreviewSize ps = (PreviewSize)imageSizeSpinner.getItemAtPosition(sel);
            CameraSettings.setCameraImageHeight(ps.getHeight());
            CameraSettings.setCameraImageWidth(ps.getWidth());
        }

        CameraSettings.setUseMyGallery(galleryBox.isChecked());

        CameraSettings.setSendReport(sendReportBox.isChecked());

        CameraSettings.setShowGrid(gridBox.isChecked());
        // Takes effect in memory at once, without waiting for the commit below.
        CrashReporter.reportEnabled = sendReportBox.isChecked();

        switch (orientationSpinner.getSelectedItemPosition())
        {
            case 0:
                CameraSettings.setPreviewOrientation(0);
                break;
            case 1:
                CameraSettings.setPreviewOrientation(90);
                break;
            case 2:
                CameraSettings.setPreviewOrientation(180);
                break;
            case 3:
                CameraSettings.setPreviewOrientation(270);
                break;
        }

        // The item's id is the flash code from buildFlashOptions, not the spinner position,
        // because the list differs between cameras.
        CameraSettings.setCameraFlashMode(((NamedItem)flashSpinner.getSelectedItem()).id);
        
        
        // Committing before the callback runs means any CameraSettings getter it calls sees the
        // new values.
        CameraSettings.commitEdits();
        dialog.dismiss();
        if (dialog.callback != null)
        {
        	dialog.callback.execute();
        }
	}
}
