/*
 * Builds the camera settings dialog. It fills the spinners and checkboxes from CameraSettings,
 * DroidEvoMain's shared camera and the screen size, then wires the apply button to
 * ConfigApplyListener, which writes the choices back. Picture sizes come from computePictureSizes
 * and flash choices from buildFlashOptions, so both lists depend on the current camera. Saved
 * values are matched back to spinner positions, and a value with no match leaves the first item
 * selected. Any exception during setup is only logged, which can leave a partly filled dialog with
 * no apply listener.
 */
package com.selnerix.droidevo3d.app;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.selnerix.droidevo3d.R;

import java.util.ArrayList;

public final class ConfigDialog extends Dialog {
	
	/**
	 * Run by ConfigApplyListener after an apply and may be null; closing with back never runs it.
	 */
	ActionCallback callback;
	
    public ConfigDialog(Context context, ActionCallback callback)
    {
        super(context, R.style.ardialog);
        try
        {
            this.callback = callback;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setAttributes(params);
            // It must be requested before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.configdialog);
            Spinner spinnercameraorientation = (Spinner)findViewById(R.id.spinnerCameraOrientation);
            Spinner spinnerCameraRotation = (Spinner)findViewById(R.id.spinnerCameraRotation);
            Spinner spinnerCameraFlash = (Spinner)findViewById(R.id.spinnercameraflash);
            Spinner spinnerImageSize = (Spinner)findViewById(R.id.spinnerImageSize);
            
            // The screen size supplies the aspect ratio used to rank picture sizes.
            int pw = DroidEvoMain.screenWidth;
            int ph = DroidEvoMain.screenHeight;
            

            // Needs DroidEvoMain.settings and camera to be set; if either is null this throws, and
            // the catch skips the rest of setup.
            ArrayList<PreviewSize> list = DroidEvoMain.settings.computePictureSizes(DroidEvoMain.camera, pw, ph);

            ArrayAdapter<PreviewSize> spinnerAdapter = new ArrayAdapter<PreviewSize>(context, android.R.layout.simple_spinner_item, list);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);            
            spinnerImageSize.setAdapter(spinnerAdapter);
            
            int defaultwidth = CameraSettings.getCameraImageWidth();
            int defaultheight = CameraSettings.getCameraImageHeight();

            // Preselects the saved size by exact width and height; the 0 by 0 default, used when
            // nothing is stored, matches no entry.
            for (int i = 0; i < list.size(); i++)
            {
            	if ((list.get(i).getHeight() == defaultheight) & (list.get(i).getWidth() == defaultwidth))
            	{
            		spinnerImageSize.setSelection(i);
            		break;
            	}
            }

            // Orientation and rotation share one string array, and ConfigApplyListener reads
            // positions 0 to 3 of both as 0, 90, 180 and 270 degrees.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.camerarotationarray, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnercameraorientation.setAdapter(adapter);
            

            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(context, R.array.camerarotationarray, android.R.layout.simple_spinner_item);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCameraRotation.setAdapter(adapter1);

            ArrayList<NamedItem> flashitems = CameraSettings.buildFlashOptions(DroidEvoMain.camera,context);
            ArrayAdapter<NamedItem> adapter2 = new ArrayAdapter<NamedItem>(context, android.R.layout.simple_spinner_item, flashitems);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCameraFlash.setAdapter(adapter2);
            
            // Maps stored degrees back to positions; any other value keeps the default selection.
            switch (CameraSettings.getPreviewOrientation())
            {
	            case 0:
	            	spinnercameraorientation.setSelection(0);
	                break;
	            case 90:
	            	spinnercameraorientation.setSelection(1);
	                break;
	            case 180:
	            	spinnercameraorientation.setSelection(2);
	                break;
	            case 270:
	            	spinnercameraorientation.setSelection(3);
	                break;
            }
            
            CheckBox checksendreport = (CheckBox)findViewById(R.id.checksendreport);
            checksendreport.setChecked(CameraSettings.isSendReport());
            
            CheckBox chkusemygallery = (CheckBox)findViewById(R.id.chkargallery);
            // It starts unchecked because isCustomGalleryEnabled returns false, and once hidden it
            // cannot be changed, so apply stores false for UseMyGallery.
            chkusemygallery.setChecked(CameraSettings.isCustomGalleryEnabled());
            chkusemygallery.setVisibility(View.GONE);
            
            CheckBox chkshowgrid = (CheckBox)findViewById(R.id.checkshowgrid);
            chkshowgrid.setChecked(CameraSettings.isShowGrid());
            
            int flash = CameraSettings.getCameraFlashMode();
            // Matched by flash code rather than position; a saved mode this camera lacks leaves
            // the first item selected.
            for (int i = 0; i < flashitems.size(); i++)
            {
            	if (flashitems.get(i).id == flash)
            	{
            		spinnerCameraFlash.setSelection(i);
            		break;
            	}
            }

            switch (CameraSettings.getCameraRotation())
            {
	            case 0:
	            	spinnerCameraRotation.setSelection(0);
	                break;
	            case 90:
	            	spinnerCameraRotation.setSelection(1);
	                break;
	            case 180:
	            	spinnerCameraRotation.setSelection(2);
	                break;
	            case 270:
	            	spinnerCameraRotation.setSelection(3);
	                break;
            }
            
            Button buttonApplyConfig = (Button)findViewById(R.id.buttonApplyConfig);
            // The listener keeps these views and reads them only when apply is clicked.
            buttonApplyConfig.setOnClickListener(new ConfigApplyListener(this,spinnerCameraRotation, spinnerImageSize, chkusemygallery, checksendreport, chkshowgrid, spinnercameraorientation, spinnerCameraFlash));
        }
        catch(Exception e)
        {
            Log.e("ConfigDialog", e.toString());
        }
    }
        
    @Override
    public final void onBackPressed()
    {
    	// Closes without staging or saving anything and without running the callback.
    	dismiss();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
     }


}
