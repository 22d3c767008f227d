package com.selnerix.droidevo3d.geometry;

/**
 * The vertex, texture coordinate and normal indices of one face's corners, in parallel arrays.
 */
final class FaceIndices {

	int materialIndex;
	int[] vertexIndices;
	int[] texCoordIndices;
	int[] normalIndices;

	FaceIndices(int[] vertices, int[] texCoords, int[] normals) {
		// Each array is sized from vertices, so it must be non-null and the other two no longer
		// than it, or the copy throws.
		vertexIndices = new int[vertices.length];
		texCoordIndices = new int[vertices.length];
		normalIndices = new int[vertices.length];
		if (vertices != null)
			System.arraycopy(vertices, 0, vertexIndices, 0, vertices.length);
		if (texCoords != null)
			System.arraycopy(texCoords, 0, texCoordIndices, 0, texCoords.length);
		if (normals != null)
			System.arraycopy(normals, 0, normalIndices, 0, normals.length);
	}
}
