/*
 * Holds an ordered list of Mesh parts, which draw renders in the order they were added. Parts come
 * from addPart, loadPart, buildGeometry or load. save writes them to a gzip stream of Java object
 * data laid out as an int 0, the part count, each part's writeExternal output and a trailing int
 * 0. load reads the same layout and appends the parts to any already present. buildGeometry
 * generates a fixed model from rotated unit vectors.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A collection of meshes drawn together.
 */
public final class Scene {

	private ArrayList parts = new ArrayList();

	/**
	 * Builds a model of coloured rings and bands from generated triangles.
	 */
	public final void buildGeometry() {
		// The four transforms carry accumulated rotations; the loops below read directions from
		// them and reset them between sections.
		Transform tT = new Transform();
		Transform tP = new Transform();
		Transform tL = new Transform();
		Transform tA = new Transform();
		ArrayList tris = new ArrayList();
		Material red = new Material();
		Material blue = new Material();
		Vector3 unit = new Vector3(1, 0, 0);
		Vector3 a, b;

		red.setColor(Material.RED);
		tT.rotate(80f, 0, 1);

		// Red Horizontal
		tP.rotate(10, 1, 0);
		// tP got one extra rotate before the loop, so it stays one 10-degree step ahead of tL, and
		// each of the 36 triangles joins two neighbouring directions to the top point.
		for (int x = 0; x < 36; x++) {
			tP.rotate(10, 1, 0);
			tL.rotate(10, 1, 0);
			a = tP.transformDirection(tT.transformDirection(unit));
			b = tL.transformDirection(tT.transformDirection(unit));
			Vector3 up = new Vector3(0, 1, 0);
			// Positions are the quarter() of each direction, while the normals keep the direction
			// itself.
			Triangle t = new Triangle(new Vertex(b.quarter()), new Vertex(a.quarter()), new Vertex(
					up.quarter()));
			t.normal0 = b;
			t.normal1 = a;
			t.normal2 = up;
			tris.add(t);
		}
		Mesh visual = new Mesh(tris, red, new Vector3(), 1);
		parts.add(visual);
		tris.clear();

		// Resetting every transform lets the blue ring start from the same state as the red one.
		tT.setIdentity();
		tP.setIdentity();
		tL.setIdentity();
		tA.setIdentity();

		// Blue Horizontal
		blue.setColor(Material.BLUE);
		tT.rotate(80f, 0, 1);
		tP.rotate(10, 1, 0);
		for (int x = 0; x < 36; x++) {
			tP.rotate(10, 1, 0);
			tL.rotate(10, 1, 0);
			a = tP.transformDirection(tT.transformDirection(unit));
			b = tL.transformDirection(tT.transformDirection(unit));
			// Negated directions and a downward apex mirror the red ring, with a and b in swapped
			// order.
			a.negate();
			b.negate();
			Vector3 down = new Vector3(0, -1, 0);
			Triangle t = new Triangle(new Vertex(a.quarter()), new Vertex(b.quarter()), new Vertex(
					down.quarter()));
			t.normal0 = a;
			t.normal1 = b;
			t.normal2 = down;
			tris.add(t);
		}
		visual = new Mesh(tris, blue, new Vector3(), 1);
		parts.add(visual);
		tris.clear();

		Material dirs[] = new Material[6];
		Material magenta = new Material();
		blue = new Material();
		Material cyan = new Material();
		red = new Material();
		Material armyGreen = new Material();
		Material yellow = new Material();
		dirs[0] = magenta;
		dirs[1] = blue;
		dirs[2] = cyan;
		dirs[3] = red;
		dirs[4] = armyGreen;
		dirs[5] = yellow;

		magenta.setColor(Material.MAGENTA);
		blue.setColor(Material.BLUE);
		cyan.setColor(Material.CYAN);
		red.setColor(Material.RED);
		armyGreen.setColor(Material.GREEN);
		yellow.setColor(Material.YELLOW);

		tT.setIdentity();
		tP.setIdentity();
		tL.setIdentity();
		tA.setIdentity();

		// Ring Band
		tP.rotate(10, 1, 0);
		// Each band r gives one mesh of 6 strips, 16 steps and 2 triangles, which is 192 triangles
		// in its own colour.
		for (int r = 0; r < 6; r++) {
			for (int s = 0; s < 6; s++) {
				// tA starts 10 degrees after tL and both advance 10 per step, so each pair of
				// triangles fills the quad between those columns and the tT and tP rows.
				tL.setIdentity();
				tL.rotate(-90f, 0, 1);
				tA.setIdentity();
				tA.rotate(-80f, 0, 1);
				tP.rotate(10, 1, 0);
				tT.rotate(10, 1, 0);

				for (int x = -8; x < 8; x++) {
					tL.rotate(10, 0, 1);
					tA.rotate(10, 0, 1);
					a = tP.transformDirection(tL.transformDirection(unit));
					b = tT.transformDirection(tL.transformDirection(unit));
					Vector3 c = tT.transformDirection(tA.transformDirection(unit));

					Triangle t = new Triangle(new Vertex(b.quarter()), new Vertex(a.quarter()), new Vertex(
							c.quarter()));
					t.normal0 = b;
					t.normal1 = a;
					t.normal2 = c;
					tris.add(t);

					a = tP.transformDirection(tL.transformDirection(unit));
					b = tT.transformDirection(tA.transformDirection(unit));
					c = tP.transformDirection(tA.transformDirection(unit));
					t = new Triangle(new Vertex(b.quarter()), new Vertex(a.quarter()), new Vertex(
							c.quarter()));
					t.normal0 = b;
					t.normal1 = a;
					t.normal2 = c;
					tris.add(t);
				}
			}
			// Since r runs from 0 to 5, the modulo simply picks dirs[r].
			Material dir = dirs[r % 6];

			visual = new Mesh(tris, dir, new Vector3(), 1);
			parts.add(visual);
			tris.clear();
		}
	}

	/**
	 * Writes all meshes as a gzip-compressed object stream. Returns false when writing fails.
	 */
	public final boolean save(OutputStream out) {
		try {
			int count = parts.size();
			ObjectOutputStream p = new ObjectOutputStream(new GZIPOutputStream(out));
			// The leading and trailing zeros frame the data; load reads and ignores them.
			p.writeInt(0);
			p.writeInt(count);
			for (int x = 0; x < count; x++) {
				Mesh m = (Mesh) parts.get(x);
				m.writeExternal(p);
			}
			p.writeInt(0);
			p.flush();
			// Closing also closes the caller's stream and finishes the gzip trailer.
			p.close();
			return true;
		} catch (Exception e) {
			Log.e("Save", e.toString());
		}
		return false;
	}

	public final void loadPart(String ref) {
		Mesh part = new Mesh(ref);
		parts.add(part);
	}

	public final void draw(GL10 gl) {
		int count = parts.size();
		for (int x = 0; x < count; x++)
			((Mesh) parts.get(x)).draw(gl);
	}

	/**
	 * Returns the ArrayList add result, which is true.
	 */
	public final boolean addPart(Mesh part) {
		return parts.add(part);
	}

	/**
	 * Reads meshes written by save() and adds them to this scene.
	 */
	public final boolean load(InputStream in) {
		// The stream is closed on every path once it has been opened.
		try (ObjectInputStream p = new ObjectInputStream(new GZIPInputStream(in))) {
			// This value is replaced by the count read from the stream; parts are appended to
			// those already in the scene.
			int count = parts.size();
			p.readInt();
			count = p.readInt();
			for (int x = 0; x < count; x++) {
				Mesh g = new Mesh();
				g.readExternal(p);
				parts.add(g);
			}
			// Reads the trailing zero to match save; a stream that ends before it gives false,
			// although the parts read so far stay in the scene.
			p.readInt();
			return true;
		} catch (Exception e) {
			Log.e("Open", e.toString());
		}
		return false;
	}
}
