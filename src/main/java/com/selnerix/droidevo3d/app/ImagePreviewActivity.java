/*
 * Activity that shows one image file named by the "filename" intent extra. onCreate computes
 * maxSize from the smaller screen side and starts an ImageLoadThread with the file and a Handler
 * bound to the UI thread. finish and onDetachedFromWindow recycle the held bitmap and drop it.
 */
package com.selnerix.droidevo3d.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.MiscUtils;

import java.io.File;

public class ImagePreviewActivity  extends Activity
{

    public static String imagePath = "";
	Bitmap bitmap = null;
	Handler handler;
	ImageView imageView;
	int maxSize;
	@Override  public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepreview);

        imageView = (ImageView) this.findViewById(R.id.imagepreviewview);
        
        DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int minDisp =Math.min(metrics.widthPixels, metrics.heightPixels);


		// The smaller display side, but never below 48 px; a 480x800 screen gives 480.
		maxSize = Math.max(8*6, minDisp);
		
		this.handler = new Handler();

		String path="";
		try {
			// If the extras are missing, the exception is swallowed and path stays "", so the
			// loader receives new File("").
			path  = this.getIntent().getExtras().getString("filename");
		}
		catch (Exception ex)
		{
			
		}
		ImageLoadThread loader = new ImageLoadThread(this, new File(path), handler);
		loader.start();
        
	}
	
	void showErrorImage()
	{
		try
		{
			this.imageView.setImageResource(R.drawable.error);
		}
		catch (Exception e)
		{}
	}
	
	@Override  public void finish()
	{
		try
		{
			// Switches the view to the waiting drawable before recycling, so the ImageView is not
			// left showing the recycled bitmap.
			this.imageView.setImageResource(R.drawable.waiting);
		if (this.bitmap!=null && !this.bitmap.isRecycled()) this.bitmap.recycle();
		this.bitmap = null;
		}
		catch (Exception e)
		{}
		
		super.finish();
	}
	
	@Override  public void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		try
		{
			MiscUtils.disposeView((ViewGroup)this.findViewById(R.id.imageprevlayout));
			if (this.bitmap!=null && !this.bitmap.isRecycled()) this.bitmap.recycle();
			this.bitmap = null;
			System.gc();
		}
		catch (Exception ex)
		{}
	}
	
}
