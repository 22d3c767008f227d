package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D scene graph: the loaded scenes, the light, the camera and the fog.
 */
public final class SceneManager {

	/**
	 * A single shared instance; the public constructor still allows others.
	 */
	public static SceneManager instance = new SceneManager();

	/**
	 * Scenes draw in the order they were added; clearScenes is the only removal.
	 */
	private ArrayList scenes = new ArrayList();
	private ArrayList lights = new ArrayList();
	public Camera camera = new Camera();
	public final Fog fog = new Fog();
	/** Two-sided lighting and no face culling, for flat textured items. */
	public boolean twoSided = false;

	public SceneManager() {
		Light light = new Light();
		// lights[0] must be a Light: brightenLight, dimLight and setLightPosition cast it directly.
		lights.add(light);
	}

	/**
	 * Rebuilds the loader's parts, logging the time taken, and collects them
	 * into a new scene.
	 */
	public static Scene compile(ModelLoader loader) {
		long start = System.currentTimeMillis();
		String time = "********* Start Compile " + start;
		Log.i("Open", time);
		// Only this call is timed; collecting the parts into the scene happens after the end log.
		loader.rebuild();
		time = "********* End Compile " + (System.currentTimeMillis() - start);
		Log.i("Open", time);
		Scene world = new Scene();
		// Every entry of loader.parts must be a Mesh, or the cast throws here.
		int moduleCount = loader.parts.size();
		for (int x = 0; x < moduleCount; x++)
			world.addPart((Mesh) loader.parts.get(x));
		return world;
	}

	public final void brightenLight() {
		Light first = (Light) lights.get(0);
		first.brighten();
	}

	public final void setLightPosition(int preset) {
		Light first = (Light) lights.get(0);
		first.setPositionPreset(preset);
	}

	/**
	 * Render the whole frame.
	 */
	public final void render(GL10 gl) {
		// Any exception ends the frame where it happened and is only logged, so that frame is left
		// part drawn and the next frame runs as usual.
		try {
			int count;
			count = 0;

			// Setup GL
			gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
			gl.glEnable(GL10.GL_ALPHA_TEST);
			// Fragments with alpha of 0.01 or less are discarded.
			gl.glAlphaFunc(GL10.GL_GREATER, 0.01f);

			// Background and anything else
			fog.apply(gl);
			// GL transforms light positions by the matrix current at the call, and the camera is
			// applied after this, so lights keep their place relative to the view rather than the
			// model.
			count = lights.size();
			for (int x = 0; x < count; x++)
				((Light) lights.get(x)).apply(gl);

			// All objects
			count = scenes.size();

			// Camera position and orientation
			Camera c = camera;
			// The camera translation and rotation multiply the current matrix, so render() relies
			// on the caller resetting it each frame.
			gl.glTranslatef(c.position.x, c.position.y, c.position.z);
			gl.glMultMatrixf(c.matrix, 0);

			// Scenes draw after the camera transform, so the camera moves only them.
			for (int x = 0; x < count; x++)
				((Scene) scenes.get(x)).draw(gl);
		} catch (Exception e) {
			Log.e("Render", e.toString());
		}
	}

	public final boolean addScene(Scene world) {
		return scenes.add(world);
	}

	public final void dimLight() {
		Light first = (Light) lights.get(0);
		first.dim();
	}

	/**
	 * Remove all scene elements.
	 */
	public final void clearScenes() {
		scenes.clear();
	}

	/**
	 * Resets the lights and the camera.
	 */
	public final void resetView() {
		// Every light is reset, not only the first one that the other methods use.
		int count = lights.size();
		for (int x = 0; x < count; x++)
			((Light) lights.get(x)).reset();
		camera.reset();
	}

	public final int sceneCount() {
		return scenes.size();
	}
}
