package com.selnerix.droidevo3d.app;

import android.opengl.GLU;
import android.opengl.Matrix;

import com.selnerix.droidevo3d.geometry.SceneManager;
import com.selnerix.droidevo3d.geometry.Vector3;

/** Custom camera inspection. */
public final class SceneCamera {
	/**Set the zoom level. */
	public static void zoom(float diff) {
		// Each unit of diff moves the camera by 0.028 along z, and z is capped at -0.3.
		SceneManager.instance.camera.position.z += 0.4f * diff * 0.07f;
		if (SceneManager.instance.camera.position.z > -0.3f) {
			SceneManager.instance.camera.position.z = -0.3f;
		}
	}
	/** Rotation speed. */
	private final float speed = 0.4f;
	/** Temporary matrix for rotations. */
	private float[] rotation = new float[16];
	/** View width. */
	int viewWidth = 200;
	/** View height. */
	int viewHeight = 200;
	/** Perform rotation with the camera.
	 * @param ren the renderer instance
	 * @param rotate if true, the camera is rotated around, otherwise the camera movement is performed
	 * @param x the current x position
	 * @param y the current y position
	 * @param distx the horizontal displacement
	 * @param disty the vertiacl displacement
	 */
	public void rotate(SceneRenderer ren, boolean rotate, float x, float y, float distx, float disty)
	{
		// Clone the projection and the model matrices
		float[] projection = ren.projectionMatrix.clone();
		float[] model = new float[16];
		int[] view = new int[] { 0, 0, viewWidth, viewHeight };
		float[] r1 = new float[3];
		float[] r2 = new float[3];

		Matrix.setIdentityM(model, 0);
		// apply the camera position to the model matrix
		Vector3 position = SceneManager.instance.camera.position;
		Matrix.translateM(model, 0, position.x,
				position.y,
				position.z);

		// Projects the scene origin to screen coordinates, used as the rotation centre or the pan
		// reference.
		GLU.gluProject(0f, 0f, 0f, model, 0, projection, 0, view, 0, r1, 0);

		if (rotate) {
			// Touches more than a third of the view height from the centre pick a single axis;
			// touches near the centre rotate on two axes.
			float threshold = viewHeight / 3f;

			float cx = r1[0];
			// The projected y is flipped to a top-down value to compare with touch coordinates.
			float cy = viewHeight - r1[1];

			float dy = (distx * speed);
			float dz = (disty * speed);

			Matrix.setIdentityM(rotation, 0);
			if (x < cx - threshold) {
				Matrix.rotateM(rotation, 0, dz, 0, 0, 1);
			}
			else if (x > cx + threshold) {
				Matrix.rotateM(rotation, 0, -dz, 0, 0, 1);
			}
			else if (y < cy - threshold) {
				Matrix.rotateM(rotation, 0, dy, 0, 1, 0);
			}
			else if (y > cy + threshold) {
				Matrix.rotateM(rotation, 0, dy, 0, 1, 0);
			}
			else {
				Matrix.rotateM(rotation, 0, dz, 1, 0, 0);
				Matrix.rotateM(rotation, 0, dy, 0, 1, 0);
			}

			// The new rotation is premultiplied onto the camera's model matrix, so rotations
			// accumulate.
			Matrix.multiplyMM(SceneManager.instance.camera.matrix, 0, rotation, 0, SceneManager.instance.camera.matrix, 0);
		} else {
			float multx;
			float multy;
			GLU.gluProject(1f, 0f, 0f, model, 0, projection, 0, view, 0, r2, 0);
			// A third of the screen length of a projected unit x vector; its inverse scales the
			// drag so the pan follows the finger at any zoom.
			float d = (float)Math.sqrt(Math.pow((r2[0] - r1[0]), 2) + Math.pow((r2[1] - r1[1]), 2)) / 3f;
			// A zero length would divide by zero, so the scale falls back to 1.
			if (d <= 0) {
				multx = 1f;
			}
			else {
				multx = 1f / d;
			}
			GLU.gluProject(0f, 1f, 0f, model, 0, projection, 0, view, 0, r2, 0);
			d = (float)Math.sqrt(Math.pow((r2[0] - r1[0]), 2) + Math.pow((r2[1] - r1[1]), 2)) / 3f;
			if (d <= 0) {
				multy = 1f;
			}
			else {
				multy = 1f / d;
			}
			position.x += (multx * distx) / 2f;
			// Screen y grows downward, hence the sign flip.
			position.y += -(multy * disty) / 2f;
			SceneManager.instance.camera.position = position;
		}

	}
}
