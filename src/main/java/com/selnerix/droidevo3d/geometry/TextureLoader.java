package com.selnerix.droidevo3d.geometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture names and their GL ids. Meshes built on a loading thread take a Label per name, with
 * index -1 until the GL thread uploads the image under that name.
 */
public final class TextureLoader {

	/** Image picked from the gallery, used as "image.jpg". */
	public static String imagePath = null;
	/** Image path typed in the input dialog, used as "image.jpg" when no gallery image is set. */
	public static String pendingPath = null;
	/** Image files beside an opened OBJ, each uploaded under its file name. */
	public static String[] texturePaths = new String[0];
	/** The decoded user image, kept between surface changes while its path stays the same. */
	public static Bitmap pendingTexture = null;
	/** The path pendingTexture was decoded from. */
	private static String decodedPath = null;

	/**
	 * Shared by loading threads and the GL thread; each access goes through the synchronized
	 * load(String).
	 */
	private static final HashMap<String, Label> labels = new HashMap<String, Label>();

	/** Returns the one label of this name, creating it with index -1. */
	public static synchronized Label load(String name) {
		// One label per name, so a mesh holding it before the upload sees the new index when
		// upload assigns it.
		Label label = labels.get(name);
		if (label == null) {
			label = new Label(0, name);
			label.index = -1;
			labels.put(name, label);
		}
		return label;
	}

	/**
	 * Uploads each asset image under its own name, each file of texturePaths under its file name,
	 * and "image.jpg" from the user's image, else from the asset of that name.
	 */
	public static void load(GL10 gl, Context context, String[] assetNames) {
		for (String name : assetNames) {
			// "image.jpg" is left for last, when the user's image or the asset is chosen.
			if (!name.equals("image.jpg")) upload(gl, name, decodeAsset(context, name));
		}
		// These follow the assets, so a file named like an asset sets that label's index last and
		// wins.
		for (String path : texturePaths) {
			upload(gl, new File(path).getName(), BitmapFactory.decodeFile(path));
		}
		String path = imagePath != null ? imagePath : pendingPath;
		if (path == null) {
			pendingTexture = null;
		} else if (pendingTexture == null || !path.equals(decodedPath)) {
			pendingTexture = BitmapFactory.decodeFile(path);
		}
		// A failed decode leaves pendingTexture null, so the next call tries the same path again.
		decodedPath = path;
		if (pendingTexture != null) {
			upload(gl, "image.jpg", pendingTexture);
		} else {
			// Used when no path is set or the user's file did not decode.
			upload(gl, "image.jpg", decodeAsset(context, "image.jpg"));
		}
	}

	private static Bitmap decodeAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			Log.e("Texture", name + ": " + e);
			return null;
		}
	}

	/** Uploads bmp as RGBA, scaled to a power-of-two size as GL ES 1 needs. */
	private static void upload(GL10 gl, String name, Bitmap bmp) {
		// A failed decode leaves the label's index as it was, e.g. still -1.
		if (bmp == null) return;
		// Rounds down to a power of two, at most 1024: a width of 800 gives 512, and 1500 gives
		// 1024.
		int w = Integer.highestOneBit(Math.min(bmp.getWidth(), 1024));
		int h = Integer.highestOneBit(Math.min(bmp.getHeight(), 1024));
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
		int[] argb = new int[w * h];
		scaled.getPixels(argb, 0, w, 0, 0, w, h);
		ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4);
		for (int p : argb) {
			// Each ARGB int becomes bytes R, G, B, A; the byte casts keep the low eight bits of
			// each shift.
			rgba.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
		}
		// Rewinds so GL reads from the first pixel.
		rgba.position(0);
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
		load(name).index = ids[0];
	}
}
