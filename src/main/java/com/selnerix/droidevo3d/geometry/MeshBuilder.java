/*
 * Turns the lists filled by ObjParser into an ObjMesh. load creates the parser, whose constructor
 * reads every stream. buildMesh then copies each position into a Vertex and sizes one Triangle
 * array per group from its triangle count. It fans every face into triangles through createFace,
 * which appends each one to the face pool and to its group's array at the running slot tcount.
 * Finally the pools are copied into indexed arrays, each vertex is relinked to its faces, and the
 * mesh computes normals when the file gave none.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Builds meshes from parsed OBJ data.
 */
public final class MeshBuilder {
	// the mesh being loaded
	private ObjMesh mesh = null;
	/**
	 * The parser of the last load call, kept after buildMesh has read its lists.
	 */
	private ObjParser parser = null;
		
	/**
	 * Each entry of the three raw lists is a float array of three values; vertex order is kept, so
	 * parsed face indices address vertexPool directly.
	 */
	private ObjMesh buildMesh(ObjParser objData) {
		
		ArrayList vertices = objData.vertices;
		ArrayList textures = objData.texCoords;
		ArrayList normals = objData.normals;

   	 	// create the mesh
		this.mesh = new ObjMesh();
		ObjMesh mesh = this.mesh;
		    	 	
		this.mesh.name = objData.meshName;
		this.mesh.materialName = objData.mtlFileName;
		this.mesh.materialList = objData.materialLib != null ? objData.materialLib.materials
				: null;
    	
		// add vertices
		for (int i = 0; i < vertices.size(); i++) {
			
			float[] coords = (float[]) vertices.get(i);
			Vertex vertex = new Vertex(coords[0], coords[1], coords[2]);
			// A vertex's index is its position in vertexPool, the same zero-based index that face
			// indices use.
			vertex.index = mesh.vertexPool.size();
			mesh.vertexPool.add(vertex);
		}
    	 	    	 	    	
		// add faces
		mesh.facesByMaterial = new Triangle[objData.groups.size()][];
		mesh.groupNames = new String[objData.groups.size()];
		mesh.objectNames = new String[objData.groups.size()];
		// initialize mesh face groups and assign their name
		for (int k = 0; k < objData.groups.size(); k++) {
			String name = ((ObjGroup) objData.groups.get(k)).name;
			String mtlName = ((ObjGroup) objData.groups.get(k)).materialName;
			int groupSize = ((ObjGroup) objData.groups.get(k)).triangleCount;
			mesh.facesByMaterial[k] = new Triangle[groupSize];
			mesh.groupNames[k] = name;
			// objectNames receives the group's material name.
			mesh.objectNames[k] = mtlName;
			// Left at the last group index once the loop ends.
			mesh.currentGroup = k;
		}// for k
		try {
			// a face can have more or less than three vertices
			for (int k = 0; k < objData.groups.size(); k++) {
				ArrayList localGroupFaces = objData.getGroupFaces(k);
				// tcount is the next free slot in group k's triangle array and restarts at zero
				// for every group.
				int tcount = 0;
				for (int i = 0; i < localGroupFaces.size(); i++) {
					// single face

					FaceIndices faceData = (FaceIndices) localGroupFaces
							.get(i);
					// Faces are fanned from their first corner: a triangle gives (0,1,2), a quad
					// (0,1,2) and (0,2,3), a pentagon (0,1,2), (0,2,3), (0,3,4); faces with fewer
					// than three corners give none.
					if (faceData.vertexIndices.length == 3) {
						// if the face has three vertices, create one face
						createFace(mesh, k, tcount,
								faceData, textures, normals, 1, 2,
								faceData.materialIndex);
						tcount++;
					} else if (faceData.vertexIndices.length == 4) {
						// if the face has four vertices, create two faces
						createFace(mesh, k, tcount,
								faceData, textures, normals, 1, 2,
								faceData.materialIndex);
						tcount++;
						createFace(mesh, k, tcount,
								faceData, textures, normals, 2, 3,
								faceData.materialIndex);
						tcount++;
					} else {
						// if the face has more than four vertices,
						// triangulate the face
						for (int m = 0; m < faceData.vertexIndices.length - 2; m++) {
							
							createFace(mesh, k, tcount,
									faceData, textures, normals, m + 1, m + 2,
									faceData.materialIndex);
							tcount++;
						}// for m
					}// if
				}// for i
			}// for k
		} catch (Exception ex) {
			// An exception stops all remaining faces of every group, but the triangles made so far
			// still go into the finished mesh.
			Log.e("Open", ex.toString());
		}

		// finish (create array indices for mesh construction
		if (mesh.vertexPool != null
				&& mesh.facePool != null) {
			// Copies the pools into arrays, renumbers vertices and faces by position, and clears
			// each vertex's face list so the loop below links it to exactly the faces that use it.
			mesh.vertexCount = mesh.vertexPool.size();
			mesh.vertices = new Vertex[mesh.vertexCount];
			int i;
			for (i = 0; i < mesh.vertexCount; i++) {
				mesh.vertices[i] = mesh.vertexAt(i);
				mesh.vertices[i].index = i;
				mesh.vertices[i].faces.clear();
			}
			mesh.faceCount = mesh.facePool.size();
			mesh.faces = new Triangle[mesh.faceCount];
			for (i = 0; i < mesh.faceCount; i++) {
				mesh.faces[i] = (Triangle) mesh.facePool.get(i);
				mesh.faces[i].index = i;
				mesh.faces[i].vertexA.addFace(mesh.faces[i]);
				mesh.faces[i].vertexB.addFace(mesh.faces[i]);
				mesh.faces[i].vertexC.addFace(mesh.faces[i]);
			}// for i
		} else
			System.out
					.println("Mesh.rebuild(): can't rebuild mesh after finalize() was run.");
		
		// Per-vertex normals are computed by the mesh only when the file gave no normals or its
		// first normal has no components.
		if (normals.size() <= 0)
			mesh.computeNormals();
		else {
			float[] checkNormal = (float[]) normals.get(0);
			if (checkNormal.length <= 0.0f)
				mesh.computeNormals();

		}
		return mesh;
	}

	/**
	 * Builds the triangle from corners 0, k1 and k2 of the face, attaches colors and normals, and
	 * stores it in the face pool and in slot tcount of the group's array.
	 */
	private static Triangle createFace(ObjMesh mesh,int groupIndex, 
			int tcount, FaceIndices faceData, ArrayList textures,
			ArrayList normals, int k1, int k2, int materialIndex) {
		Triangle face = null;

		// Returns null and stores nothing when the face has no corners or k1 lies outside them.
		if (faceData.vertexIndices.length <= 0) return face;
		if (k1 >= faceData.vertexIndices.length ) return face;
		if (k1 < 0 ) return face;
		    	
		face = new Triangle(
				mesh.vertexAt(faceData.vertexIndices[0]), 
				mesh.vertexAt(faceData.vertexIndices[k1]),
				mesh.vertexAt(faceData.vertexIndices[k2]));
		
		
			int t1size = textures.size();
			// Texture coordinates are copied into the corner colors; when the file has none, the
			// colors keep the zero vectors Triangle starts with.
			if (t1size > 0) {
				
				// Without texture indices for these corners, fixed defaults are used: (0,0,0),
				// (1,1,0) and (0,1,0) for corners 0, k1 and k2.
				if (faceData.texCoordIndices.length <= 0 ||
						k1 >= faceData.texCoordIndices.length || k2 >= faceData.texCoordIndices.length
						|| k1 < 0 || k2 < 0) {
					face.color0 = new Vector3(0, 0, 0);
					face.color1 = new Vector3(1, 1, 0);
					face.color2 = new Vector3(0, 1, 0);
				} else {
					try {
						// Each corner falls back to its own default when its index is out of
						// range; a corner written as 3//5 gets texture index -1 from the parser
						// and so the default.
						int tindex = faceData.texCoordIndices[0];
						//texture 1
						if (tindex < 0 || tindex >= t1size)
							face.color0 = new Vector3(0, 0, 0);
						else {
							
							float[] tref = (float[]) textures.get(tindex);
							face.color0 = new Vector3(tref[0],
									tref[1],
									tref[2]);
						}		
						
						tindex = faceData.texCoordIndices[k1];
						if (tindex < 0 || tindex >= t1size)
							face.color1 = new Vector3(1, 1, 0);
						else {
							float[] tref = (float[]) textures.get(tindex);
							face.color1 = new Vector3(tref[0],
									tref[1],
									tref[2]);
						}
						
						tindex = faceData.texCoordIndices[k2];
						if (tindex < 0 || tindex >= t1size)
							face.color2 = new Vector3(0, 1, 0);
						else {
							float[] tref = (float[]) textures.get(tindex);
							face.color2 = new Vector3(tref[0],
									tref[1],
									tref[2]);
						}

					} catch (Exception ex) {
						Log.e("Open", ex.toString());
					}
				}
			}

			// Without file normals all three corners share the one flat face normal object.
			if (normals.size() <= 0) {
				face.computeFaceNormal();
				face.normal0 = face.faceNormal;
				face.normal1 = face.faceNormal;
				face.normal2 = face.faceNormal;
			} else {
				// The flat normal is computed here too because the catch below falls back to it.
				face.computeFaceNormal();
				try {
					float[] nref = (float[]) normals.get(faceData.normalIndices[0]);
					face.normal0 = new Vector3(nref[0], nref[1], nref[2]).normalize();
					nref = (float[]) normals.get(faceData.normalIndices[k1]);
					face.normal1 = new Vector3(nref[0], nref[1], nref[2]).normalize();
					nref = (float[]) normals.get(faceData.normalIndices[k2]);
					face.normal2 = new Vector3(nref[0], nref[1], nref[2]).normalize();
				} catch (IndexOutOfBoundsException ex) {
					// A normal index out of range gives all three corners the flat face normal.
					face.normal0 = face.faceNormal;
					face.normal1 = face.faceNormal;
					face.normal2 = face.faceNormal;
				}
			}

			face.materialIndex = materialIndex;
			// This index is provisional; buildMesh renumbers all faces after every face is built.
			face.index = mesh.facePool.size();
			face.groupIndex = groupIndex;

		mesh.facePool.add(face);
		// The group's array was sized from the parser's triangle count, so tcount must stay below
		// it.
		mesh.facesByMaterial[groupIndex][tcount] = face;

		return face;

	}

	/**
	 * Parses all streams, taking materials from mtl, then builds the mesh; each call replaces the
	 * previous parser and mesh.
	 */
	public final ObjMesh load(InputStream[] streams, InputStream mtl) {
				
		parser = new ObjParser(streams, mtl);
		return buildMesh(parser);
	}

}
