/*
 * Describes a surface's OpenGL ES fixed-function material: diffuse, ambient, specular and emission
 * colors plus shininess, each a direct native-order FloatBuffer of four floats, with an optional
 * texture. The setters replace a buffer with a fresh one from createBuffer, while deriveAmbient,
 * setAlpha and readExternal write into the existing buffers, so those rely on the constructor
 * having created them. apply pushes the buffers and the texture binding into GL state before
 * drawing. writeExternal and readExternal move the same fields through a stream as tagged blocks
 * in a fixed order.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
  * A surface material.
  */
public final class Material implements Externalizable {

  public static final float[] TRANSPARENT = new float[] {0.0f, 0.0f, 0.0f, 0.0f};
  public static final float[] BLACK = new float[] {0.0f, 0.0f, 0.0f, 1.0f};
  public static final float[] RED = new float[] {1.0f, 0.0f, 0.0f, 1.0f};
  public static final float[] GREEN = new float[] {0.0f, 1.0f, 0.0f, 1.0f};
  public static final float[] BLUE = new float[] {0.0f, 0.0f, 1.0f, 1.0f};
  public static final float[] YELLOW = new float[] {1.0f, 1.0f, 0.0f, 1.0f};
  public static final float[] CYAN = new float[] {0.0f, 1.0f, 1.0f, 1.0f};
  public static final float[] MAGENTA = new float[] {1.0f, 0.0f, 1.0f, 1.0f};
  public static final float[] LIGHT_GRAY = new float[] {0.8f, 0.8f, 0.8f, 1.0f};
  public static final float[] GRAY = new float[] {0.5f, 0.5f, 0.5f, 1.0f};
  public static final float[] DARK_GRAY = new float[] {0.2f, 0.2f, 0.2f, 1.0f};
  public static final float[] WHITE = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
  public static final float[] OFF_BLACK = new float[] {0.0f, 0.0f, 0.0f, 1.0f};
  public static final float[] SAND = new float[] {0.7f, 0.7f, 0.4f, 1.0f};
  public static final float[] DEFAULT_AMBIENT = new float[] {0.8f, 0.8f, 0.8f, 1.0f};
  public static final float[] DEFAULT_SPECULAR = new float[] {0.2f, 0.2f, 0.2f, 1.0f};


  /** Constructs a default material */
  public Material() {
      name = "noname";
      textureName = null;
      texture = null;
      // Diffuse starts at 0.8 gray (the DEFAULT_AMBIENT array) and ambient at 0.2 gray
      // (DEFAULT_SPECULAR); specular and emission start black.
      setDiffuse(DEFAULT_AMBIENT);
      setAmbient(DEFAULT_SPECULAR);
      setSpecular(Material.BLACK);
      setEmission(Material.BLACK);
      setShininess(0);
  }

  private static FloatBuffer defaultAmbientBuffer = createBuffer(DEFAULT_AMBIENT);
  private static FloatBuffer defaultSpecularBuffer = createBuffer(DEFAULT_SPECULAR);
  private static FloatBuffer emissionBuffer = createBuffer(BLACK);
  private static FloatBuffer blackBuffer = createBuffer(BLACK);
  private static FloatBuffer noShininessBuffer = createBuffer(new float[] {0,0,0,0});

  /**
   * Copies the array into a direct buffer in native byte order, 4 bytes per float, which GL can
   * read outside the Java heap. After the flip, position is 0 and limit is the array length, so GL
   * reads exactly those values.
   */
  private static FloatBuffer createBuffer(float[] array) {
    ByteBuffer temp;
    FloatBuffer buffer;

    temp = ByteBuffer.allocateDirect(array.length * 4);
    temp.order(ByteOrder.nativeOrder());
    buffer = temp.asFloatBuffer();
    buffer.put(array);
    ((Buffer) buffer).flip();

    return buffer;
  }

  /** Sets the shininess */
  public final void setShininess(float shin) {
    // Values outside 0..127 are ignored and the previous buffer is kept, so 200 leaves shininess
    // as it was. Only the first of the four floats carries the exponent.
    if ((shin >= 0.0f) && (shin <= 127f)) {
        shininess = createBuffer(new float[] {shin, 0, 0, 0});
    }
  }

  public final void setTextureName(String file) {
      textureName = file;
  }

  /** Apply the material for rendering */
  public final void apply(GL10 gl) {
      // With color material off, GL uses the material values set below instead of the current
      // vertex color.
      gl.glDisable(GL10.GL_COLOR_MATERIAL);
      gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse);
      gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient);
      gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular);
      gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, emission);
      gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, shininess);

      if (texture != null) {
          // An index of -1 marks a texture with no GL name, so texturing is switched off instead
          // of binding it.
          if (texture.index != -1) {
              gl.glEnable(GL10.GL_TEXTURE_2D);
              gl.glDisable(GL10.GL_COLOR_MATERIAL);
              gl.glActiveTexture(GL10.GL_TEXTURE0);
              gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.index);
              // REPEAT tiles the image when texture coordinates fall outside 0..1.
              gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
              gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
          } else {
              gl.glDisable(GL10.GL_TEXTURE_2D);
          }
          Log.i("Material","Enable texture");
      } else{
          Log.i("Material","Disable texture");
          gl.glDisable(GL10.GL_TEXTURE_2D);
      }

  }



  /** Set the diffuse color */
  public final void setDiffuse(float[] color) {
      diffuse = createBuffer(color);
    }

  public final boolean hasTexture() {
      return texture != null;
  }

   /** Derives a decent initial ambient reflection color value */
  public final void deriveAmbient() {

    // Ambient is filled only when its RGB are all zero or below, and then at 70% of diffuse:
    // diffuse (1, 0.5, 0) gives ambient (0.7, 0.35, 0). Alpha is left as it is.
    if ((ambient.get(0) <= 0) && (ambient.get(1) <= 0) && (ambient.get(2) <= 0)) {
        ambient.put(0,diffuse.get(0) * 0.7f);
        ambient.put(1,diffuse.get(1) * 0.7f);
        ambient.put(2,diffuse.get(2) * 0.7f);
    }
  }

  /** Set the alpha value of the diffuse color */
  public final void setAlpha(float a) {
      // Writes into the existing diffuse buffer, so the change shows at the next apply without a
      // new buffer being made.
      diffuse.put(3,a);
  }

  /** Set the materials name */
  public final void setName(String n) {
      name = n;
  }

  /** Set the ambient color */
  public final void setAmbient(float[] color) {
      ambient = createBuffer(color);
  }

  /** Set the specular color */
  public final void setSpecular(float[] color) {
      specular = createBuffer(color);
  }

  /** Set the emission color */
  public final void setEmission(float[] color) {
      emission = createBuffer(color);
  }

  /** Set the color for ambient and diffuse reflection */
  public final void setColor(float[] color) {
    // Each call copies the array into its own buffer, so diffuse and ambient can later be changed
    // separately.
    setDiffuse(color);
    setAmbient(color);
  }


  @Override
  public final void readExternal(ObjectInput stream) throws IOException {
    // The stream layout matches writeExternal: a tag, the texture label length and chars, then
    // five tagged blocks of four floats (diffuse, ambient, specular, emission, shininess), then a
    // tag with the name length and chars. Only this first tag decides anything; the later tags are
    // read and discarded.
    int mode = stream.readInt();

    if (mode == 0) {
     int tlen = stream.readInt();
     if (tlen > 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < tlen; i++) {
          char c = stream.readChar();
          sb.append(c);
      }
      // The texture is looked up again from its label text; textureName is not part of the stream.
      texture = TextureLoader.load(sb.toString());
     } else{
       texture = null;
     }
     mode = stream.readInt();
    }

    // These are absolute puts into the buffers the constructor made, so each buffer's limit stays
    // at 4.
    diffuse.put(0, stream.readFloat());
    diffuse.put(1, stream.readFloat());
    diffuse.put(2, stream.readFloat());
    diffuse.put(3, stream.readFloat());

    mode = stream.readInt();
    ambient.put(0, stream.readFloat());
    ambient.put(1, stream.readFloat());
    ambient.put(2, stream.readFloat());
    ambient.put(3, stream.readFloat());

    mode = stream.readInt();
    specular.put(0, stream.readFloat());
    specular.put(1, stream.readFloat());
    specular.put(2, stream.readFloat());
    specular.put(3, stream.readFloat());

    mode = stream.readInt();
    emission.put( 0,stream.readFloat());
    emission.put(1, stream.readFloat());
    emission.put(2, stream.readFloat());
    emission.put(3, stream.readFloat());

    mode = stream.readInt();
    shininess.put(0, stream.readFloat());
    shininess.put(1, stream.readFloat());
    shininess.put(2, stream.readFloat());
    shininess.put(3, stream.readFloat());

    mode = stream.readInt();
    int len = stream.readInt();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < len; i++) {
       char c = stream.readChar();
       sb.append(c);
    }
    name = sb.toString();
  }

  @Override
  public final void writeExternal(ObjectOutput stream) throws IOException {
    int i = 0;

    // The tag counter starts at 0, which is the value readExternal checks before it reads the
    // texture label.
    stream.writeInt(i++);
    if (texture != null) {
        int tlen = texture.label.length();

        stream.writeInt(tlen);
        for (int t = 0; t < tlen; t++) {
            // Characters go out as two-byte chars, with the count written first so the reader
            // knows where the label ends.
            stream.writeChar(texture.label.charAt(t));
        }
    } else {
        stream.writeInt(0);
    }


    stream.writeInt(i++);
    stream.writeFloat(diffuse.get(0));
    stream.writeFloat(diffuse.get(1));
    stream.writeFloat(diffuse.get(2));
    stream.writeFloat(diffuse.get(3));

    stream.writeInt(i++);
    stream.writeFloat(ambient.get(0));
    stream.writeFloat(ambient.get(1));
    stream.writeFloat(ambient.get(2));
    stream.writeFloat(ambient.get(3));

    stream.writeInt(i++);
    stream.writeFloat(specular.get(0));
    stream.writeFloat(specular.get(1));
    stream.writeFloat(specular.get(2));
    stream.writeFloat(specular.get(3));

    stream.writeInt(i++);
    stream.writeFloat(emission.get(0));
    stream.writeFloat(emission.get(1));
    stream.writeFloat(emission.get(2));
    stream.writeFloat(emission.get(3));

    stream.writeInt(i++);
    stream.writeFloat(shininess.get(0));
    stream.writeFloat(shininess.get(1));
    stream.writeFloat(shininess.get(2));
    stream.writeFloat(shininess.get(3));

    stream.writeInt(i++);
    int len = name.length();
    stream.writeInt(len);
    for (int l = 0; l < len; l++) {
      stream.writeChar(name.charAt(l));
    }
  }

  // Fields
  /** Ambient reflection color */
  public FloatBuffer ambient;
  /** Diffuse reflection color */
  public FloatBuffer diffuse;
  /** Specular reflection color */
  public FloatBuffer specular;
  /** Emission color */
  public FloatBuffer emission;
  /** Specular reflection exponent */
  public FloatBuffer shininess;
  /** Descriptive name for this material */
  public String name;

  /**
   * File name of the texture; apply uses only texture, not this string.
   */
  public String textureName;
  /**
   * The loaded texture; null means untextured, and its label is what the stream stores.
   */
  public Label texture;


} // class Material
