/*
 * Checks the geometry loaders on small inputs held in memory: OBJ faces through MeshBuilder,
 * materials through MaterialLibrary, a compiled scene saved and loaded again, and the number and
 * path helpers in MiscUtils. The scene checks draw through StubGL, which records GL calls, and
 * compare the glDrawElements calls each scene makes.
 */
package com.selnerix.droidevo3d.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnerix.droidevo3d.stubs.HostRunner;
import com.selnerix.droidevo3d.stubs.StubGL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class GeometryRulesTest {

    static InputStream text(String s) {
        // Uses the platform's default charset; every input here is plain ASCII.
        return new ByteArrayInputStream(s.getBytes());
    }

    /**
     * A null mtl passes no material stream at all.
     */
    static ObjMesh obj(String obj, String mtl) {
        return new MeshBuilder().load(new InputStream[] {text(obj)}, mtl == null ? null : text(mtl));
    }

    static float[] position(Vertex v) {
        return new float[] {v.position.x, v.position.y, v.position.z};
    }

    @Test
    public void objFacesSplitIntoFansAndResolveNegativeAndMissingIndices() {
        String square = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0.5 2 0\n";
        // A quad 1 2 3 4 splits as a fan around the first vertex into (1,2,3) and (1,3,4), so the
        // second triangle is v1, v3, v4.
        ObjMesh quad = obj(square + "f 1 2 3 4\n", null);
        assertEquals(2, quad.faces.length);
        assertArrayEquals(new float[] {0, 0, 0}, position(quad.faces[1].vertexA), 0);
        assertArrayEquals(new float[] {1, 1, 0}, position(quad.faces[1].vertexB), 0);
        assertArrayEquals(new float[] {0, 1, 0}, position(quad.faces[1].vertexC), 0);

        // Five corners give three triangles (1,2,3), (1,3,5), (1,5,4), so the third one's B is v5
        // at (0.5, 2, 0).
        ObjMesh fan = obj(square + "f 1 2 3 5 4\n", null);
        assertEquals(3, fan.faces.length);
        assertArrayEquals(new float[] {0.5f, 2, 0}, position(fan.faces[2].vertexB), 0);

        // Negative indices count back from the end, so with five vertices -5 is v1 and -3 is v3,
        // and -1 is the last vt, whose u of 0.25 lands in color2.x.
        ObjMesh negative = obj(square + "vt 0.25 0.75\nf -5 -4 -3/-1\n", null);
        assertArrayEquals(new float[] {0, 0, 0}, position(negative.faces[0].vertexA), 0);
        assertArrayEquals(new float[] {1, 1, 0}, position(negative.faces[0].vertexC), 0);
        assertEquals(0.25f, negative.faces[0].color2.x, 0);

        // With the texture index left empty, the first two vertices get u 0 and 1 rather than the
        // listed 0.25, while normal index 1 still gives z 1.
        ObjMesh missing = obj(square + "vt 0.25 0.75\nvn 0 0 1\nf 1//1 2//1 3//1\n", null);
        assertEquals(0f, missing.faces[0].color0.x, 0);
        assertEquals(1f, missing.faces[0].color1.x, 0);
        assertEquals(1f, missing.faces[0].normal0.z, 0);

        // A vertex line with only two numbers doesn't stop the two faces after it from loading.
        ObjMesh badLine = obj(square + "v 1 2\nf 1 2 3\nf 1 3 4\n", null);
        assertEquals(2, badLine.faces.length);
    }

    @Test
    public void mtlSetsColoursShininessAlphaAndTexture() {
        MaterialLibrary library = new MaterialLibrary(text(
                "# comment\nnewmtl red\nKd 1 0 0\nNs 500\nd 0.5\nmap_Kd red.png\nnewmtl plain\n  Ka 0.1 0.2 0.3\nKd 0 0 1\n"));
        assertEquals(2, library.materials.length);
        assertEquals(0, library.indexOf("red"));
        assertEquals(1, library.indexOf("plain"));
        assertEquals(-1, library.indexOf("other"));
        Material red = library.materials[0];
        assertEquals(1f, red.diffuse.get(0), 0);
        assertEquals(0.5f, red.diffuse.get(3), 0);
        // Ns 500 is stored as a shininess of 63, not as given, and d 0.5 becomes the diffuse
        // alpha.
        assertEquals(63f, red.shininess.get(0), 0);
        assertEquals("red.png", red.textureName);
        // assertSame shows that TextureLoader gives back the same object for the same name.
        assertSame(TextureLoader.load("red.png"), red.texture);
        Material plain = library.materials[1];
        assertEquals(0.2f, plain.ambient.get(1), 1e-6);
        assertFalse(plain.hasTexture());
    }

    static Scene compiled(String obj, String mtl) {
        return SceneManager.compile(new ModelLoader(new InputStream[] {text(obj)}, text(mtl)));
    }

    static List<Object[]> drawn(Scene scene) {
        StubGL stub = new StubGL();
        scene.draw(StubGL.of(stub));
        // Each entry holds the arguments of one recorded glDrawElements call.
        return stub.callsTo("glDrawElements");
    }

    @Test
    public void b3dSaveAndLoadRoundTripAndRejectBadCounts() throws Exception {
        Scene scene = compiled("mtllib m.mtl\nv 0 0 0\nv 2 0 0\nv 2 2 0\nv 0 2 1\nusemtl a\nf 1 2 3 4\n",
                "newmtl a\nKd 0.2 0.4 0.6\nmap_Kd skin.png\n");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Scene loaded = new Scene();
        // save returns true on success and false once the stream fails, here after 16 bytes.
        assertTrue(scene.save(saved));
        assertTrue(loaded.load(new ByteArrayInputStream(saved.toByteArray())));
        assertFalse(scene.save(new java.io.OutputStream() {
            int written;

            @Override
            public void write(int b) throws java.io.IOException {
                if (++written > 16) throw new java.io.IOException("disk full");
            }
        }));
        List<Object[]> before = drawn(scene);
        List<Object[]> after = drawn(loaded);
        assertEquals(1, after.size());
        // The loaded scene makes a single draw call with the same second argument as the original.
        assertEquals(before.get(0)[1], after.get(0)[1]);
        // The mesh list is private, so it is read by reflection to check that the material and
        // texture came through.
        Mesh mesh = (Mesh) ((List<?>) org.robolectric.util.ReflectionHelpers.getField(loaded, "parts")).get(0);
        assertEquals(0.4f, mesh.material.diffuse.get(1), 1e-6);
        assertSame(TextureLoader.load("skin.png"), mesh.material.texture);

        for (int triangles : new int[] {1, -1, 5}) {
            // One triangle over three indices loads; a negative count or more triangles than indices do not.
            ByteArrayOutputStream bad = new ByteArrayOutputStream();
            // Builds by hand a gzipped object stream in the shape Scene.load reads, with only the
            // triangle count changing.
            ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bad));
            out.writeInt(0);
            out.writeInt(1);
            out.writeInt(0);
            out.writeInt(triangles);
            out.writeInt(1);
            new Material().writeExternal(out);
            for (int count : new int[] {3, 0, 3}) { // one vertex, no texture coordinates, one normal
                out.writeInt(0);
                out.writeInt(count);
                for (int i = 0; i < count; i++) out.writeShort(1000);
            }
            out.writeInt(0);
            out.writeInt(3);
            for (int i = 0; i < 3; i++) out.writeShort(0);
            out.writeInt(0);
            out.close();
            // Only the count of 1 should load.
            assertEquals("triangle count " + triangles, triangles == 1, new Scene().load(new ByteArrayInputStream(bad.toByteArray())));
        }
    }

    @Test
    public void parseFloatAndReplaceExtension() {
        assertEquals(1.25f, MiscUtils.parseFloat("1.25"), 0);
        assertEquals(-1.25f, MiscUtils.parseFloat("-1.25"), 0);
        assertEquals(0f, MiscUtils.parseFloat("0"), 0);
        // An empty string gives 0, and exponents in either case are parsed.
        assertEquals(0f, MiscUtils.parseFloat(""), 0);
        assertEquals(150f, MiscUtils.parseFloat("1.5e2"), 1e-4);
        assertEquals(0.25f, MiscUtils.parseFloat("2.5E-1"), 1e-6);
        assertEquals("/a/b.mtl", MiscUtils.replaceExtension("/a/b.obj", ".mtl"));
        assertEquals("/a/b.c.png", MiscUtils.replaceExtension("/a/b.c.obj", ".png"));
        assertEquals("noext", MiscUtils.replaceExtension("noext", ".mtl"));
        // Only a dot after the first character starts an extension, so ".obj" and "noext" come
        // back unchanged.
        assertEquals(".obj", MiscUtils.replaceExtension(".obj", ".mtl"));
    }
}
