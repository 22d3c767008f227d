/*
 * Builds an ObjMesh from OBJ and MTL streams through MeshBuilder, then groups its faces into Mesh
 * parts. Each run of consecutive faces with the same material index becomes one part, capped by
 * size, and is drawn with that material or with fallbackMaterial. Every part shares the mesh
 * center and a scale of one over the length of the bounding-box size, which normalises the model's
 * extent.
 */
package com.selnerix.droidevo3d.geometry;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads a model and splits it into meshes, one run of faces per material.
 */
public final class ModelLoader {

	public ObjMesh mesh;

	public static Material fallbackMaterial = new Material();
	public java.util.ArrayList parts = null;

	public ModelLoader(InputStream[] objectData, InputStream materialData) {
		MeshBuilder builder = new MeshBuilder();
		mesh = builder.load(objectData, materialData);
		buildParts(mesh);
	}

	private void buildParts(ObjMesh source) {
		float scale = 1;
		// Parts are built only once, so rebuild does nothing after the constructor has filled the
		// list.
		if (parts == null) {
			Material[] materials = source.materialList;
			parts = new ArrayList(source.faces.length + 10);
			Vector3 center = source.center();
			int faceCount = source.faces.length;
			if (faceCount > 0) {
				float length = source.size().length();
				if (length > 0)
					scale = 1 / length;
			}
			int faceIndex = 0;
			while (faceIndex < faceCount) {
				int materialIndex = source.faces[faceIndex].materialIndex;
				Material m;
				// A negative index, or no material list, falls back to the shared
				// fallbackMaterial.
				if (materials != null && faceCount > 0 && materialIndex >= 0)
					m = materials[materialIndex];
				else
					m = fallbackMaterial;

				ArrayList facesForObj = new ArrayList(faceCount);
				int added = 0;
				for (; faceIndex < faceCount; faceIndex++) {
					Triangle nextFace = source.faces[faceIndex];
					// A part ends where the material changes or it grows too large
					if (nextFace == null || materialIndex != nextFace.materialIndex || added > 16000)
						break;

					// Invalid faces are used up without being added, so they never reach a part.
					if (nextFace.isValid()) {
						facesForObj.add(nextFace);
						added++;
					}
				}

				if (facesForObj.size() > 0) {
					parts.add(new Mesh(facesForObj, m, center, scale));
				}
			}
		}
	}

	public final void rebuild() {
		if (mesh != null)
			buildParts(mesh);
	}
}
