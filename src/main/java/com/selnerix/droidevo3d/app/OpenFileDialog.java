/*
 * Dialog that browses the file system so the user can pick an .obj file smaller than 1,000,000
 * bytes. navigateTo rebuilds two lists for the shown folder that stay in step: paths holds each
 * row's target path and entries holds the row maps for the SimpleAdapter. A "../" row comes first
 * except at root, then folders, then files, each sorted by name. onItemClick looks up paths by row
 * position and either descends into a readable folder or passes the file's absolute path to the
 * FileSelectListener and dismisses. The back key climbs to parentPath, and scrollPositions
 * restores the row last tapped in the folder being returned to.
 */
package com.selnerix.droidevo3d.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OpenFileDialog extends Dialog
{
	
	FileSelectListener listener = null;
    
	/**
	 * Parent of the shown folder, set only when that folder is not root; it is the back-key target
	 * and the key for restoring the scroll position.
	 */
	private String parentPath;  
	/**
	 * Target path for each list row, at the same index as the row.
	 */
	private List paths = null;
	private String currentPath = "/";
	/**
	 * Maps a folder path to the position of the row tapped in it before leaving.
	 */
	private HashMap scrollPositions = new HashMap();
	private java.io.File selectedFile;  
	/**
	 * One map per row, with the name under "key" and a drawable id under "image".
	 */
	private ArrayList entries;
	private TextView pathView;
	private Context context;
	
	  public OpenFileDialog(Context context, String basePath)  
      {  
			
         super(context, R.style.ardialog);
         WindowManager.LayoutParams wlp = getWindow().getAttributes();
         this.context = context;
         
         getWindow().setAttributes(wlp);
	     this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.openfiledialogactivity);
            
            pathView = (TextView) this.findViewById(R.id.currentpath);
            ImageView cancelImage = (ImageView) this.findViewById(R.id.opencancel);
            cancelImage.setOnClickListener(new CancelClickListener(this));

            
            TextView manual = (TextView) this.findViewById(R.id.objfastguide);
            manual.setOnClickListener(new GuideClickListener(this));
 
                ListView list = findListView();
                list.setOnItemClickListener(new FileItemClickListener(this, list)); 
                
                // A null base path starts the dialog at the root.
                if(basePath!=null) 
                	navigateTo(basePath);  
                else 
                    navigateTo("/");  
      }  
	  
	  private ListView findListView()
	  {  
		  return (ListView) findViewById(R.id.listOpenFileDialog); 
	  }  
  
	  private void navigateTo(String path) 
	  {  
		  // True when the new path is shorter than the current one, as when going from
		  // "/sdcard/models" to "/sdcard"; only then is the scroll position restored.
		  boolean moved = path.length() < this.currentPath.length();
		  // Read before parentPath changes. Going back up from /sdcard/models, it therefore finds
		  // the row recorded while /sdcard was shown.
		  Integer position = (Integer) this.scrollPositions.get(this.parentPath);
		  this.currentPath = path;
		  
		  List items = new ArrayList();  
		  paths = new ArrayList();

		  entries = new ArrayList();
		  File f = new File(this.currentPath);  
		  File[] files = f.listFiles();  
                
		  // A path that cannot be listed, such as a plain file or an unreadable folder, falls back
		  // to the root listing.
		  if (files==null)  
		  { 
			  this.currentPath = "/";  
			  f = new File(this.currentPath);
			  files = f.listFiles();  
		  }  
		this.pathView.setText(currentPath);

		// Adds the "../" row with the parent as its path, keeping paths aligned with the rows.
		if(!this.currentPath.equals("/"))     
		 { 
		   items.add("../");    
		   
		   addRow("../", R.drawable.folder );
		   
		   paths.add(f.getParent());  
		   this.parentPath = f.getParent();
		  }  
  
		 // TreeMaps keyed by name give a case-sensitive alphabetical order.
		 TreeMap dirsMap = new TreeMap();
		 TreeMap filesMap = new TreeMap();  
		 TreeMap dirsPathMap = new TreeMap();  
		 TreeMap filesPathMap = new TreeMap(); 
		 
		 for(File file : files) 
		 { 
		  if(file.isDirectory())  
		   { 
				 String dirName = file.getName();
				dirsMap.put(dirName, dirName);
				dirsPathMap.put(dirName, file.getPath());
		   }  
		   else 
		   {    
			   // Only names ending in lower-case ".obj" and under 1,000,000 bytes are listed.
			   if (file.getName().endsWith(".obj") && file.length() < 1000000)
		   {
				filesMap.put(file.getName(), file.getName());
				filesPathMap.put(file.getName(), file.getPath());
				}
		   }  
		 }  
		 // tailMap("") covers the whole map because "" sorts first; folder paths go in before file
		 // paths, in the same order the rows are added below.
		 items.addAll(dirsMap.tailMap("").values());  
		 items.addAll(filesMap.tailMap("").values());  
		 paths.addAll(dirsPathMap.tailMap("").values());  
		 paths.addAll(filesPathMap.tailMap("").values());  
		 
		 ListAdapter fileList = new SimpleAdapter(context, this.entries, R.layout.openfiledialogrow,  new String[] {"key","image"}, new int[] {R.id.fdrowtext, R.id.fdrowimage});
		 
		  Iterator keys = dirsMap.tailMap("").values().iterator();
		  while (keys.hasNext())
		  {
			  String key = (String)keys.next();
			  addRow(key, R.drawable.folder );
		  }
		  keys = filesMap.tailMap("").values().iterator();
		  while (keys.hasNext())
		  {
			  String key = (String)keys.next();
			  addRow(key, R.drawable.openfile );
		  }
		  
		   ((SimpleAdapter)fileList).notifyDataSetChanged();
 
		 findListView().setAdapter(fileList); 
  
		   // The saved row is reselected only when moving up a level.
		   if (position!=null &&   moved ==true ) 
		   {
		     findListView().setSelection( position);
		   }

	 }  
	  
	  private void addRow(String key, int id)
	  {
		  Map row = new HashMap();
		  row.put("key", key);
		  row.put("image", id);
		  this.entries.add(row);
	  }
	  
	  
	  public final void onItemClick(View view, int position) 
	  {  
		  File file = new File(  (String)  paths.get(position));    

      if (file.isDirectory()) 
	  { 
         // An unreadable folder shows an error alert and the dialog stays where it is.
         if (file.canRead())
         {
              // Records the tapped row under the current folder so it can be restored when coming
              // back up.
              this.scrollPositions.put(this.currentPath, position);
              navigateTo((String) paths.get(position));  
         }
         else  
         {     
        	   new AlertDialog.Builder(context)           
                  .setIcon(R.drawable.error)              
                  .setTitle("[" + file.getName() + "] "  +  context.getText(R.string.cantreadfile))               
                  .setPositiveButton("OK", new ErrorOkListener(this)).show(); 
     
          }   
     }
     else 
     {    
    	    selectedFile = file;       
     
    	    view.setSelected(true);
            if(selectedFile!=null) {
                if (listener!= null) listener.onFileSelected(selectedFile.getAbsolutePath());
                this.dismiss();
            }
     } 

	  }	
	  
	  public final void setListener(FileSelectListener value)
	  {
		  listener = value;
	  }

	  @Override
	  public void onDetachedFromWindow() 
	  {
		  super.onDetachedFromWindow();
		  try
		  {
			  MiscUtils.disposeView((ViewGroup)this.findViewById(R.id.yesnomainlay));
			  System.gc();
		  }
		  catch (Exception ex)
		  {}
	  }
	  
	  @Override public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {
		  // Outside root, back climbs one level and consumes the key; at root the default back
		  // handling runs.
		  if (keyCode==KeyEvent.KEYCODE_BACK)
		  {
			  if (!this.currentPath.equals("/")) 
				  {
				  	this.navigateTo(parentPath);
				  	return true;
				  }
			  
		  }
		  
		  return super.onKeyDown(keyCode, event);
	  }

}
