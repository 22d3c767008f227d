/*
 * Parses an MTL text stream line by line into Material objects, one for each newmtl line, kept in
 * file order. parseMaterials opens a new material at each newmtl and sends the Kd, Ka, Ks, Ns, d
 * and map_Kd lines to the current one, using parseFloats for numbers and mapKd for textures. Once
 * the whole stream has been read, each material derives its ambient value. indexOf maps a name
 * back to its position in the array.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads materials from an MTL file.
 */
public final class MaterialLibrary {

	/**
	 * Not used.
	 */
	private static Material defaultMaterial = new Material();
	/**
	 * Empty when no stream is given; it can be null if parsing throws outside its own handler, and
	 * indexOf allows for that.
	 */
	Material[] materials;

	public MaterialLibrary(InputStream in) {
		if (in != null)
			this.materials = loadMaterials(in);
		else
			this.materials = new Material[0];
	}

	private static Material[] parseMaterials(BufferedReader reader) {
		ArrayList a = new ArrayList(100);
		Material current = null;
		float[] rgba;

		try {
			String line;
			String match;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed, so indented keywords and comments are still recognised.
				// Attributes before the first newmtl have no material and are skipped.
				if (line.length() > 0 && !line.startsWith("#") && (current != null || line.startsWith("newmtl"))) {
					if (line.startsWith("newmtl")) {
						current = new Material();
						try {
							// The name is whatever follows "newmtl "; a bare "newmtl" line throws
							// here, which leaves the name unset, but the material is still added.
							match = line.substring(7);
							current.setName(match);
						} catch (Exception e) {
						}
						a.add(current);
					}
					// Diffuse
					else if (line.startsWith("Kd")) {
						rgba = parseFloats(line);
						if (rgba != null)
							current.setDiffuse(rgba);

					}
					// Ambient
					else if (line.startsWith("Ka")) {
						rgba = parseFloats(line);
						if (rgba != null)
							current.setAmbient(rgba);
					}
					// Specular
					else if (line.startsWith("Ks")) {
						rgba = parseFloats(line);
						if (rgba != null)
							current.setSpecular(rgba);

					}
					// Shininess
					else if (line.startsWith("Ns")) {
						rgba = parseFloats(line);
						if (rgba != null) {
							// Example: "Ns 500" gives 127 * 0.5 = 63.5, which the cast cuts to 63.
							float s = rgba[0];
							// Scale Ns in range 0..1000
							// down to 0..127
							s = 127 * (s / 1000);
							current.setShininess((int) s);
						}
						// Transparency: interpreted as Alpha
					} else if (line.startsWith("d")) {
						// Takes the single value from the one-number branch of parseFloats, so "d
						// 0.5" sets alpha to 0.5.
						rgba = parseFloats(line);
						if (rgba != null)
							current.setAlpha(rgba[0]);
						// Illumination model: parsed but not used
					} else if (line.startsWith("illum")) {
						rgba = parseFloats(line);
						// Diffuse texture map
					} else if (line.startsWith("map_Kd") && line.length() > 7) {
						// The length check above means at least one character follows "map_Kd ",
						// so the substring in mapKd cannot start past the end.
						mapKd(line, current);
					}
				}
			}
		} catch (Exception e) {
			// A read error stops parsing, but the materials gathered so far are still returned.
			Log.e("Open", e.toString());
		}

		Material[] array = new Material[a.size()];
		// deriveAmbient runs only after the whole file has been read, so it sees every attribute
		// whatever order the lines came in.
		for (int x = 0; x < a.size(); x++)
			((Material) a.get(x)).deriveAmbient();

		a.toArray(array);
		return array;
	}

	private static void mapKd(String line, Material current) {
		try {
			// The texture name is the rest of the line, spaces included; if loading throws, the
			// name stays set and texture keeps its earlier value.
			String texname = line.substring(7);
			if (texname != null && !texname.equals("")) {
				current.setTextureName(texname);
				current.texture = TextureLoader.load(texname);
			}
		} catch (Exception e) {
		}
	}

	private static Material[] loadMaterials(InputStream in) {
		Material[] materials = null;
		try {
			materials = parseMaterials(new BufferedReader(new InputStreamReader(in)));
		} catch (Exception e) {
			Log.e("loadMaterials", e.toString());
		}
		return materials;
	}

	/**
	 * Skips the keyword token, then gives {v, 0, 0, 0} for one value and {r, g, b, 1} for three,
	 * so "Kd 0.8 0.2 0.1" gives {0.8, 0.2, 0.1, 1}; any other count or an unparsable number gives
	 * null, and the caller then leaves the material unchanged.
	 */
	private static float[] parseFloats(String line) {
		float[] rgba;
		try {
			StringTokenizer t = new StringTokenizer(line, " ");
			t.nextToken();
			if (t.countTokens() == 1) {
				rgba = new float[4];
				rgba[0] = MiscUtils.parseFloat(t.nextToken());
				rgba[1] = rgba[2] = 0;
				rgba[3] = 0;
			} else if (t.countTokens() == 3) {
				rgba = new float[4];
				rgba[0] = MiscUtils.parseFloat(t.nextToken());
				rgba[1] = MiscUtils.parseFloat(t.nextToken());
				rgba[2] = MiscUtils.parseFloat(t.nextToken());
				rgba[3] = 1;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return rgba;
	}

	/**
	 * A linear search in which the first match wins for duplicate names; a null name or a missing
	 * one gives -1.
	 */
	public final int indexOf(String s) {
		if (materials != null && s != null) {
			int count = materials.length;
			for (int x = 0; x < count; x++) {
				if (materials[x].name.equals(s))
					return x;
			}
		}
		return -1;
	}
}
