/*
 * Holds a mesh's vertices and faces twice: as growable vertexPool and facePool lists while it is
 * filled, and as the vertices and faces arrays, with vertexCount and faceCount giving how many
 * entries are valid. finalize clears and drops both lists, after which vertexAt reads from the
 * array instead. center and size come from bounding-box corners, found by scanning the first
 * vertexCount vertices. computeNormals runs three passes over the faces: face normals, then lists
 * of similar neighbouring faces for each corner, then each corner normal as the average of its
 * list, so smoothing stops at creases sharper than smoothAngle.
 */
package com.selnerix.droidevo3d.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Indexed triangle mesh read from an OBJ file, with bounding-box and normal smoothing helpers.
 */
public final class ObjMesh {

    /**
     * List of vertices, released by finalize().
     */
    public java.util.ArrayList vertexPool = new java.util.ArrayList();

    /**
     * The Object's Faces.
     */
    public java.util.ArrayList facePool = new java.util.ArrayList();

    /**
     * Accurate count of valid data in vertices[].
     */
    public int vertexCount = 0;

    /**
     * Accurate count of valid data in faces[].
     */
    public int faceCount = 0;

    /**
     * The object's name.
     */
    public String name = "";

    /**
     * Largest angle in degrees between faces whose normals are smoothed together.
     */
    private float smoothAngle = 89.0f;
    /**
     * Computed once at construction, about 0.0175 for 89 degrees, and passed to
     * Triangle.isSimilarNormal as the threshold; changing smoothAngle later does not update it.
     */
    private float smoothCos = (float) Math.cos(Math.toRadians(smoothAngle));

    /**
     * This mesh's materials.
     */
    public String materialName = null;
    public Material[] materialList = null;
    Triangle[][] facesByMaterial = new Triangle[1][];
    String[] groupNames = {"default"};
    String[] objectNames = new String[1];
    int currentGroup = 0;
    
    public Vertex[] vertices;
    public Triangle[] faces;

    /**
     * 64 bytes hold 16 floats in native byte order, in a direct buffer as the GL calls take.
     */
    private FloatBuffer buffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Collects the faces around a vertex whose normals are close to the given
     * face's; falls back to the face itself.
     */
    private void collectNeighbors(java.util.ArrayList into, Vertex key, Triangle face) {
        // The contains check keeps each neighbour once, at the cost of a linear search for every
        // candidate face.
        for (int index = 0; index < key.faces.size(); index++) {
            Triangle tri = (Triangle) key.faces.get(index);
            if (Triangle.isSimilarNormal(face, tri, smoothCos)) {
                if (!into.contains(tri)) {
                    into.add(tri);
                }
            }
        }
        // This fallback means averageNormal never receives an empty list for a corner.
        if (into.size() == 0) {
            into.add(face);
        }
    }

    /**
     * Compute the minimum corner of the bounding box.
     */
    private Vector3 minCorner() {
        if (vertexCount != 0) {
            // Seeding with vertex 0 keeps the box tight; this needs the array to hold at least
            // vertexCount entries, and an empty mesh gives the origin.
            float xmi = vertices[0].position.x;
            float ymi = vertices[0].position.y;
            float zmi = vertices[0].position.z;
            for (int index = 0; index < vertexCount; index++) {
                if (vertices[index].position.x < xmi) {
                    xmi = vertices[index].position.x;
                }

                if (vertices[index].position.y < ymi) {
                    ymi = vertices[index].position.y;
                }

                if (vertices[index].position.z < zmi) {
                    zmi = vertices[index].position.z;
                }
            }
            return new Vector3(xmi, ymi, zmi);
        } else {
            return new Vector3(0, 0, 0);
        }
    }

    /**
     * Compute the maximum corner of the bounding box.
     */
    private Vector3 maxCorner() {
        if (vertexCount != 0) {
            float xma = vertices[0].position.x;
            float yma = vertices[0].position.y;
            float zma = vertices[0].position.z;
            for (int index = 0; index < vertexCount; index++) {
                if (vertices[index].position.x > xma) {
                    xma = vertices[index].position.x;
                }

                if (vertices[index].position.y > yma) {
                    yma = vertices[index].position.y;
                }

                if (vertices[index].position.z > zma) {
                    zma = vertices[index].position.z;
                }
            }

            return new Vector3(xma, yma, zma);
        } else {
            return new Vector3(0, 0, 0);
        }
    }

    /**
     * Returns a vertex from the list, or from the array once the list is released.
     */
    public final Vertex vertexAt(int index) {
        // Before finalize the list is indexed; afterwards vertexPool is null and the array is
        // used.
        if (vertexPool != null) {
            return (Vertex) vertexPool.get(index);
        } else {
            return vertices[index];
        }
    }

    /**
     * Computes face normals, then averages them per vertex across similar neighbouring faces.
     */
    public final void computeNormals() {
        // Every face normal must exist before the neighbour pass, since that pass compares the
        // normals of pairs of faces.
        for (int face = 0; face < faceCount; face++) {
            Triangle f = faces[face];
            f.computeFaceNormal();
        }
        for (int face = 0; face < faceCount; face++) {
            Triangle t = faces[face];
            // Clearing first stops repeated calls from adding to the lists built by an earlier
            // call.
            t.clearNeighbors();
            collectNeighbors(t.neighbors0, t.vertexA, t);
            collectNeighbors(t.neighbors1, t.vertexB, t);
            collectNeighbors(t.neighbors2, t.vertexC, t);
        }
        for (int face = 0; face < faceCount; face++) {
            Triangle t = faces[face];
            // Reads the lists built in the second pass, so this pass must come after it.
            t.normal0 = Triangle.averageNormal(t.neighbors0);
            t.normal1 = Triangle.averageNormal(t.neighbors1);
            t.normal2 = Triangle.averageNormal(t.neighbors2);
        }
    }

    public final Vector3 center() {
        Vector3 maxCorner = maxCorner();
        Vector3 minCorner = minCorner();
        // Example: x values of -1 and 3 give a center x of 1, and size gives 4 for the same
        // values.
        float x = (maxCorner.x + minCorner.x) / 2;
        float y = (maxCorner.y + minCorner.y) / 2;
        float z = (maxCorner.z + minCorner.z) / 2;

        return new Vector3(x, y, z);
    }

    public final Vector3 size() {
        Vector3 maxCorner = maxCorner();
        Vector3 minCorner = minCorner();
        float x = (maxCorner.x - minCorner.x);
        float y = (maxCorner.y - minCorner.y);
        float z = (maxCorner.z - minCorner.z);

        return new Vector3(x, y, z);
    }

    @Override
    public final void finalize() {
        // A second call only prints a message; on the first, trimToSize shrinks each vertex's face
        // list to its current size.
        if (vertexPool != null && facePool != null) {
            vertexPool.clear();
            facePool.clear();
            vertexPool = null;
            facePool = null;
            if (vertices != null) {
                for (int index = 0; index < vertices.length; index++) {
                    vertices[index].faces.trimToSize();
                }
            }
        } else {
            System.out.println("Mesh.finalize(): looks like finalize() was already run.");
        }
    }

    @Override
    public final String toString() {
        StringBuffer buff = new StringBuffer();
        // Writes the name header, then each valid vertex's text, with no closing tag.
        buff.append("<object id=" + name + ">\r\n");

        for (int index = 0; index < vertexCount; index++) {
            buff.append(vertices[index].toString());
        }

        return buff.toString();
    }

}
