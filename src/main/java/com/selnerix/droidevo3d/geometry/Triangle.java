package com.selnerix.droidevo3d.geometry;

import java.util.ArrayList;

/**
 * Triangular mesh facet.
 */
public final class Triangle {
	
	/**
	 * Squared-distance limit under which two vertices count as coincident.
	 */
	private static float EPSILON = 3.0E-9f;
	/**
	 * Triangle's vertices.
	 */
	public Vertex vertexA;
	public Vertex vertexB;
	public Vertex vertexC;


	/**
	 * The three vertices' normals.
	 */
	public Vector3 normal0;
	public Vector3 normal1;
	public Vector3 normal2;

	public Vector3 color0 = new Vector3();
	public Vector3 color1 = new Vector3();
	public Vector3 color2 = new Vector3();

	public ArrayList neighbors0 = new ArrayList();
	public ArrayList neighbors1 = new ArrayList();
	public ArrayList neighbors2 = new ArrayList();

	/**
	 * The face normal.
	 */
	public Vector3 faceNormal = new Vector3();

	/**
	 * Weight for automatic normal creation.
	 */
	public float weight = 0.0f;

	/**
	 * Triangle index.
	 */
	public int index = 0;


	/**
	 * Index of the face group the triangle belongs to.
	 */
	public int groupIndex = 0;


	/**
	 * Index into mesh's material array.
	 */
	int materialIndex;


	/**
	 * Create triangular face from three vertices.
	 */
	public Triangle(Vertex v0, Vertex v1, Vertex v2) {
		this.vertexA = v0;
		this.vertexB = v1;
		this.vertexC = v2;
	}


	/**
	 * Compute the average normal vector from a list of faces.
	 */
	public static Vector3 averageNormal(ArrayList faces) {
		Vector3 result = new Vector3();
		float xSum = 0.0f;
		float ySum = 0.0f;
		float zSum = 0.0f;
		for (int i = 0; i < faces.size(); i++) {
			Triangle f1 = (Triangle) faces.get(i);
			Vector3 norm = Vector3.triangleNormal(
					f1.vertexA.position, f1.vertexB.position, f1.vertexC.position);
			xSum += norm.x;
			ySum += norm.y;
			zSum += norm.z;
		}
		result = new Vector3(xSum, ySum, zSum);
		result.normalize();
		return result;
	}


	/**
	 * Check if the orientation of two faces is similar, i.e. if their face
	 * normals have an almost equal direction.
	 */
	public static boolean isSimilarNormal(Triangle f1, Triangle f2,
			float threshold) {
		Vector3 n1 = f1.faceNormal;
		Vector3 n2 = f2.faceNormal;
		// Dot product of face normals; for unit normals a threshold of 0.9 means about 25 degrees
		// or less apart.
		return (n1.x * n2.x + n1.y * n2.y + n1.z * n2.z) > threshold;
	}

	/**
	 * Check whether face is valid, i.e. good enough to be rendered.
	 */
	public final boolean isValid() {
		if (((vertexA.position.x-vertexB.position.x)*
				(vertexA.position.x-vertexB.position.x) + 
				(vertexA.position.y-vertexB.position.y)*
				(vertexA.position.y-vertexB.position.y) + 
				(vertexA.position.z-vertexB.position.z)*
				(vertexA.position.z-vertexB.position.z)
				)>EPSILON){
			if (((vertexA.position.x-vertexC.position.x)*
					(vertexA.position.x-vertexC.position.x) + 
					(vertexA.position.y-vertexC.position.y)*
					(vertexA.position.y-vertexC.position.y) + 
					(vertexA.position.z-vertexC.position.z)*
					(vertexA.position.z-vertexC.position.z)
					)>EPSILON){
				if (((vertexC.position.x-vertexB.position.x)*
						(vertexC.position.x-vertexB.position.x) + 
						(vertexC.position.y-vertexB.position.y)*
						(vertexC.position.y-vertexB.position.y) + 
						(vertexC.position.z-vertexB.position.z)*
						(vertexC.position.z-vertexB.position.z)
						)>EPSILON){
					if (normal0.length() > 0.1f
							&& normal1.length() > 0.1f
							&& normal2.length() > 0.1f)
						return true;
				}
			}
		}
		return false;
	}


	/**
	 * Compute face normal.
	 */
	public final void computeFaceNormal() {
		faceNormal = Vector3.triangleNormal(vertexA.position, vertexB.position,
		vertexC.position).normalize();
	}


	/**
	 * Clear all edge neighbors.
	 */
	public final void clearNeighbors() {
		neighbors0.clear();
		neighbors1.clear();
		neighbors2.clear();
	}

}
