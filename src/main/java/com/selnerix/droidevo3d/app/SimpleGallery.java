/*
 * Gallery activity for the images in the folder given by the "path" extra, preselecting the one
 * named by "filename". onCreate installs a CrashReporter as the default uncaught-exception handler
 * and starts a GalleryFileLoader. showFiles builds a GalleryImageAdapter, selects the starting
 * image, wires the gallery and preview listeners and starts a ThumbnailPreloader. The menu either
 * returns the selected image's URI as the activity result or deletes the selection. finish, back
 * and detach ask the preloader to stop, and detach also recycles the bitmaps.
 */
package com.selnerix.droidevo3d.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.MiscUtils;

import java.io.File;

public class SimpleGallery extends Activity {
   Gallery gallery;
   GalleryImageAdapter adapter;
   Bitmap bitmap;
   Handler handler =  new Handler();
	String path;
	String fileName;

    @Override
    public void onCreate(Bundle icicle) {
        // Installed before super.onCreate so failures during setup also reach crashHandler; its
        // field initializer has already run when the object was constructed.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        super.onCreate(icicle);
        CrashReporter.setListener(new GalleryMessageListener(this));
        setContentView(R.layout.simplegallery);
        Bundle extras = this.getIntent().getExtras();

    	path = extras.getString("path");
        fileName = extras.getString("filename");

		// A missing "path" extra becomes an empty string.
		if (path==null) path="";
		this.gallery = (Gallery) findViewById(R.id.gallerylistview);
		this.loader = new GalleryFileLoader(this, this.path,  this.handler);
			loader.start();
    }

    private GalleryFileLoader loader;
    ThumbnailPreloader preloader;

	void showFiles(File[] files)
	{
		// Skips all setup if the activity is already finishing when the file list arrives.
		if (!this.isFinishing())
		{
			Gallery gallery = this.gallery;
			GalleryImageAdapter imageAdapter = new GalleryImageAdapter(this, this, this.path, files, gallery);
			this.adapter = imageAdapter;
			ImageView preview = (ImageView) this.findViewById(R.id.imagegalleryimg);
			gallery.setAdapter(imageAdapter);
			// A negative index means the named file is not in the list, and the gallery keeps its
			// default selection.
			int position = imageAdapter.indexOfPath(this.fileName);
			if (position >= 0)
				gallery.setSelection(position);
			gallery.setLongClickable(true);
			gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this, gallery, preview, imageAdapter));
			preview.setLongClickable(true);
			preview.setOnLongClickListener(new PreviewLongClickListener(this));
			gallery.setOnLongClickListener(new GalleryLongClickListener(this));
			this.preloader = new ThumbnailPreloader(this, imageAdapter);
			this.preloader.start();
			// An empty folder closes the gallery with a "No Image" toast.
			if (this.adapter.getCount() == 0)
			{
				this.finish();
				Toast.makeText(this, "No Image", Toast.LENGTH_LONG).show();
			}
		}
	}

    /**
     * Posts the toast through the handler, so it can be called from a background thread; failures
     * are ignored.
     */
    public final void postStatus(String txt)
	{
		try
		{
			handler.post(new MessageToastRunnable(this, txt));
		} catch (Exception ex)
		{
		}
	}

	@Override
	public void finish ()
	{
		super.finish();
		if (this.preloader!= null)
			this.preloader.requestStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (this.preloader != null)
			this.preloader.requestStop();
	}


	/**
	 * Returns true only when a gallery item is selected: that item's URI becomes the RESULT_OK
	 * data and the activity finishes. It returns false before the files load or when nothing is
	 * selected.
	 */
	final boolean returnSelectedImage()
    {
		if (this.gallery!= null && this.adapter!=null  )
		{
		int position = this.gallery.getSelectedItemPosition();
		if (position>=0)
		{
			Intent result = new Intent();
			result.setData(this.adapter.getUri(position));
			this.setResult(Activity.RESULT_OK, result );
			this.finish();

			Toast.makeText(this, this.adapter.getUri(position).getEncodedPath(),1000).show();
			return true;
		}
		}
		return false;
    }

	  private CrashReporter crashHandler = new CrashReporter();

	  @Override
      public boolean onCreateOptionsMenu(Menu menu)
      {
          MenuInflater inflater = getMenuInflater();
          inflater.inflate(R.menu.gallerymenu, menu);
          return true;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item)
      {
          switch (item.getItemId())
          {
              case R.id.itemselect:
                  {
                      this.returnSelectedImage();
                      return true;
                  }
              case R.id.itemdelete:
                  {
                      if (this.adapter!= null) this.adapter.deleteSelected();
                      return true;
                  }
              default:
                  return super.onOptionsItemSelected(item);
          }
      }

	@Override public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// Asks the preloader to stop before the adapter's bitmaps are recycled.
		if (this.preloader != null)
			this.preloader.requestStop();

		if (this.adapter!=null)
			this.adapter.recycleAll();

		if (this.bitmap!=null)
		{this.bitmap.recycle();
			this.bitmap=null;}

		try
		{
			MiscUtils.disposeView((ViewGroup)this.findViewById(R.id.gallerylistview));
			System.gc();
		} catch (Exception ex){
		}

		// After these are nulled, returnSelectedImage and the delete menu item see no adapter and
		// do nothing.
		gallery = null;
		adapter = null;

	}
}
