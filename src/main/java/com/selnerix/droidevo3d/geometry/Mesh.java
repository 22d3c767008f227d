/*
 * Turns a list of triangles, or a serialized stream, into direct native-order buffers of vertex
 * positions, normals, texture coordinates and 16-bit indices. draw hands these to OpenGL ES
 * glDrawElements after applying the mesh's Material. build gives every triangle three vertices of
 * its own and indexes them in order, so no vertex is shared between triangles. writeExternal
 * stores each float as a short holding the value times 1000, and readExternal divides by 1000
 * again, checking counts and indices before any buffer is used.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
  * Represents an indexed triangle surface mesh.
*/
public final class Mesh implements Externalizable {

  //---------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------

  public Mesh() {

  }

  /** Default Test Mesh */
  public Mesh(String textureName) {
    // Two triangles make a 1 x 1 square centered on the origin in the z = 0 plane.
    float defaultSize = 0.5f;

    ArrayList model = new ArrayList();

    Triangle tri = new Triangle(new Vertex(-defaultSize, -defaultSize, 0.0f),
            new Vertex(defaultSize, -defaultSize, 0.0f), new Vertex(defaultSize,
            defaultSize, 0.0f));

    Triangle tri1 = new Triangle(new Vertex(-defaultSize, -defaultSize, 0.0f),
            new Vertex(defaultSize, defaultSize, 0.0f), new Vertex(-defaultSize,
            defaultSize, 0.0f));

    tri.computeFaceNormal();
    // Every vertex gets the face normal, which gives flat shading; build then takes its per-vertex
    // branch because this normal is non-zero.
    tri.normal0 = tri.faceNormal;
    tri.normal1 = tri.faceNormal;
    tri.normal2 = tri.faceNormal;

    tri1.computeFaceNormal();
    tri1.normal0 = tri1.faceNormal;
    tri1.normal1 = tri1.faceNormal;
    tri1.normal2 = tri1.faceNormal;

      // build reads the x and y of these colors as texture coordinates, so (0,1), (1,1), (1,0) and
      // (0,1), (1,0), (0,0) place the image corners on the square.
      tri.color0 = new Vector3(0f, 1f, 0f);
      tri.color1 = new Vector3(1f, 1f, 0f);
      tri.color2 = new Vector3(1f, 0f, 0f);

      tri1.color0 = new Vector3(0f, 1f, 0f);
      tri1.color1 = new Vector3(1f, 0f, 0f);
      tri1.color2 = new Vector3(0f, 0f, 0f);

    model.add(tri);
    model.add(tri1);

    Material mat = new Material();

    mat.setColor(Material.WHITE);
    mat.setEmission(Material.LIGHT_GRAY);
    // A null or empty name falls back to image.jpg.
    if ((textureName != null) && (textureName.length() != 0)){

    mat.textureName = textureName;
    mat.texture = TextureLoader.load(textureName);
    } else{
        mat.textureName = "image.jpg";
        mat.texture = TextureLoader.load("image.jpg");
    }
    // A center of (0,0,0) and a scale of 1 leave the positions as given.
    build(model, mat, new Vector3(), 1.0f);
  }


  /** Constructs a mesh from a raw representation of a model */
  public Mesh(ArrayList model, Material material, Vector3 centerOfMass, float scale){
        build(model,material, centerOfMass, scale);
  }

/** Builds a mesh from a raw representation of a model */
  private void build(ArrayList model, Material material, Vector3 centerOfMass, float scale){
      boolean bt = material.hasTexture();
      // Each triangle needs three vertices of three floats at 4 bytes each, so two triangles need
      // 72 bytes, or 18 floats.
      ByteBuffer scratch = ByteBuffer.allocateDirect((0 + model.size()*3) *4*3);
      scratch.order(ByteOrder.nativeOrder());
      vertexBuffer = scratch.asFloatBuffer();

      scratch = ByteBuffer.allocateDirect((0 + model.size()*3) *4*3);
      scratch.order(ByteOrder.nativeOrder());
      normalBuffer = scratch.asFloatBuffer();



      if (!bt) {
          // Without a texture the coordinate buffer has no room, and the loop below writes nothing
          // to it.
          scratch = ByteBuffer.allocateDirect((0) *4*3);
      }else{
          // Each triangle needs two floats per vertex, three vertices and 4 bytes per float, which
          // is 24 bytes.
          scratch = ByteBuffer.allocateDirect((0 + model.size()) * 2 * 4 * 3);
      }
      scratch.order(ByteOrder.nativeOrder());
      texCoordBuffer = scratch.asFloatBuffer();

      scratch = ByteBuffer.allocateDirect((0 + model.size()*3) *2*3);
      scratch.order(ByteOrder.nativeOrder());
      indexBuffer = scratch.asShortBuffer();

      /* copy the triangle data into the buffers... */
      int n = model.size();
      for (int i=0; i < n; i++) {
               Triangle t = (Triangle)model.get(i);
               // An exception for one triangle is reported through CrashReporter, and the loop
               // goes on with the next triangle.
               try{

                float x1 = t.vertexA.position.x;
                float y1 = t.vertexA.position.y;
                float z1 = t.vertexA.position.z;

                float x2 = t.vertexB.position.x;
                float y2 = t.vertexB.position.y;
                float z2 = t.vertexB.position.z;

                float x3 = t.vertexC.position.x;
                float y3 = t.vertexC.position.y;
                float z3 = t.vertexC.position.z;

                   // Positions are shifted so centerOfMass lands at the origin, then scaled: x = 2
                   // with center x = 1 and scale 0.5 gives 0.5.
                   vertexBuffer.put((x1 - centerOfMass.x)*scale);
                   vertexBuffer.put((y1 - centerOfMass.y)*scale);
                   vertexBuffer.put((z1 - centerOfMass.z)*scale);

                   vertexBuffer.put((x2 - centerOfMass.x)*scale);
                   vertexBuffer.put((y2 - centerOfMass.y)*scale);
                   vertexBuffer.put((z2 - centerOfMass.z)*scale);

                   vertexBuffer.put((x3 - centerOfMass.x)*scale);
                   vertexBuffer.put((y3 - centerOfMass.y)*scale);
                   vertexBuffer.put((z3 - centerOfMass.z)*scale);

                  // Only normal0 is tested. If it has any non-zero component, the three per-vertex
                  // normals are used; otherwise the face normal is repeated for all three
                  // vertices.
                  if ((Math.abs(t.normal0.x) > 0) || (Math.abs(t.normal0.y) > 0) || (Math.abs(t.normal0.z) > 0)) {
                      normalBuffer.put(t.normal0.x);
                      normalBuffer.put(t.normal0.y);
                      normalBuffer.put(t.normal0.z);

                      normalBuffer.put(t.normal1.x);
                      normalBuffer.put(t.normal1.y);
                      normalBuffer.put(t.normal1.z);

                      normalBuffer.put(t.normal2.x);
                      normalBuffer.put(t.normal2.y);
                      normalBuffer.put(t.normal2.z);
                  }else{
                      normalBuffer.put(t.faceNormal.x);
                      normalBuffer.put(t.faceNormal.y);
                      normalBuffer.put(t.faceNormal.z);

                      normalBuffer.put(t.faceNormal.x);
                      normalBuffer.put(t.faceNormal.y);
                      normalBuffer.put(t.faceNormal.z);

                      normalBuffer.put(t.faceNormal.x);
                      normalBuffer.put(t.faceNormal.y);
                      normalBuffer.put(t.faceNormal.z);
                  }

                  if (bt){
                      // Texture coordinates come from the x and y of each vertex color.
                      texCoordBuffer.put(t.color0.x);
                      texCoordBuffer.put(t.color0.y);

                      texCoordBuffer.put(t.color1.x);
                      texCoordBuffer.put(t.color1.y);

                      texCoordBuffer.put(t.color2.x);
                      texCoordBuffer.put(t.color2.y);
                  }

                  Log.i("Texture", Math.abs(t.color0.x % 1f) + " " + Math.abs(t.color0.y % 1f));

                   // Triangle i uses vertices 3i, 3i+1 and 3i+2. The short cast keeps the bit
                   // pattern, which GL reads as unsigned, so indices stay distinct up to 65535.
                   indexBuffer.put((short)(0 + i*3 + 0));
                   indexBuffer.put((short)(0 + i*3 + 1));
                   indexBuffer.put((short)(0 + i*3 + 2));
             } catch(Exception ex){
                 CrashReporter.describe(ex);
             }
      }

      // Rewinding to 0 lets GL read from the first element; each limit remains the buffer's
      // capacity.
      vertexBuffer.position(0);
      texCoordBuffer.position(0);
      indexBuffer.position(0);
      normalBuffer.position(0);
      this.material = material;
      // draw uses this to send triangleCount * 3 indices.
      triangleCount = model.size()+0;
  }

     /** Draw the mesh */
    public final void draw(GL10 gl) {
        // The material goes first so the texture is bound and enabled before the arrays are drawn.
        material.apply(gl);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

        if (material.hasTexture()) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Two floats per vertex with stride 0, matching how build packs the coordinates.
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        }
        else
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glNormalPointer(GL10.GL_FLOAT,0,normalBuffer);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        // Indices are read as unsigned shorts, so values up to 65535 can address vertices.
        gl.glDrawElements(GL10.GL_TRIANGLES, triangleCount*3, GL10.GL_UNSIGNED_SHORT, indexBuffer);

        // Client arrays are switched off again so the next draw starts with them disabled.
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    @Override
    public final void readExternal(ObjectInput stream) throws IOException {
        // Tags are read to keep the stream in step; their values are not checked.
        int mode = stream.readInt();

        triangleCount = stream.readInt();
        // The upper bound keeps triangleCount * 3 from overflowing in the index check below and in
        // draw.
        if (triangleCount < 0 || triangleCount > Integer.MAX_VALUE / 3) {
            throw new IOException("Invalid triangle count: " + triangleCount);
        }

        mode = stream.readInt();
        material = new Material();
        // The material is read inline, in the middle of the mesh stream.
        material.readExternal(stream);

        mode = stream.readInt();
        int vc = readCount(stream, 4);
        int vertexCount = vc / 3;
        // readCount has already capped vc so that vc * 4 fits in an int.
        ByteBuffer  scratch = ByteBuffer.allocateDirect(vc * 4);
        scratch.order(ByteOrder.nativeOrder());
        vertexBuffer = scratch.asFloatBuffer();
        for (int i = 0; i < vc; i++) {
            // Each value is a fixed-point short, so 500 reads back as 0.5.
            float t = stream.readShort();
            vertexBuffer.put(t / 1000f);
        }

        vertexBuffer.position(0);


        mode = stream.readInt();
        vc = readCount(stream, 4);
        int texCoordCount = vc / 2;
        scratch = ByteBuffer.allocateDirect(vc * 4);
        scratch.order(ByteOrder.nativeOrder());
        texCoordBuffer = scratch.asFloatBuffer();
        for (int i = 0; i < vc; i++) {
            float t = stream.readShort();
            texCoordBuffer.put(t / 1000f);
        }

        texCoordBuffer.position(0);


        mode = stream.readInt();
        vc = readCount(stream, 4);
        int normalCount = vc / 3;
        scratch = ByteBuffer.allocateDirect(vc * 4);
        scratch.order(ByteOrder.nativeOrder());
        normalBuffer = scratch.asFloatBuffer();
        // When the count splits into x, y, z triples, each normal is rescaled to unit length,
        // which removes the rounding left by the 1000 scale. Otherwise the raw values are copied
        // and a warning is logged.
        if ((vc / 3)*3  == vc) {
            Vector3 normal = new Vector3();
            for (int i = 0; i < (vc / 3); i++) {
                normal.x = (float) stream.readShort() / 1000f;
                normal.y = (float) stream.readShort() / 1000f;
                normal.z = (float) stream.readShort() / 1000f;

                normal.normalize();

                normalBuffer.put(normal.x);
                normalBuffer.put(normal.y);
                normalBuffer.put(normal.z);
            }
        }else{
            Log.w("CreateBitmap", "Normal Error");
            for (int i = 0; i < vc; i++) {
                    float t = stream.readShort();
                    normalBuffer.put(t / 1000f);
            }
        }

        normalBuffer.position(0);


        mode = stream.readInt();
        vc = readCount(stream, 2);
        // A triangle count that needs more indices than were stored is refused, because draw would
        // read past the buffer.
        if (triangleCount * 3 > vc) {
            throw new IOException("Triangle count exceeds index count: " + triangleCount);
        }
        // Every index must address a vertex that has a position, a normal and, when textured, a
        // texture coordinate. For example, 9 position floats and 9 normal floats give 3 vertices,
        // so index 3 is refused.
        int maxVertex = Math.min(vertexCount, normalCount);
        if (material.hasTexture()) {
            maxVertex = Math.min(maxVertex, texCoordCount);
        }
        scratch = ByteBuffer.allocateDirect(vc * 2);
        scratch.order(ByteOrder.nativeOrder());
        indexBuffer = scratch.asShortBuffer();
        for (int i = 0; i < vc; i++) {
            short t = stream.readShort();
            // Masking with 0xFFFF reads the short as unsigned, the same way GL reads it.
            if ((t & 0xFFFF) >= maxVertex) {
                throw new IOException("Vertex index out of range: " + (t & 0xFFFF));
            }
            indexBuffer.put(t);
        }

        indexBuffer.position(0);
    }

    private static int readCount(ObjectInput stream, int elementSize) throws IOException {
        int count = stream.readInt();
        // Rejects negative counts and counts whose byte size would overflow an int; with 4-byte
        // elements the largest count allowed is 536870911.
        if (count < 0 || count > Integer.MAX_VALUE / elementSize) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public final void writeExternal(ObjectOutput stream) throws IOException {

        // Tags run from 1 to 6 here, one before each section, in the same order readExternal reads
        // them.
        int i = 1;
        stream.writeInt(i++);
        stream.writeInt(triangleCount);

        stream.writeInt(i++);
        // Material writes its own block starting with tag 0, which is what its readExternal
        // expects.
        material.writeExternal(stream);

        stream.writeInt(i++);
        // The limit, not the number of values put, sets how many values go out; build leaves each
        // limit at full capacity.
        int vBufLen = vertexBuffer.limit();
        stream.writeInt(vBufLen);

        for (int n =0; n < vBufLen; n++){
          // Multiplies by 1000, cuts toward zero, then clamps to plus or minus 30000 so the value
          // fits a short. 0.0015 gives 1, and 45.2 gives 30000, which reads back as 30.0.
          int t = (int)(vertexBuffer.get(n)*1000f);

          if (t  > 30000) {
              t = 30000;
          }else if (t < -30000) {
              t = -30000;
          }

          stream.writeShort(t);
        }

        stream.writeInt(i++);
        int texBufLen = texCoordBuffer.limit();
        stream.writeInt(texBufLen);

        for (int n =0; n < texBufLen; n++){
          int t = (int)(texCoordBuffer.get(n)*1000f);

          if (t  > 30000) {
              t = 30000;
          }else if (t < -30000) {
              t = -30000;
          }

          stream.writeShort(t);
        }

        stream.writeInt(i++);
        int normBufLen = normalBuffer.limit();
        stream.writeInt(normBufLen);

        for (int n =0; n < normBufLen; n++){
          int t = (int)(normalBuffer.get(n)*1000f);
          if (t  > 30000) {
              t = 30000;
          }else if (t < -30000) {
              t = -30000;
          }
          stream.writeShort(t);
        }

        stream.writeInt(i++);
        int indexBufLen = indexBuffer.limit();
        stream.writeInt(indexBufLen);
        for (int n =0; n < indexBufLen; n++){
            // Indices go out as they are, with no scaling.
            stream.writeShort((int) indexBuffer.get(n));
        }

    }

    //---------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------

  /** Total number of triangles */
    private int triangleCount;
    /** The surface material of this mesh */
    public Material material;
    /**
     * Index and vertex-data buffers are filled either by build or by readExternal, always as
     * direct native-order buffers.
     */
    private ShortBuffer indexBuffer;
    private FloatBuffer normalBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer vertexBuffer;




} // class, Mesh
