/*
 * Holds the fixed menu entries and turns a selected entry into a Scene shown by
 * SceneManager.instance. loadModel first maps special negative ids to array positions. It then
 * builds a Scene by one of four routes: OBJ/MTL assets fed to ModelLoader and compiled, a user
 * file at customFilePath, a generated 2D part or ball, or a raw resource read by Scene.load.
 * Successful loads of cacheable entries are saved to a cache file, and every successful load is
 * recorded in currentIndex and loadedModel, so reselecting that entry reinstalls the same Scene.
 * setActivity must run before loadModel takes an asset or raw-resource route, since both read
 * through activity.
 */
package com.selnerix.droidevo3d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.selnerix.droidevo3d.app.DroidEvoMain;
import com.selnerix.droidevo3d.app.CatalogItem;
import com.selnerix.droidevo3d.geometry.MiscUtils;
import com.selnerix.droidevo3d.geometry.ModelLoader;
import com.selnerix.droidevo3d.geometry.Scene;
import com.selnerix.droidevo3d.geometry.SceneManager;
import com.selnerix.droidevo3d.geometry.TextureLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static catalog of the models offered in the menu, and the single place that loads one into
 * SceneManager.instance and remembers it for reuse.
 */
public final class ModelCatalog {
	
	/**
	 * Read only by the -10 branch of loadModel, so it must be set before the open-file entry is
	 * loaded; a null here makes new File throw, which that branch's catch turns into a toast.
	 */
	public static String customFilePath = null;
	
	/**
	 * Kept as a named constant because loadModel finds its array position by identity (==) when
	 * called with -6; the same holds for gallery2DItem with other negative ids and openFileItem
	 * with -10.
	 */
	public static final CatalogItem comics2DItem = new CatalogItem(-6, 
			true, R.drawable.opencomics, R.string.open2dcomics, 
			"2D Comics [Full V.]", (byte) 0);
	public static final CatalogItem gallery2DItem = new CatalogItem(-4, 
			true, R.drawable.gallery, R.string.open2dgallery, 
			"2D from Gallery [Full V.]", (byte) 0);
	public static final CatalogItem openFileItem = new CatalogItem(-10, 
			true, R.drawable.openfile, R.string.openfile, 
			"Open 3D File [Full V.]", true, 
			false, "file.obj", "file.mtl", "file.b3d");
	
	/**
	 * Positions in this array are what loadModel, isOpenFileItem, isComics2DItem and
	 * isGallery2DItem take, so reordering entries changes which index selects which model. Here
	 * openFileItem sits at 0, comics2DItem at 2 and gallery2DItem at 5.
	 */
	public static final CatalogItem items[] = { 

			openFileItem,
			new CatalogItem(R.raw.ofenicelow, 
					false, R.drawable.fenicelogo, R.string.app_name, 
					"Fenice", false, false, 
					"fenice4low.obj", "fenice4low.mtl", "ofenicelow.b3d"), 

			comics2DItem,

			new CatalogItem(-2, 
					false, R.drawable.openhorns, R.string.open2dhorns, 
					"2D Horns", (byte) 0),

			new CatalogItem(-3, 
					true, R.drawable.openplaster, R.string.open2dpatch, 
					"2D Patch [Full V.]", (byte) 0),

			gallery2DItem,


			new CatalogItem(R.raw.ob747, 
					true, R.drawable.open747, R.string.open747, 
					"747 [Full V.]", false, true, 
					"boeing747.obj", "boeing747.mtl", "ob747.b3d"),

			new CatalogItem(R.raw.oarr, 
					true, R.drawable.openarrow, R.string.openarrow, 
					"Arrow  [Full V.]", true), 

			new CatalogItem(R.raw.o5, 
					true, R.drawable.openbanana, R.string.openbanana, 
					"Banana [Full V.]"), 

			new CatalogItem(-5, 
					true, R.drawable.openball, R.string.openbeachball, 
					"Beach Ball [Full V.]", (byte) 0),

			new CatalogItem(R.raw.obeatles, 
					false, R.drawable.iconbeatles, R.string.openbeatles, 
					"Beetle", false, true, "beatles.obj", "beatles.mtl", "obeatles.b3d"),

			new CatalogItem(R.raw.obolts, 
					false, R.drawable.openbolts, R.string.openbolts, 
					"Bolts", false), 
			
			new CatalogItem(R.raw.o7, 
					true, R.drawable.opencarbenz, R.string.opencar1922, 
					"Car 1922 [Full V.]"), 
			
			new CatalogItem(R.raw.o0, 
					false, R.drawable.cartoondog, R.string.opencartoondog, 
					"Cartoon Dog"), 

			new CatalogItem(R.raw.o3cessna, 
					true, R.drawable.open3cessna, R.string.opencessna, 
					"Cessna [Full V.]"), 
			
			new CatalogItem(R.raw.ociga, 
					true, R.drawable.openci, R.string.opencigarette, 
					"Cigarette [Full V.]", false, true, 
					"cigarette.obj", "cigarette.mtl", "ociga.b3d"), 

			new CatalogItem(R.raw.ocomet, 
					true, R.drawable.opencomet, R.string.opencomet, 
					"Comet [Full V.]", false, false, 
					"comet.obj", "comet.mtl", "ocomet.b3d"), 

			new CatalogItem(R.raw.ocrown,
					true, R.drawable.opencrown, R.string.opencrown, 
					"Crown [Full V.]", false, true, 
					"crown.obj", "crown.mtl", "ocrown.b3d"), 

			new CatalogItem(R.raw.o3diam, 
					false, R.drawable.opendiam, R.string.opendiamond,
					"Diamond"), 

			new CatalogItem(R.raw.o2, 
					false, R.drawable.opendroid, R.string.opendroid, 
					"Droid"), 

			new CatalogItem(R.raw.o10, 
					true, R.drawable.opendocky, R.string.openducky, 
					"Ducky [Full V.]"), 

			new CatalogItem(R.raw.oears, 
					true, R.drawable.openears, R.string.openears, 
					"Ears  [Full V.]", false), 
			
			new CatalogItem(R.raw.oele, 
					true, R.drawable.openelephant, R.string.openelephant, 
					"Elephant [Full V.]", false), 

			new CatalogItem(R.raw.o12, 
					true, R.drawable.openegg, R.string.openegg, 
					"Egg [Full V.]"), 

			new CatalogItem(R.raw.oeyes, 
					false, R.drawable.openeyes, R.string.eyes, 
					"Eyes"), 

			new CatalogItem(R.raw.ohalo, 
					true, R.drawable.openhalo, R.string.openhalo, 
					"Halo  [Full V.]", true),
					
			new CatalogItem(R.raw.ohandske, 
					true, R.drawable.openshand, R.string.openhandskel, 
					"Skeleton hand  [Full V.]", false, true, "shand.obj", "shand.mtl", "ohandske.b3d"),
					
			new CatalogItem(R.raw.ohappy2013, 
					true, R.drawable.openh2013, R.string.openhappy2012, 
					"Happy 2013  [Full V.]", false, true, "happy2013.obj", "happy2013.mtl", "ohappy2013.b3d"),
					
			new CatalogItem(R.raw.ovalentine, 
					false, R.drawable.ovalentine, R.string.valentine, 
					"Happy Valentine's Day", false, true, "ovalentine.obj", "ovalentine.mtl", "ovalentine.b3d"),

			new CatalogItem(R.raw.ohat,
					 true, R.drawable.openhat, R.string.openhat, 
					"Hat [Full V.]", false), 

			new CatalogItem(R.raw.o17,
					 false, R.drawable.openheart, R.string.openheart, 
					"Heart"), 
			
			new CatalogItem(R.raw.ohorns3d, 
					true, R.drawable.openhorns3d, R.string.openhorns3d, 
					"Horns 3D [Full V.]", false), 

			new CatalogItem(R.raw.oasc, 
					true, R.drawable.openascia, R.string.openknife, 
					"Ascia", false, false, "asca.obj", "asca.mtl", "oasc.b3d"), 
					
			new CatalogItem(R.raw.o3,
					 false, R.drawable.openlove, R.string.openlove, 
					"Love"), 

			new CatalogItem(R.raw.olove2, 
					false, R.drawable.openlove2, R.string.openlove2, 
					"Love 2", false, false, "love2.obj", "love2.mtl", "olove2.b3d"), 

			new CatalogItem(R.raw.o3margh, 
					true, R.drawable.openmargh, R.string.openmargh, 
					"Margherita [Full V.]", false, true, 
					"margh.obj", "margh.mtl", "margh.b3d"), 

			new CatalogItem(R.raw.omerrychristmas, 
					false, R.drawable.openmerry, R.string.openmerry, 
					"Merry Christmas", false, false, "merrychristmas.obj", 
					"merrychristmas.mtl", "omerrychristmas.b3d"), 
					
			new CatalogItem(R.raw.o3mimosa, 
					true, R.drawable.openmimosa, R.string.openmimosa, 
					"Mimosa [Full V.]", false, true, "mimosa.obj", "mimosa.mtl", "mimosa.b3d"), 

			new CatalogItem(R.raw.omis, 
					true, R.drawable.openmissile, R.string.openmissile, 
					"Missile  [Full V.]", false), 

			new CatalogItem(R.raw.omoney, 
					true, R.drawable.openmoney, R.string.openmoney, 
					"Money [Full V.]", false, false, "money.obj", 
					"money.mtl", "omoney.b3d"), 

			new CatalogItem(R.raw.opill, 
					true, R.drawable.openpill, R.string.openpill, 
					"Pill  [Full V.]", false), 

			new CatalogItem(R.raw.o4, 
					false, R.drawable.openpoo, R.string.openpoo, 
					"Poo"), 
			
			new CatalogItem(R.raw.oraptor, 
					true, R.drawable.openraptor, R.string.openraptor,
					"Raptor [Full V.]", false, false, 
					"raptor.obj", "raptor.mtl", "oraptor.b3d"),
			
			new CatalogItem(R.raw.orose, 
					true, R.drawable.openrose, R.string.openrose,
					"Rose [Full V.]", false, true, 
					"rose.obj", "rose.mtl", "orose.b3d"), 
			
			new CatalogItem(R.raw.orosesimple, 
					true, R.drawable.openrose2, R.string.openrose2, 
					"Rose 2 [Full V.]", false, true, 
					"rosesimple.obj", "rosesimple.mtl", "orosesimple.b3d"), 

			new CatalogItem(R.raw.oskull, 
					false, R.drawable.openskull, R.string.openskull, 
					"Skull", false, false, "skull.obj", "skull.mtl", "oskull.b3d"),
					
			new CatalogItem(R.raw.ship4, 
					false, R.drawable.iconship, R.string.openship4, 
					"Ship4", false, false, "ship4.obj", "ship4.mtl", "ship4.b3d"),

			new CatalogItem(R.raw.osnowman, 
					true, R.drawable.opensnowmanimg, R.string.opensnowman, 
					"Snowman", false, false, "pupazzo.obj", "pupazzo.mtl", "osnowman.b3d"), 
					
			new CatalogItem(R.raw.otulipan, 
					true, R.drawable.opentulipan, R.string.opentulip, 
					"Tulip [Full V.]", false, true, "tulipan.obj", "tulipan.mtl", "otulipan.b3d"), 
					
			new CatalogItem(R.raw.otulipansimple, 
					true, R.drawable.opentulipan2, R.string.opentulip2, 
					"Tulip 2 [Full V.]", false, true, "tulipansimple.obj", "tulipansimple.mtl", "otulipansimple.b3d"), 
					
			new CatalogItem(R.raw.oufo, 
					false, R.drawable.openufo, R.string.openufo,
					"Ufo", false, false,
					"ufo.obj", "ufo.mtl", "oufo.b3d"), 
					
			new CatalogItem(R.raw.owalle, 
					false, R.drawable.openwalle, R.string.openwalle,
					"Wall-E", false), 
					
			new CatalogItem(R.raw.o14, 
					true, R.drawable.openvenus, R.string.openvenus, 
					"Venus [Full V.]"), 
					
			new CatalogItem(R.raw.present, 
					true, R.drawable.openpresent, R.string.openpresent, 
					"Present", false, true, "present.obj", "present.mtl", "present.b3d"), 
					
			new CatalogItem(R.raw.ospider, 
					true, R.drawable.openspider, R.string.openspider, 
					"Spider", false, false, "spider2.obj", "spider2.mtl", "ospider.b3d"),
					
	};

	/**
	 * Dereferenced by the asset and raw-resource branches of loadModel, so it must be set through
	 * setActivity before those run.
	 */
	private static Activity activity;
	
    public static void setActivity(Activity activity)
    {
    	ModelCatalog.activity = activity;
    }
    
	/**
	 * Collects the names of images in the root asset folder and passes them to TextureLoader.load
	 * in listing order. If listing throws, the stack trace is printed and an empty array is
	 * passed.
	 */
	public static void loadAssetTextures(GL10 gl, Context context)
	{
        ArrayList<String> list = new ArrayList<String>();        
		try 
		{
            // An empty path lists the top level of the assets folder only, so images in subfolders
            // are not picked up.
            String[] tmpList = context.getResources().getAssets().list("");            
            for (int i = 0; i < tmpList.length; i++) 
            {
                // The suffix test is case-sensitive, so a name like photo.JPG is skipped.
                if (tmpList[i].endsWith(".jpg")) 
                {
                    list.add(tmpList[i]);
                } 
                else if (tmpList[i].endsWith(".png")) 
                {
                    list.add(tmpList[i]);
                }

                // Logs every entry, including those that were not kept.
                Log.i("Assets", tmpList[i]);
            }
        } 
		catch (IOException e) 
		{
            e.printStackTrace();
        }
		String[] texturePaths = new String[list.size()];
		for (int i = 0; i < texturePaths.length; i++) 
		{
			texturePaths[i] = list.get(i);
		}
		TextureLoader.load(gl, context, texturePaths);
	}
	
	/**
	 * Takes an array position, not a source id: a negative argument such as -10 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isOpenFileItem(int index)
	{
		return (items[index].generated && items[index].source == -10);
	}
	
	public static boolean isComics2DItem(int index) 
	{
		return (items[index].generated && items[index].source == -6);
	}
	
	public static boolean isGallery2DItem(int index) 
	{
		return (items[index].generated && items[index].source == -4);
	}
	
	/**
	 * -1 means nothing loaded yet. It holds the array position after negative ids are mapped and
	 * changes only after a successful load, so a failed load never makes the next call take the
	 * reuse branch.
	 */
	private static int currentIndex = -1;
	private static Scene loadedModel = null;
	/**
	 * Returns true only when a Scene ended up in SceneManager.instance. For example, -10 resolves
	 * to position 0 and -6 to position 2; a non-negative index is used as is and must be below
	 * items.length.
	 */
	public static boolean loadModel(DroidEvoMain main, int index)
	{	
		// Negative ids select a special entry; map them to its position in the list (first entry if absent)
		if (-6 == index)
		{
			index = 0;
			for (int i = 0; i < items.length; i++) 
			{
				if (items[i] == comics2DItem)
				{
					index = i;
					break;
				}
			}
		}
		else if (index == -10)
		{
			index = 0;
			for (int i = 0; i < items.length; i++) 
			{
				if (items[i] == openFileItem)
				{
					index = i;
					break;
				}
			}
		}
		else if (index < 0)
		{
			// Any other negative value, for example -2 or -5, lands here and resolves to
			// gallery2DItem at position 5, not to the entry that carries that id.
			index = 0;
			for (int i = 0; i < items.length; i++) 
			{
				if (items[i] == gallery2DItem)
				{
					index = i;
					break;
				}
			}
		}
	
		final CatalogItem item = items[index];
		// Built by plain string concatenation, so nothing is inserted between the directory string
		// and cacheFileName.
		final File cachePath = new File(DroidEvoMain.getCacheDirectory() + item.cacheFileName);
		
		InputStream mtlStream = null;
		Scene scene = null;
		ModelLoader modelLoader = null;
		
		// Stays true except on the open-file route; it gates writing the finished scene to
		// cachePath.
		boolean clearToCache = true;
		
		// The open-file entry is excluded so that a new customFilePath is always read, even when
		// the same entry is picked twice.
		if (currentIndex == index && item.source != -10)
		{
			// Same entry selected again: show the scene already loaded
			SceneManager.instance.clearScenes();
			SceneManager.instance.resetView();
			
			currentIndex = index;
			
			SceneManager.instance.addScene(loadedModel);
			return true;
		}
		else
		{
			final ArrayList<InputStream> streams = new ArrayList<InputStream>();
			streams.clear();
			// If opening the OBJ asset throws, streams stays empty, no scene is built and the call
			// returns false. If only the MTL fails, ModelLoader gets a null MTL stream.
			if (item.cacheable)
			{
				clearToCache = true;
				try
				{
					streams.add(activity.getAssets().open(item.objAsset));
					
					mtlStream = activity.getAssets().open(item.mtlAsset);
				}
				catch(Exception ex)
				{
				}
			}
			else if (item.generated)
			{
				// A source with no matching case leaves scene null and streams empty, so the call
				// returns false; no catalog entry carries -1.
				switch (item.source)
				{
				case -10:
					try
					{
						clearToCache = true;
						streams.clear();
						// Makes twoSided true when this scene is installed below.
						item.textured = true;
						// Overrides the true set two lines up, so a user-chosen file is never
						// written to the cache file.
						clearToCache = false;
						TextureLoader.pendingTexture = null;
						File file = new File(customFilePath);
						if (!file.exists())
						{
							main.showToast("Unabled to find file: " + customFilePath, 3000);
							// Leaves the switch with streams empty, so no loader is built and
							// false is returned.
							break;
						} 
						streams.add(new FileInputStream(file));
						// The MTL and texture names are derived with MiscUtils.replaceExtension. A
						// PNG is looked for only when the MTL exists; otherwise the texture list
						// is emptied.
						if (customFilePath.endsWith(".obj"))
						{
							File mtlFile = new File(MiscUtils.replaceExtension(customFilePath, ".mtl"));
							if (mtlFile.exists())
							{
								mtlStream = new FileInputStream(mtlFile);
								
								final String texturePath = MiscUtils.replaceExtension(customFilePath, ".png");
								File textureFile = new File(texturePath);
								if (textureFile.exists())
								{
									// Replaces the texture list TextureLoader uses with this
									// single file.
									TextureLoader.texturePaths = new String[]{texturePath};
								}
								else
								{
									TextureLoader.texturePaths = new String[0];
								}
							}
							else
							{
								TextureLoader.texturePaths = new String[0];
							}
						}
						else
						{
							TextureLoader.texturePaths = new String[0];
							main.showToast("Obj file must have .obj extention: " + customFilePath, 3000);
							// The file was already opened, so it is closed; emptying streams
							// stops it from reaching ModelLoader.
							streams.get(0).close();
							streams.clear();
						}
					}
					catch(Exception ex)
					{
						// If the failure comes after the model file was added, that stream stays
						// in streams and is still handed to ModelLoader below, with whatever
						// mtlStream was set.
						main.showToast(ex.getMessage(), 3000);
					}
					break;
				case -2:
					TextureLoader.pendingTexture = null;
					scene = new Scene();
					// The 2D entries build their scene from one named image part.
					scene.loadPart("horns.png");
					break;
				// Unlike the other generated cases, this one leaves TextureLoader.pendingTexture
				// unchanged.
				case -6:
					scene = new Scene();
					scene.loadPart(null);
					break;
				case -4:
					TextureLoader.pendingTexture = null;
					scene = new Scene();
					scene.loadPart("image.jpg");
					break;
				case -3:
					TextureLoader.pendingTexture = null;
					scene = new Scene();
					scene.loadPart("plaster.png");
					break;
				case -5:
					TextureLoader.pendingTexture = null;
					scene = new Scene();
					// The ball is built as geometry rather than loaded from an image part.
					scene.buildGeometry();
					break;
				case -1:
					TextureLoader.pendingTexture = null;
					scene = new Scene();
					scene.loadPart(null);
					break;
				}	
			}
			else
			{
				// Raw-resource entries are parsed directly by Scene.load through an 8192-byte
				// buffer, with no ModelLoader or compile step.
				clearToCache = true;
				TextureLoader.pendingTexture = null;
				scene = new Scene();
				scene.load(new BufferedInputStream(activity.getResources().openRawResource(item.source), 8 * 1024));
			}
			
			// Only the asset and file routes reach here with a null scene; they are turned into a
			// ModelLoader, and when streams is empty nothing is built.
			if (scene == null)
			{
				if (streams.size() > 0)
				{
					InputStream[] modelStreams = new InputStream[streams.size()];
					for (int i = 0; i < streams.size(); i++) 
					{
						modelStreams[i] = streams.get(i);
					}
					modelLoader = new ModelLoader(modelStreams, mtlStream);
				}
			}
		}
		
		if (modelLoader != null)
		{
			// Compiling runs outside the reuse branch, which has already returned, so reuse never
			// recompiles.
			scene = SceneManager.compile(modelLoader);
		}
								
		if (scene != null)
		{
			if (clearToCache)
			{
				// Writes the cache file only for cacheable entries when external storage is
				// writable. An existing file is deleted first because createNewFile returns false
				// when the file already exists.
				if (item.cacheable && MiscUtils.isExternalStorageWritable())
				{
					if (cachePath.exists())
					{
						cachePath.delete();
					}
					try
					{
						if (cachePath.createNewFile())
						{
							// A save that fails partway leaves no broken cache file behind.
							if (!scene.save(new FileOutputStream(cachePath))) cachePath.delete();
						}
					}
					catch(Exception ex){}
				}
			}
			
			// Previous scenes are removed and the view reset before the new scene is added, so
			// only one model is displayed.
			SceneManager.instance.clearScenes();
			SceneManager.instance.resetView();
			
			// These two fields feed the reuse branch at the top of the next call.
			currentIndex = index;
			loadedModel = scene;
			// Entries flagged as textured, including every user file, are drawn two-sided.
			SceneManager.instance.twoSided = items[index].textured;
			SceneManager.instance.addScene(scene);
		}
		
		return scene != null;
	}
		
}
